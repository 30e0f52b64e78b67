package com.lornetia.cricket.update;

import android.content.Context;

public class UpdatePrefs
{
	private static final String PREF_NAME = "UPDATE_PREF";

	public static String getPref(Context context,String key)
	{
		if (key != null && context != null)
		{
			String value = context.getSharedPreferences(PREF_NAME, 0).getString(key, null);
			return value;
		}
		return null;
	}

	public static void setPrefTime(Context context,String key,long seconds)
	{
		if (key != null && context != null)
		{
			context.getSharedPreferences(PREF_NAME, 0).edit().putLong(key+"time",seconds).commit(); 
		}
	}
	
	public static void setPref(Context context, String key,String value)
	{
		if (key != null && context != null)
		{
			context.getSharedPreferences(PREF_NAME, 0).edit().putString(key,value).commit(); 
		}
	}
}
