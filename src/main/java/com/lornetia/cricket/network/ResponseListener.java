/*
 * Extends Volley's listener so that one object receives both outcomes of ApiClient.request: the
 * parsed result, and the refused-token case that needs a retry.
 */
package com.lornetia.cricket.network;

import com.android.volley.Response;
import com.lornetia.cricket.model.ServerResponse;

/**
 * onResponse receives the filled parser. handleResponse is called instead when the server refused
 * the request's time token: the parser then holds the server's clock, and the caller sends the
 * request again with getServerTimestamp().
 */
public interface ResponseListener extends Response.Listener<Object> {
	void handleResponse(ServerResponse response);
}
