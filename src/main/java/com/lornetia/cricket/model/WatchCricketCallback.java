/*
 * Listener that clears the app-wide pending-request flag when a response arrives; onResponse casts
 * to ApiResponse, so any other object throws ClassCastException.
 */
package com.lornetia.cricket.model;

import com.lornetia.cricket.WatchCricketApp;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;

public class WatchCricketCallback implements ResponseListener {

	/**
	 * This ServerResponse overload leaves the pending flag unchanged.
	 */
	@Override
	public void handleResponse(ServerResponse response) {
	}

	public void handleResponse(ApiResponse event) {
		WatchCricketApp.setRequestPending(false);
	}

	@Override
	public void onResponse(Object object) {
		handleResponse((ApiResponse)object);

	}

}
