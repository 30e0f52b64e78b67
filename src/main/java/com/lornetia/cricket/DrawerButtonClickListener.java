package com.lornetia.cricket;

import android.view.View;

class DrawerButtonClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DrawerButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the drawer: closes it when j reports true for drawerView, otherwise opens it.
		if (activity.drawerLayout.j(activity.drawerView)) {
			activity.drawerLayout.closeDrawer(activity.drawerView);
        }
        else {
        	activity.drawerLayout.openDrawer(activity.drawerView);
        }
	}
	
}
