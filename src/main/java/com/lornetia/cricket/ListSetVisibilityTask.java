/*
 * Runnable that applies a stored visibility to a view when it runs, and does nothing if the view
 * is null.
 */
package com.lornetia.cricket;

import android.view.View;

class ListSetVisibilityTask implements Runnable {
	final DetailsListActivity activity;
	private final View view;
	private final int visibility;
	
	ListSetVisibilityTask(
			DetailsListActivity activity, 
			View view, 
			int visibility) {
		this.activity = activity;
		this.view = view;
		this.visibility = visibility;
	}

	public void run() {
		if(view != null) {
			view.setVisibility(visibility);
		}
	}
}
