/*
 * Reads and writes string and time values in one private SharedPreferences file, holding content
 * hashes or versions per update source. Each method does nothing, or returns null, when the
 * context or key is null.
 */
package com.lornetia.cricket.update;

import android.content.Context;

public class UpdatePrefs
{
	private static final String PREF_NAME = "UPDATE_PREF";

	public static String getPref(Context context,String key)
	{
		if (key != null && context != null)
		{
			return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
		}
		return null;
	}

	public static void setPrefTime(Context context,String key,long millis)
	{
		if (key != null && context != null)
		{
			// The time is stored under the key with "time" appended, so key "feed" becomes
			// "feedtime"; commit writes it synchronously.
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(key+"time",millis).commit(); 
		}
	}
	
	public static void setPref(Context context, String key,String value)
	{
		if (key != null && context != null)
		{
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key,value).commit(); 
		}
	}
}
