package com.lornetia.cricket;

import android.view.View;

class DrawerButtonClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DrawerButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the drawer: closes it when drawerView is open, otherwise opens it.
		if (activity.drawerLayout.isDrawerOpen(activity.drawerView)) {
			activity.drawerLayout.closeDrawer(activity.drawerView);
        }
        else {
        	activity.drawerLayout.openDrawer(activity.drawerView);
        }
	}
	
}
