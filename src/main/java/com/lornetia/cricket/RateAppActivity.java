/*
 * Asks the user to rate the app after repeated launches. onCreate raises a launch counter in the
 * "pref" preferences. When back is pressed while the app is unrated and the counter is above 5, a
 * rating dialog replaces the normal back action and the counter resets to 1. The dialog's buttons
 * either open the store and record the rating, or finish the activity.
 */
package com.lornetia.cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class RateAppActivity extends AppHelper {
	
	private AlertDialog alertDialog;
	
	private void incrementLaunchCount() {
		SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);

	    boolean rated = settings.getBoolean("rated", false);

	    if (!rated) {
	    	// The counter reads as 1 when absent, so the first launch stores 2. After five
	    	// launches the stored value is 6, which passes the > 5 check in checkRatingPrompt. The
	    	// upper bound stops further growth.
	    	int count = settings.getInt("launched", 1);
	    	count++;
	    	if(!(count < 2146483647)) {	    		
	            return;
	        }
	    	settings.edit().putInt("launched", count).commit();
	    }
	}
	
	private boolean checkRatingPrompt() {		
		SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);

		boolean rated = settings.getBoolean("rated", false);

		if(!rated && settings.getInt("launched", 1 )  > 5 ) {
			if(showRateDialog()) {
				settings.edit().putInt("launched", 1).commit();
				return true;
			}
		}
		return false;
	}
	
	private boolean showRateDialog() {
		// resumed comes from AppHelper. Returning false lets back proceed normally and keeps the
		// counter unchanged.
		if(!resumed) {
			return false;
		}
		
		// Skips building a second dialog while one is already showing, but still returns true, so
		// back stays consumed and the counter resets again.
		if (alertDialog == null || !alertDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Rate ScoreHub.example APP")
			.setMessage("ScoreHub.example thinks It Deserves 5 Star. What do You Think? Any Suggessions for IMPROVEMENT are MOST WELCOME. Your Encouragement Will Keep us HAPPY")
			.setCancelable(true)
			.setPositiveButton("Rate 5 Star", new RatePositiveListener(this))
			.setNegativeButton("Later", new RateLaterListener(this));
			
			
			builder.setCancelable(true);
			alertDialog = builder.create();
			alertDialog.show();
		}
		
		return true;
	}
	
	protected void openStore() {
		AppHelper.openPlayStore(this);
	}
	
	protected void markAsRated() {
		getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
	}

	@Override
	public void onBackPressed() {
		// A shown or already-showing prompt consumes the back press; otherwise back behaves as
		// normal.
		if(!checkRatingPrompt()){
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		incrementLaunchCount();
	}
	
	
}
