/*
 * Reads a JSON object that holds an "rssdata" array of name/id pairs into Tab items, plus a
 * top-level "url".
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RssFeedParser extends ServerResponse {
	private ArrayList items;
	private String url;

	public ArrayList getItems() {
		return items;
	}
	
	@Override
	public boolean parse(String response) throws JSONException {
		JSONObject rootObject = new JSONObject(response);
		JSONArray feeds = rootObject.getJSONArray("rssdata");
		items = new ArrayList();
		int i =0;
		for (i=0;i<feeds.length();i++) {
			JSONObject current = feeds.getJSONObject(i);
			String name = current.getString("name");
			String id = current.getString("id");
			items.add(new Tab(name, id));
		}
		url = rootObject.getString("url");
		return false;
	}

	public String getUrl() {
		return url;
	}
}
