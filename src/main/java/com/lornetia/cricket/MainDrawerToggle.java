/*
 * Drawer toggle that shows the activity's drawer title while the drawer is open and its app title
 * while it is closed. It refreshes the options menu on each change. Neither override calls the
 * superclass callback, so ActionBarDrawerToggle's own open and close handling does not run.
 */
package com.lornetia.cricket;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;
	
	MainDrawerToggle(MainActivity activity, Activity androidActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(androidActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View view) {
		activity.setActionBarTitle(activity.drawerTitle);
		activity.refreshOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.setActionBarTitle(activity.appTitle);
		activity.refreshOptionsMenu();
	}
}
