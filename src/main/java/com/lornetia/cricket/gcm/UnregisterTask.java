/*
 * Removes the GCM registration in the background. It unregisters the device with
 * GoogleCloudMessaging, tells the server which id to drop, and then clears the stored id.
 */
package com.lornetia.cricket.gcm;

import android.os.AsyncTask;

import com.lornetia.cricket.WatchCricketApp;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class UnregisterTask extends AsyncTask
{

    protected String unregisterInBackground(Void params[])
    {
        try
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(WatchCricketApp.getAppContext());
            gcm.unregister();
            // The stored id must be read here, before the next step clears it, or the server would
            // be sent an empty id.
            GcmRegistrar.unregisterWithServer(GcmRegistrar.getRegistrationId());
            GcmRegistrar.storeRegistrationId("");
        }
        catch(IOException ex) { }
        return "";
    }

    protected void onUnregisterDone(String msg)
    {
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return unregisterInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onUnregisterDone((String) result);
    }
}
