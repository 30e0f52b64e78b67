package com.lornetia.cricket;

import android.content.DialogInterface;

/**
 * Carries a fixed index so one BaseActivity callback can serve several dialogs. The button id is
 * ignored.
 */
class DialogIndexCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final int index;
	
	DialogIndexCancelListener(BaseActivity activity, int qIndex) {
		this.activity = activity;
		index = qIndex;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogCancel(index);
	}

}
