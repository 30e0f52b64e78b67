/*
 * Supplies a FragmentStatePagerAdapter with news detail pages, passing each NewsItem's link,
 * title, image URL and id plus the shared base URL as fragment arguments.
 */
package com.lornetia.cricket.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lornetia.cricket.fragment.NewsDetailsFragment;
import com.lornetia.cricket.model.NewsItem;

import java.util.ArrayList;

/**
 * Builds one NewsDetailsFragment per news item. The selectedPosition argument is not stored.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    private String baseUrl;
    private ArrayList items;

    public MediaPagerAdapter(FragmentManager fm, ArrayList items, int selectedPosition,
                             String baseUrl) {
        super(fm);
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public Fragment getItem(int i) {
        NewsItem item = (NewsItem) items.get(i);
        // A new fragment is made each time the pager asks for position i, and the arguments bundle
        // is its only source of data.
        NewsDetailsFragment f = new NewsDetailsFragment();

        Bundle bundle = new Bundle();
        // The keys are the literal strings shown, including the "Constants." prefix, so the
        // fragment has to read exactly these strings.
        bundle.putString("Constants.INTENT_EXTRA_BASEURL", baseUrl);
        bundle.putString("Constants.INTENT_EXTRA_EXTRNAL_LINK", item.getLink());
        bundle.putString("Constants.INTENT_EXTRA_TITLE", item.getTitle());
        bundle.putString("Constants.INTENT_EXTRA_IMG_URL", item.getImageUrl());
        bundle.putInt("Constants.INTENT_EXTRA_ID", item.getId());
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
