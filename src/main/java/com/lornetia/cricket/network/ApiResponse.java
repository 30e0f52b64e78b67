/*
 * ApiClient treats a true result from readTimestamp on an error response as a refused token, and
 * getServerTimestamp then gives the clock to retry with.
 */
package com.lornetia.cricket.network;

import java.util.Map;

import org.json.JSONException;

/**
 * A parser for one server call. ApiClient reads the server's clock from the headers and hands the
 * body to parse; the parser itself is then delivered to the listener.
 */
public interface ApiResponse {
	boolean parse(String body) throws JSONException;

	boolean readTimestamp(Map headers);

	long getServerTimestamp();
}
