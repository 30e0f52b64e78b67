package com.lornetia.cricket;

import android.content.DialogInterface;

/**
 * Handles the rating dialog's Later button by closing the dialog and finishing the activity,
 * without marking the app as rated.
 */
class RateLaterListener implements DialogInterface.OnClickListener {
	final RateAppActivity activity;
	
	RateLaterListener(RateAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
