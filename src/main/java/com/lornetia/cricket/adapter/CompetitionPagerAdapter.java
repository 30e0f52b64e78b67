/*
 * Supplies the pages of a competition screen to a ViewPager, with one page per entry in the tabs
 * list. Each page's kind comes from its MenuItem2 id: 101 gives live matches, 102 a result list
 * and 103 standings. A page's controller is built on the first instantiateItem, kept in a field,
 * bound to the freshly inflated view, then cleared and set to null in destroyItem, so a recreated
 * page gets a new controller. updateTab hands a RefreshListener to the controller of a page, or
 * calls the listener back at once when that page has no controller yet.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornetia.cricket.R;
import com.lornetia.cricket.controller.MatchListController;
import com.lornetia.cricket.controller.ResultMatchList;
import com.lornetia.cricket.controller.StandingsController;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.MenuItem2;

import java.util.ArrayList;

public class CompetitionPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Raw list of MenuItem2 entries: a position in this list is the pager position, and the
     * entry's id selects the page kind.
     */
    private ArrayList tabs;
    private String seriesName;
    private int competitionId;

    private String groupName;
    private String subtitle;

    /**
     * These three fields are non-null only between instantiateItem and destroyItem for their page,
     * which is how updateTab tells whether the page is loaded.
     */
    private MatchListController liveMatches;
    private ResultMatchList upComingMatches;
    private StandingsController standings;
    private String endDate;
    private String startDate;



    public CompetitionPagerAdapter(Context context, String seriesName,
                                   int competitionId, ArrayList tabs, String groupName,
                                   String subtitle, String endDate,
                                   String startDate) {
        this.seriesName = seriesName;
        this.competitionId = competitionId;
        this.tabs = tabs;
        this.groupName = groupName;
        this.subtitle = subtitle;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null for an id other than 101, 102 or 103, so such a page adds no view and null is
        // returned as its page key.
        View v = null;
        // The cast assumes every tab entry is a MenuItem2; any other type throws
        // ClassCastException here.
        switch (((MenuItem2) this.tabs.get(position)).getId()) {
            case 101:
                // Inflated with attachToRoot false, so the addView below is what puts the page
                // into the pager.
                v = inflater.inflate(R.layout.fragment_item_layout_competion_live_matches,
                        container, false);
                if (liveMatches == null) {
                    // The live list gets startDate and true; the upcoming list gets endDate
                    // and false.
                    liveMatches = new MatchListController(seriesName, competitionId, subtitle, startDate, true);
                }
                // Binding runs on every instantiation, because the view is new each time even when
                // the controller already exists.
                liveMatches.bindView(v, context);
                container.addView(v);
                break;
            case 102:
                v = inflater.inflate(R.layout.fragment_item_layout_competion_live_matches,
                        container, false);
                if (upComingMatches == null) {
                    upComingMatches = new ResultMatchList(seriesName, competitionId, subtitle, endDate, false);
                }
                upComingMatches.bindView(v, context);
                container.addView(v);
                break;
            case 103:
                v = inflater.inflate(R.layout.pager_matchdetails_standingslayout, container, false);
                if (standings == null) {
                    standings = new StandingsController(seriesName, competitionId, groupName, subtitle);
                }
                standings.bindView(v, context);
                container.addView(v);
                break;

        }
        return v;
    }

    /**
     * Any exception inside, such as an index outside tabs or a wrong entry type, is caught and
     * ignored, so the call then does nothing.
     */
    public void updateTab(int i, RefreshListener refreshListener) {
        try {
            switch (((MenuItem2) this.tabs.get(i)).getId()) {
                case 101:
                    if (this.liveMatches != null) {
                        this.liveMatches.setRefreshListener(refreshListener);
                    } else {
                        // With no controller for this page yet, the listener is answered at once
                        // instead of being registered.
                        refreshListener.onRefresh();
                    }
                    break;
                case 102:
                    if (this.upComingMatches != null) {
                        this.upComingMatches.setRefreshListener(refreshListener);
                    } else {
                        refreshListener.onRefresh();
                    }
                    break;
                case 103:
                    if (this.standings != null) {
                        this.standings.setRefreshListener(refreshListener);
                    } else {
                        refreshListener.onRefresh();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

        // The tab id is read after the view is removed; the matching controller is cleared and its
        // field set to null, so the next instantiateItem for that id builds a fresh controller.
        int id = ((MenuItem2) this.tabs.get(position)).getId();

        if (id == 101) {
            if (this.liveMatches != null) {
                this.liveMatches.clear();
            }
            this.liveMatches = null;
        } else if (id == 102) {
            if (this.upComingMatches != null) {
                this.upComingMatches.clear();
            }
            this.upComingMatches = null;
        } else if (id == 103) {
            if (standings != null) {
                standings.clear();
            }
            standings = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by their view itself, since instantiateItem returns the view as the page
        // object.
        return view == obj;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((MenuItem2) tabs.get(position)).getTitle();
    }

}
