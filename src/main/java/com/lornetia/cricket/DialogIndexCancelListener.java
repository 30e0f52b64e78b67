package com.lornetia.cricket;

import android.content.DialogInterface;

/**
 * Carries a fixed index so one AppHelper callback can serve several dialogs. The button id is
 * ignored.
 */
class DialogIndexCancelListener implements DialogInterface.OnClickListener {
	final AppHelper activity;
	private final int index;
	
	DialogIndexCancelListener(AppHelper activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onRetryCancelled(index);
	}

}
