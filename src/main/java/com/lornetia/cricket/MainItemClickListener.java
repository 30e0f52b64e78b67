/*
 * Turns a tap in the navigation list into a selection: it reads the NavItem at the tapped position
 * from the list's adapter and passes it, with that position, to the activity.
 */
package com.lornetia.cricket;

import android.view.View;
import android.widget.AdapterView;

import com.lornetia.cricket.model.NavItem;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		NavItem data = ((NavItem)parent.getAdapter().getItem(position));
		activity.selectNavItem(data, position);
	}	
	
}
