/*
 * Keeps the device's GCM registration id in private SharedPreferences, tied to the app version
 * code, and drives registration and unregistration. checkRegistration and unregisterIfRegistered
 * first require Google Play Services, then read the stored id through getRegistrationId and start
 * a RegisterTask or UnregisterTask in the background. Those tasks call back into
 * registerWithServer, unregisterWithServer and storeRegistrationId. The static
 * WatchCricketApp.gcmRegistering flag, set by RegisterTask, keeps checkRegistration from starting
 * a second registration while one is running.
 */
package com.lornetia.cricket.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornetia.cricket.WatchCricketApp;
import com.lornetia.cricket.model.WatchCricketCallback;
import com.lornetia.cricket.model.EmptyParser;
import com.lornetia.cricket.model.NoOpCallback;
import com.lornetia.cricket.network.ApiClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GcmRegistrar
{

    /**
     * Failing to find its own package is turned into an unchecked exception rather than a return
     * value.
     */
    private static int getAppVersion(Context context)
    {
        try
        {
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException nameNotFoundException)
        {
            throw new RuntimeException("Could not get package name: " + nameNotFoundException);
        }
    }

    /**
     * There are three outcomes. With no id and no registration running, a registration starts.
     * With a stored id, the app is told it is registered. With no id while a registration is
     * running, nothing happens.
     */
    public static void checkRegistration()
    {
        if(isPlayServicesAvailable())
        {
            String id = getRegistrationId();
            if(TextUtils.isEmpty(id) && !WatchCricketApp.gcmRegistering)
            {
                startRegisterTask();
            } else
            if(!TextUtils.isEmpty(id))
            {
                WatchCricketApp.onGcmRegistered();
            }
        }
    }

    /**
     * The id is appended to the query as is. Errors go to UnregisterResponseListener, and the
     * reply goes through EmptyParser and NoOpCallback.
     */
    protected static void unregisterWithServer(String id)
    {
        String url = "http://notify.example/unregister?senderId=YOUR_GCM_SENDER_ID&regId=" + id;
        ApiClient.request(url, new EmptyParser(), new NoOpCallback(), new UnregisterResponseListener());
    }

    /**
     * The file is named after the class's simple name, so every method here shares one store.
     */
    private static SharedPreferences getGcmPreferences(Context context)
    {
        return context.getSharedPreferences(GcmRegistrar.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static void unregisterIfRegistered()
    {
        if(isPlayServicesAvailable() && !TextUtils.isEmpty(getRegistrationId()))
        {
            startUnregisterTask();
        }
    }

    /**
     * Records the id together with the current version code; UnregisterTask passes "" here to
     * clear the id. commit writes synchronously before returning.
     */
    static void storeRegistrationId(String id)
    {
        Context context = WatchCricketApp.getAppContext();
        SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", id);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    private static boolean isPlayServicesAvailable()
    {
        // Only a result of 0 counts as available.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(WatchCricketApp.getAppContext()) == 0;
    }

    /**
     * Returns "" both when nothing is stored and when the stored version code differs from the
     * installed one. For example, stored 12 and installed 13 gives "", so checkRegistration
     * registers again after an app update. The Integer.MIN_VALUE default forces a mismatch when no
     * version was saved.
     */
    public static String getRegistrationId()
    {
        Context context = WatchCricketApp.getAppContext();
        SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if(TextUtils.isEmpty(registrationId))
        {
            registrationId = "";
        } else
        {
            int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if(registeredVersion != currentVersion)
            {
                registrationId = "";
            }
        }
        return registrationId;
    }

    public static void registerWithServer(String id)
    {
        String url = "http://notify.example/register?senderId=YOUR_GCM_SENDER_ID&regId=" + id;
        // Errors are passed to RegisterResponseListener, which sets an error flag on
        // WatchCricketApp.
        ApiClient.request(url, new EmptyParser(), new WatchCricketCallback(), new RegisterResponseListener());
    }

    private static void startRegisterTask()
    {
        // The three nulls are ignored. Passing a Void[] makes it the params array itself, so the
        // cast in doInBackground succeeds.
        new RegisterTask().execute(new Void[] {
            null, null, null
        });
    }

    private static void startUnregisterTask()
    {
        new UnregisterTask().execute(new Void[] {
            null, null, null
        });
    }

}
