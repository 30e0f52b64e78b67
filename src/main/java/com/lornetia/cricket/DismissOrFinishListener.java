/*
 * Dialog button handler for an app update. When the update is marked as ignorable it only closes
 * the dialog; otherwise it finishes the whole activity.
 */
package com.lornetia.cricket;

import android.content.DialogInterface;

import com.lornetia.cricket.model.AppUpdate;

class DismissOrFinishListener implements DialogInterface.OnClickListener {
	final AppHelper activity;
	private final AppUpdate info;
	
	DismissOrFinishListener(AppHelper activity, AppUpdate info) {
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(info.isIgnore()) {
			dialog.dismiss();
		} else {
			activity.finish();
		}
	}

}
