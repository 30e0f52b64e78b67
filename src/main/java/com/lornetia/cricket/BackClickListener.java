/*
 * Finishes the given activity on click. configureActionBar puts this on the title area when home
 * is enabled.
 */
package com.lornetia.cricket;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ActionBarActivity activity;
	
	BackClickListener(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
