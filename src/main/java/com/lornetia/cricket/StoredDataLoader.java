package com.lornetia.cricket;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lornetia.cricket.image.AppSingleton;

/**
 * Posts the configuration's app content to its post URL. The listeners record the outcome under
 * "stored_data_sataus": 1 when the server took it, 3 when it failed.
 */
class StoredDataLoader {
	private final String url;
	private final String content;

	StoredDataLoader(String url, String content) {
		this.url = url;
		this.content = content;
	}

	void start() {
		AppSingleton.getInstance().getRequestQueue().add(new StringRequest(Request.Method.POST, url,
				new StoredDataSuccessListener(this), new StoredDataErrorListener(this)) {
			@Override
			public byte[] getBody() {
				return content.getBytes();
			}
		});
	}
}
