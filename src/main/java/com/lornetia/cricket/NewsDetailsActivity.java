/*
 * Pages through news items in a ViewPager, starting at a chosen position. The list is handed over
 * through a static field that setNewsList fills before launch. When that list is missing or too
 * short for the selected index, the single item from the intent is shown at position 0 instead.
 * Prev and next menu items appear according to the current page, and on Honeycomb and later each
 * page change invalidates the menu so onCreateOptionsMenu recomputes them.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lornetia.cricket.adapter.MediaPagerAdapter;
import com.lornetia.cricket.model.NewsItem;
import com.lornetia.cricket.util.DataProvider;

import java.util.ArrayList;

public class NewsDetailsActivity extends AdActivity implements ViewPager.OnPageChangeListener {

    private String baseUrl;
    private NewsItem newsItem;
    private ViewPager viewPager;
    private int selectedPosition;
    private ArrayList newsList;

    /**
     * Holds the list by reference in a static field, so it must be set before this activity starts
     * and is shared by every instance.
     */
    public static void setNewsList(ArrayList list) {
        sharedNewsList = list;
    }

    private void setupTitle() {
        if (DataProvider.isHoneycombOrLater()) {
            setupActionBar();
        } else {
            setTitle(getString(R.string.title_news));
        }
    }

    /**
     * TargetApi only silences the lint check; this runs only after isHoneycombOrLater, because
     * getActionBar needs API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_news));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onPageSelected(int position) {
        if (DataProvider.isHoneycombOrLater())
            refreshOptionsMenu();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_deatils);
        Intent intent = getIntent();
        this.baseUrl = intent.getStringExtra("Constants.INTENT_EXTRA_BASEURL");
        this.newsItem = (NewsItem) intent.getSerializableExtra("Constants.INTENT_EXTRA_NEWS_LIST");
        this.selectedPosition = intent.getIntExtra("Constants.INTENT_EXTRA_SELECTED_POSITION", 0);
        // Example: a shared list of 3 with selected position 3 fails the size check, so only the
        // intent's item is shown and the position becomes 0.
        if ((sharedNewsList == null) || (sharedNewsList.size() <= this.selectedPosition)) {
            this.newsList = new ArrayList();
            this.newsList.add(this.newsItem);
            this.selectedPosition = 0;
        }else{
            this.newsList = sharedNewsList;
        }
        this.viewPager = ((ViewPager) findViewById(R.id.vpager_news_details));
        this.viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), this.newsList, this.selectedPosition, this.baseUrl));
        this.viewPager.setCurrentItem(this.selectedPosition);
        this.viewPager.setOnPageChangeListener(this);
        setupTitle();
        loadAds(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ((this.newsList != null) && (this.viewPager != null)) {
            MenuInflater menuInflater = getMenuInflater();
            // Example with 3 items: page 0 shows only next, page 1 shows both, and page 2 shows
            // only prev; a single item shows neither.
            if (this.viewPager.getCurrentItem() > 0)
                menuInflater.inflate(R.menu.activity_news_prev, menu);
            if (this.viewPager.getCurrentItem() < -1 + this.newsList.size())
                menuInflater.inflate(R.menu.activity_news_next, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
        	break;
        case R.id.menu_next:
        	// The bounds checks stop a stale menu item from moving past either end before the menu
        	// is refreshed.
        	if (viewPager.getCurrentItem() < newsList.size() - 1)
            	viewPager.setCurrentItem(1 + viewPager.getCurrentItem());
        	if (DataProvider.isHoneycombOrLater())
            	refreshOptionsMenu();
        	break;
        case R.id.menu_prev:
        	if (viewPager.getCurrentItem() > 0)
            	viewPager.setCurrentItem(-1 + viewPager.getCurrentItem());
        	if (DataProvider.isHoneycombOrLater())
            	refreshOptionsMenu();
        	break;
        default: break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Static, so it outlives each activity instance and keeps the last list that was set.
	 */
	private static ArrayList sharedNewsList;
}
