/*
 * Volley success callback that casts the response to String and stores status 1 under the app
 * preference key stored_data_sataus, without reading the body.
 */
package com.lornetia.cricket;

import com.android.volley.Response;

class StoredDataSuccessListener implements Response.Listener {
	final StoredDataLoader owner;
	
	StoredDataSuccessListener(StoredDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		WatchCricketApp.putAppPrefInt("stored_data_sataus", 1);		
	}

}
