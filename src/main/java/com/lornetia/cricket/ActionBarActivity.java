/*
 * Gives activities a title bar that works across Android versions: from Honeycomb on it uses the
 * platform action bar, and below that it inflates a custom LinearLayout bar and places each
 * content view under it. onCreate picks the path and calls either initActionBar or initLayout,
 * which subclasses implement. The configure methods and the pre-Honeycomb title setter read views
 * from actionBarLayout, which is assigned only on the older path.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ActionBarActivity extends AdActivity {
	
	/**
	 * Root of the custom bar. It is set in onCreate only below Honeycomb, and setContentView
	 * appends content views to it.
	 */
	private LinearLayout actionBarLayout;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setActionBarTitle(CharSequence title) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {			
			getActionBar().setTitle(title);
		} else{
			TextView titleTxt = (TextView)actionBarLayout.findViewById(R.id.action_bar_title);
			titleTxt.setText(title);
		}
	}
	
	/**
	 * Shows the back arrow and makes the title area finish the activity only when isHomeEnabled is
	 * true; false leaves earlier visibility and listeners as they were. Appending "" turns a null
	 * title into the text "null".
	 */
	public void configureActionBar(String title, boolean isHomeEnabled, int logo) {
		View backView = actionBarLayout.findViewById(R.id.action_bar_back_logo);
		ImageView logoView = (ImageView) actionBarLayout.findViewById(R.id.action_bar_logo);
		TextView titleView = (TextView)actionBarLayout.findViewById(R.id.action_bar_title);
		View titleLayout = actionBarLayout.findViewById(R.id.action_bar_title_holder);
		 
		if(isHomeEnabled) {
			backView.setVisibility(View.VISIBLE);
			titleLayout.setClickable(true);
			titleLayout.setOnClickListener(new BackClickListener(this));			
		}
		
		logoView.setImageResource(logo);
		titleView.setText(title + "");
	}
	
	public abstract void initLayout();
	public abstract void initActionBar();
	
	/**
	 * The later setOnClickListener call wins, so showListener replaces any back listener that
	 * configureActionBar set.
	 */
	public void configureActionBarWithListener(String title, boolean isHomeEnabled, int logo, View.OnClickListener showListener) {
		configureActionBar(title, isHomeEnabled, logo);
		View titleLayout = actionBarLayout.findViewById(R.id.action_bar_title_holder);
		titleLayout.setOnClickListener(showListener);
	}
	
	public void finishActivity(View view) {
		finish();
	}	
	
	public void showMenu(View view) {
		openOptionsMenu();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			initActionBar();
		} else {			
			// Inflated before initLayout runs, so any setContentView or configure call made inside
			// initLayout can find the bar.
			actionBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_actionbar_layout, null);
			this.initLayout();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void setContentView(int layoutResID) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {			
			super.setContentView(layoutResID);
		} else{
			View detailsView = LayoutInflater.from(this).inflate(layoutResID, null);			
			actionBarLayout.addView(detailsView);
			// This resolves to the View overload, which is not overridden here, so the call does
			// not recurse back into this method.
			setContentView(actionBarLayout);
		}
	}

}
