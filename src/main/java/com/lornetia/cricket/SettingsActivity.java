/*
 * Settings screen that hosts SettingsFragment and offers static getters and setters over the
 * SettingsPref preferences. Those preferences hold a checkbox flag, a refresh interval index and a
 * push notification flag. The push flag is snapshotted on create and compared in each onStop; when
 * it has changed, GCM registration is checked or removed to match. Setters use commit, which
 * writes synchronously.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.gcm.GcmRegistrar;

public class SettingsActivity extends AppHelper {

	private boolean wasPushEnabled;

	/**
	 * Defaults to true when unset; a null context gives false.
	 */
	public static boolean getCheckboxPreference(Context context) {
		if (context != null)
			return context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE)
					.getBoolean("checkbox_preference", true);
		else
			return false;
	}
	
	protected static void setCheckboxPreference(boolean value,
			Context context) {
		context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE).edit()
				.putBoolean("checkbox_preference", value).commit();
	}
	
	protected static void setListPreference(int index, Context context) {
		context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE).edit()
				.putInt("list_preference", index).commit();
	}

	protected static void setPushNotificationPreference(boolean value, Context context) {
		context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE).edit()
				.putBoolean("is_pushnotification", value).commit();
	}
	
	/**
	 * Maps the stored index to milliseconds: 0 gives 15000, 2 gives 60000, 3 gives 120000, 4 gives
	 * 300000, and 1 or any other value keeps 30000. Example: index 3 refreshes every two minutes.
	 */
	public static long getRefreshInterval(Context context) {
		long interval = 30000L;
		try {
			switch (getListPreference(context)) {
			case 0:
				interval = 15000L;
				break;
			case 2:
				interval = 60000L;
				break;
			case 3:
				interval = 120000L;
				break;
			case 4:
				interval = 300000L;
				break;
			}
		} catch (Exception e) {
		}
		return interval;
	}
	
	/**
	 * Index 1 is the default both when the key is unset and when reading fails, and
	 * getRefreshInterval turns it into 30000.
	 */
	public static int getListPreference(Context context) {
		int listPreference = 1;
		try {
			listPreference = context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE)
					.getInt("list_preference", 1);
		} catch (Exception e) {
		}
		return listPreference;
	}
	
	/**
	 * Reads through the application context, so it gives false before that context is set;
	 * otherwise an unset key counts as true.
	 */
	public static boolean isPushNotificationEnabled() {
		Context context = WatchCricketApp.getAppContext();
		if (context != null)
			return context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE)
					.getBoolean("is_pushnotification", true);
		else
			return false;
	}
	
	@Override
	public void initLayout() {
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initActionBar() {
		// Called only on Honeycomb and later, where getActionBar exists.
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Settings");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity keeps the fragment that the system restored.
		if (savedInstanceState == null) {
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content,
					new SettingsFragment());
			transaction.commit();
		}
		if (DataProvider.isHoneycombOrLater())
			initActionBar();
		// A snapshot taken here, and again at each onStop, lets onStop detect whether the user
		// changed the push setting on this screen since it was last left.
		wasPushEnabled = isPushNotificationEnabled();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		boolean pushNotification = isPushNotificationEnabled();
		// Example: push was on at create and the user turns it off, so at stop the values differ
		// and unregisterIfRegistered runs.
		if (pushNotification != wasPushEnabled) {
			if (pushNotification)
				GcmRegistrar.checkRegistration();
			else
				GcmRegistrar.unregisterIfRegistered();
		}
		wasPushEnabled = pushNotification;
	}
}
