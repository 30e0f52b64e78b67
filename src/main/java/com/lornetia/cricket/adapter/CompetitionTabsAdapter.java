/*
 * Feeds a ViewPager with competition pages, one per tab entry, where the entry's MenuItem2 id
 * chooses a live list, a fixture list or standings. A controller is created on the first
 * instantiateItem for its id and then stays in its field for the adapter's life. destroyItem
 * clears it but does not drop it, so a later instantiateItem rebinds the same object to a new
 * view. updateTab passes a RefreshListener to a page's controller, or answers it at once when that
 * controller was never created.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornetia.cricket.R;
import com.lornetia.cricket.controller.FixtureMatchList;
import com.lornetia.cricket.controller.LiveMatchList;
import com.lornetia.cricket.controller.MatchListController;
import com.lornetia.cricket.controller.ResultMatchList;
import com.lornetia.cricket.controller.StandingsController;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.MenuItem2;

import java.util.ArrayList;

/**
 * Same tab scheme as CompetitionPagerAdapter, with ids 101, 102 and 103, but it uses LiveMatchList
 * and FixtureMatchList.
 */
public class CompetitionTabsAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;

    private ArrayList tabs;
    private String seriesName;
    private int competitionId;

    private String groupName;
    private String subtitle;

    /**
     * Typed as the base classes while holding LiveMatchList and FixtureMatchList instances; each
     * is null only until its page is first instantiated.
     */
    private MatchListController liveMatches;
    private ResultMatchList upComingMatches;
    private StandingsController standings;
    private String endDate;
    private String startDate;

    public CompetitionTabsAdapter(Context context, String seriesName,
                                  int competitionId, ArrayList tabs, String groupName,
                                  String subtitle, String endDate, String startDate) {
        this.seriesName = seriesName;
        this.competitionId = competitionId;
        this.tabs = tabs;
        this.groupName = groupName;
        this.subtitle = subtitle;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        switch (((MenuItem2) this.tabs.get(position)).getId()) {
            case 101:
                v = inflater.inflate(R.layout.fragment_item_layout_competion_live_matches,
                        container, false);
                // The live list is built with endDate and true, and the fixture list below with
                // startDate and false; CompetitionPagerAdapter passes these two dates the other
                // way round.
                if (liveMatches == null) {
                    liveMatches = new LiveMatchList(seriesName,
                            competitionId, subtitle, endDate, true);
                }
                // Rebinding happens on each instantiation, because the inflated view is new every
                // time even when the controller is reused.
                liveMatches.bindView(v, context);
                container.addView(v);
                break;
            case 102:
                v = inflater.inflate(R.layout.fragment_item_layout_competion_live_matches,
                        container, false);
                if (upComingMatches == null) {
                    upComingMatches = new FixtureMatchList(seriesName, competitionId, subtitle, startDate,
                            false);
                }
                upComingMatches.bindView(v, context);
                container.addView(v);
                break;
            case 103:
                v = inflater.inflate(R.layout.pager_matchdetails_standingslayout,
                        container, false);
                if (standings == null) {
                    standings = new StandingsController(seriesName, competitionId, groupName, subtitle);
                }
                standings.bindView(v, context);
                container.addView(v);
                break;
        }
        return v;
    }

    public void updateTab(int position, RefreshListener listener) {
        try {
            // Any exception, such as an index outside tabs or a non-MenuItem2 entry, is caught and
            // ignored, so the call then has no effect.
            int id = ((MenuItem2) this.tabs.get(position)).getId();
            switch (id) {
                case 101:
                    if (liveMatches != null) {
                        liveMatches.setRefreshListener(listener);
                    } else {
                        // No controller exists for this page yet, so the listener is called back
                        // right away instead of being stored.
                        listener.onRefresh();
                    }
                    break;
                case 102:
                    if (upComingMatches != null) {
                        upComingMatches.setRefreshListener(listener);
                    } else {
                        listener.onRefresh();
                    }
                    break;
                case 103:
                    if (standings != null) {
                        standings.setRefreshListener(listener);
                    } else {
                        listener.onRefresh();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

        // The cleared controller stays in its field, so the next instantiateItem for this id
        // rebinds that same object. Meanwhile, updateTab still routes listeners to it.
        int id = ((MenuItem2) this.tabs.get(position)).getId();

        if (id == 101) {
            if (liveMatches != null) {
                liveMatches.clear();
            }
        } else if (id == 102) {
            if (upComingMatches != null) {
                upComingMatches.clear();
            }
        } else if (id == 103) {
            if (standings != null) {
                standings.clear();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page is matched by identity with the view that instantiateItem returned.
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
