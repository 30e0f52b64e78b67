package com.lornetia.cricket.model;

import com.lornetia.cricket.image.ApiResponse;
import com.lornetia.cricket.image.ResponseListener;

public class NoOpCallback implements ResponseListener {
	@Override
	public void onEvent(Object data) {
		handleResponse((ApiResponse)data);

	}
	@Override
	public void onCompleted(ServerResponse response) {
	}
	public void handleResponse(ApiResponse response) {
	}

}
