/*
 * Parses a news response body, which must be a top-level JSON array, into a new list of NewsItem
 * objects that replaces any earlier list on each parse.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns a JSON array of news objects into NewsItem instances.
 */
public class NewsFeed extends ServerResponse {
	private ArrayList items;

	public ArrayList getItems() {
		return items;
	}

	@Override
	public boolean parse(String response) throws JSONException {
		items = new ArrayList();
		JSONArray news = new JSONArray(response);
		for (int i = 0; i < news.length(); i++) {
			// An item without a title or id is skipped and the rest are still added.
			try {
				items.add(new NewsItem(news.getJSONObject(i)));
			} catch (Exception e) {
			}
		}
		return false;
	}
}
