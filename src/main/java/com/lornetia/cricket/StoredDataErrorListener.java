/*
 * Volley error callback that stores status 3 under the app preference key stored_data_sataus,
 * without inspecting the error.
 */
package com.lornetia.cricket;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StoredDataErrorListener implements Response.ErrorListener {
	final StoredDataLoader owner;
	
	StoredDataErrorListener(StoredDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {		
		WatchCricketApp.putAppPrefInt("stored_data_sataus", 3);
	}

}
