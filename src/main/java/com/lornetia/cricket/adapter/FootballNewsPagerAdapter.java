/*
 * Shows news feeds in a ViewPager, one page per Tab from the RssFeedParser given to setData, and
 * opens the news details for a tapped row. Each page view is tagged with its tab id. A page whose
 * feed is already cached is bound at once; otherwise fetchNews sends a request whose listeners
 * later find the page by that tag, either to cache and bind the feed or to show a message. Pages
 * appear only after setData, as getCount is 0 until then, and baseUrl for requests is also set
 * only there.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.model.NewsFeed;
import com.lornetia.cricket.model.RssFeedParser;
import com.lornetia.cricket.model.Tab;
import com.lornetia.cricket.util.NewsLauncher;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class FootballNewsPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Maps a tab id to its loaded NewsFeed and is shared with NewsResponseListener, which fills
     * it, so a page recreated later binds without a new request.
     */
    private HashMap cache = new HashMap();
    private String baseUrl;
    private ViewPager viewPager;
    private Context context;

    public FootballNewsPagerAdapter(Context context, String url, ViewPager viewPager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Builds the request from baseUrl and the tab id, then appends a request id encoded from the
     * timestamp; the url handed to the response listener is the one without that request id.
     */
    void fetchNews(long timestamp, String id) {
        String requestId = UrlBuilder.encodeRequestId(timestamp);
        String url = this.baseUrl + "/getlist?id=" + id;
        ApiClient.request(url + "&requestid=" + requestId, new NewsFeed(), new NewsResponseListener(this,  id, url, this.cache, this.viewPager), new NewsPlaceholderListener(this, id, this.viewPager));
    }

    void bindList(View view, NewsFeed feed) {
        // The list is looked up inside the given page view; a view without it is left as it is.
        ListView listView = (ListView) view.findViewById(R.id.match_list);
        if (listView != null) {
            NewsAdapter adapter = new NewsAdapter(this.context, R.layout.football_news_list_item);
            listView.setAdapter(adapter);
            View pb = view.findViewById(R.id.main_progress_layout);
            listView.setOnItemClickListener(this);
            adapter.setNewsList(feed.getItems());
            adapter.notifyDataSetChanged();
            pb.setVisibility(View.GONE);
        }
    }

    private void loadNews(String id) {
        fetchNews(System.currentTimeMillis(), id);
    }

    private NewsFeed getCachedNews(String id) {
        return (NewsFeed) cache.get(id);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the container further down.
        View view = this.inflater.inflate(R.layout.fragment_layout_football_news_list, null);
        Tab tab = (Tab) this.items.get(position);
        NewsFeed feed = getCachedNews(tab.getId());
        // The tag lets the listeners find this page again with findViewWithTag after the request
        // returns.
        view.setTag(tab.getId());
        if (feed == null) {
            loadNews(tab.getId());
        } else {
            bindList(view, feed);
        }
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public CharSequence getPageTitle(int position) {
        return ((Tab) items.get(position)).getTitle();
    }

    public void setData(RssFeedParser rssFeedParser) {
        this.items = rssFeedParser.getItems();
        this.baseUrl = rssFeedParser.getUrl();
    }

    /**
     * Only taps in a NewsAdapter list act; the whole list and the tapped position go to
     * NewsLauncher together with baseUrl.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        if (adapter instanceof NewsAdapter) {
            ArrayList newsList = ((NewsAdapter) adapter).getNewsList();
            NewsLauncher.openNewsDetails(this.context, this.baseUrl, newsList, position);
        }
    }

}
