/*
 * Keeps a horizontal strip of TextView tabs in step with a ViewPager. setViewPager rebuilds the
 * strip from the adapter and registers the strip as the pager's page-change listener.
 * onPageSelected restyles and centres the tab of the new page, and each tab's click listener moves
 * the pager through the shared viewPager field. The scroll callbacks are ignored; only a change of
 * selected page matters.
 */
package com.lornetia.cricket.pagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. A tap
 * on a tab shows its page, and the tab of the shown page is selected and kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabStrip;
	private ViewPager viewPager;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport lets the weighted tabs stretch across the whole width when together they
		// are narrower than the view.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs from the pager's adapter as it is now; callers set the pager again after the
	 * adapter's pages change.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Unhooks the earlier pager so that its page changes no longer restyle this strip.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels, e.g. 24 px at density 2, used on all four sides of each tab.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		// A pager without an adapter gives an empty strip instead of a NullPointerException.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new TabClickListener(i));
			// Weight 1 shares any spare width evenly when the tabs fit; when they are wider than
			// the view they keep their own widths and the strip scrolls.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(this);
		// Marks the current page at once, because the listener fires only on later page changes.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
		}
		// getChildAt returns null for a position past the last tab, and then there is no tab to
		// scroll to.
		View selected = tabStrip.getChildAt(position);
		if (selected != null) {
			// Centres the tab: in a 1080 px view, a 200 px tab whose left edge is at 900 scrolls
			// to 900 - (1080 - 200) / 2 = 460. Before layout the widths are 0, so the scroll goes
			// to the tab's left edge.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class TabClickListener implements View.OnClickListener {
		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem fires onPageSelected when the page changes, and that restyles the
			// tabs.
			viewPager.setCurrentItem(position);
		}
	}
}
