package com.lornetia.cricket;

import android.content.DialogInterface;

/**
 * Handles the rating dialog's rate button: it closes the dialog, opens the store, then records the
 * app as rated, which stops checkRatingPrompt from prompting again.
 */
class RatePositiveListener implements DialogInterface.OnClickListener {
	final RateAppActivity activity;
	
	RatePositiveListener(RateAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openStore();
		activity.markAsRated();
	}

}
