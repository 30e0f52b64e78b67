/*
 * Opens NewsDetailsActivity for one news item. The selected item goes into the intent as a
 * Serializable extra, while the whole list is handed over through a static setter. currentItem
 * must be a valid index.
 */
package com.lornetia.cricket.util;

import android.content.Context;
import android.content.Intent;

import com.lornetia.cricket.NewsDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsLauncher {

	public static void openNewsDetails(Context context, String baseUrl,
			ArrayList m_NewsList, int currentItem) {
		Intent intent = new Intent(); 
		intent.putExtra("Constants.INTENT_EXTRA_BASEURL", baseUrl);
		intent.putExtra("Constants.INTENT_EXTRA_NEWS_LIST", (Serializable) m_NewsList.get(currentItem));
		intent.putExtra("Constants.INTENT_EXTRA_SELECTED_POSITION", currentItem);
		NewsDetailsActivity.setNewsList(m_NewsList);
		intent.setClass(context, NewsDetailsActivity.class);
		context.startActivity(intent);	

		
	}
}
