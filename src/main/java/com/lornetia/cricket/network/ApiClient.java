/*
 * Sends GET requests through the app's shared Volley queue. Each request carries a parser that
 * reads both the headers and the body and is itself delivered as the result. parseNetworkResponse
 * runs on Volley's network thread and deliverResponse on the main thread. Error responses go
 * through deliverError, which turns a refused time token into a handleResponse call instead of an
 * error.
 */
package com.lornetia.cricket.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.ServerResponse;

public final class ApiClient {

	/**
	 * Sends a GET for url on the app's queue. The body is parsed as UTF-8 text (null when empty, a
	 * story without text) on the network thread, and a parse failure reaches errorListener as a
	 * ParseError. An error response that carries the "Server-CurTimestamp" header means the
	 * request's token was refused: the parser takes that time and goes to listener.handleResponse
	 * so the caller can retry. Any other error goes to errorListener.
	 */
	public static void request(String url, final ApiResponse parser, final ResponseListener listener,
			Response.ErrorListener errorListener) {
		// The anonymous request overrides parsing and both delivery paths; the base deliverError
		// passes its error to errorListener.
		Request<Object> request = new Request<Object>(Request.Method.GET, url, errorListener) {

			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					// The timestamp is read before the body, so a body that fails to parse still
					// leaves the server's clock in the parser.
					parser.readTimestamp(response.headers);
					parser.parse(response.data.length > 0 ? new String(response.data, "UTF-8") : null);
					// The parser instance itself becomes the response object, and the reply's
					// cache headers decide how long Volley may keep it.
					return Response.success(parser, HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(Object response) {
				listener.onResponse(response);
			}

			@Override
			public void deliverError(VolleyError error) {
				// Only an error that came back from the server with headers that readTimestamp
				// accepts is redirected; a timeout or a lost connection has no networkResponse and
				// goes to errorListener.
				if (error.networkResponse != null && parser.readTimestamp(error.networkResponse.headers)) {
					// The parser must also be a ServerResponse, or this cast throws
					// ClassCastException.
					listener.handleResponse((ServerResponse) parser);
				} else {
					super.deliverError(error);
				}
			}
		};
		AppSingleton.getInstance().getRequestQueue().add(request);
	}
}
