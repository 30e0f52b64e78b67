/*
 * Static helpers used across screens: decoding stored configuration URLs, checking connectivity,
 * reading the saved app update offer, checking the API level, showing or hiding a screen's
 * progress indicator, and parsing series dates. None of them keeps state of its own; the update
 * offer comes from what AppConfig saved.
 */
package com.lornetia.cricket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.AppUpdate;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProvider {

	/**
	 * Configuration URLs are stored hex-encoded; see AppUtils.decodeHex.
	 */
	public static String decode(String s)
	{
		return AppUtils.decodeHex(s);
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline,
		// as does a network that exists but is not connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The update offered by the last configuration ("appupdate"), or null when none was stored.
	 */
	public static AppUpdate getAppUpdate()
	{
		String json = AppConfig.getAppUpdate();
		if(json==null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			// Missing keys take defaults instead of failing: 0 for curVersion, "" for the texts
			// and false for both flags. Only stored text that is not a JSON object gives null.
			return new AppUpdate(obj.optInt("curVersion"), obj.optString("versionTitle"), obj.optString("versionDesc"),
					obj.optString("versionUrl"), obj.optBoolean("ignore"), obj.optBoolean("redirectToMarket"));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * True where the platform action bar exists.
	 */
	public static boolean isHoneycombOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Shows or hides the progress indicator (main_progress_layout) inside parent; parent itself
	 * stays as it is. A null parent, or one without the indicator, is ignored.
	 */
	public static void setVisibility(View parent, int visibility)
	{
		setChildVisibility(parent, R.id.main_progress_layout, visibility);
	}

	public static void setChildVisibility(View parent, int id, int visibility)
	{
		if(parent!=null)
			AppUtils.setVisibilityIfChanged(parent.findViewById(id), visibility);
	}

	public static void showLoader(View parent)
	{
		setVisibility(parent, View.VISIBLE);
	}

	public static void hideLoader(View parent)
	{
		setVisibility(parent, View.GONE);
	}

	/**
	 * Series dates come in the feed's "M/d/yyyy" form. Returns null when the text does not parse.
	 */
	public static Date parseDate(String date)
	{
		try {
			// A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
			// The default time zone applies, so the result is local midnight of that day. Parsing
			// is lenient, so an out-of-range month such as 13 rolls into the next year. A null
			// string also returns null, through the catch.
			return new SimpleDateFormat("M/d/yyyy").parse(date);
		} catch (Exception e) {
			return null;
		}
	}
}
