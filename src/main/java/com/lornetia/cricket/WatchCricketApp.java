package com.lornetia.cricket;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lornetia.cricket.gcm.GcmRegistrar;

/**
 * Keeps the application context in a static field set in onCreate. The static helpers dereference
 * it, so they throw NullPointerException if called before that.
 */
public class WatchCricketApp extends Application {

	private static Context appContext;
	private static boolean smErrorPostingServer;
	public static boolean ready;
	/** True while RegisterTask is getting a GCM registration id, so no second task starts. */
	public static volatile boolean gcmRegistering;

	/**
	 * Returns -1 when the key is absent.
	 */
	public static int getAppPrefInt(String key) {
		return WatchCricketApp.getAppPrefs().getInt(key, -1);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void putAppPrefInt(String key, int value) {
		WatchCricketApp.getAppPrefs().edit().putInt(key, value).commit();
	}

	/**
	 * Keeps the in-memory flag and the stored pref in step. onCreate reloads the flag from prefs,
	 * with false as the default.
	 */
	public static void setSmErrorPostingServer(boolean value) {
		smErrorPostingServer = value;
		WatchCricketApp.getAppPrefs().edit()
				.putBoolean("WatchCricketApp.smErrorPostingServer", value)
				.commit();
	}

	/**
	 * Called when a registration id is already stored: posts it to the server again when the last
	 * post failed.
	 */
	public static void onGcmRegistered() {
		if (smErrorPostingServer) {
			GcmRegistrar.registerWithServer(GcmRegistrar.getRegistrationId());
		}
	}

	/**
	 * Records whether the registration id still has to reach the server; WatchCricketCallback
	 * clears it once the server took the id.
	 */
	public static void setRequestPending(boolean pending) {
		setSmErrorPostingServer(pending);
	}

	public static Resources getAppResources() {
		return appContext.getResources();
	}

	public static SharedPreferences getAppPrefs() {
		return appContext.getSharedPreferences("appPref", Context.MODE_PRIVATE);
	}

	public static boolean isSmErrorPostingServer() {
		return smErrorPostingServer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		smErrorPostingServer = WatchCricketApp.getAppPrefs().getBoolean(
				"WatchCricketApp.smErrorPostingServer", false);
	}
}
