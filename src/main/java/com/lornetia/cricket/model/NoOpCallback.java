/*
 * Listener that casts each response object to ApiResponse and then takes no action on it.
 */
package com.lornetia.cricket.model;

import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;

public class NoOpCallback implements ResponseListener {
	@Override
	public void onResponse(Object data) {
		// An argument that is not an ApiResponse throws ClassCastException here.
		handleResponse((ApiResponse)data);

	}
	@Override
	public void handleResponse(ServerResponse response) {
	}
	public void handleResponse(ApiResponse response) {
	}

}
