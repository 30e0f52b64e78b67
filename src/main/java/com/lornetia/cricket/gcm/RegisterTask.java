/*
 * Runs GCM registration off the main thread. It gets an id for the sender, posts it to the server
 * through GcmRegistrar.registerWithServer and then stores it locally, keeping
 * WatchCricketApp.gcmRegistering set meanwhile.
 */
package com.lornetia.cricket.gcm;

import android.os.AsyncTask;

import com.lornetia.cricket.WatchCricketApp;
import com.google.android.gms.gcm.GoogleCloudMessaging;

class RegisterTask extends AsyncTask
{

    protected String registerInBackground(Void params[])
    {
        try
        {
            WatchCricketApp.gcmRegistering = true;
            String SENDER_ID = "YOUR_GCM_SENDER_ID";
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(WatchCricketApp.getAppContext());
            // If register throws, neither the server call nor the store happens and the stored id
            // stays empty, so a later checkRegistration tries again.
            String regid = gcm.register(SENDER_ID);
            GcmRegistrar.registerWithServer(regid);
            GcmRegistrar.storeRegistrationId(regid);
        }
        catch(Exception e) { }
        // Cleared after success and failure alike, since the catch above swallows every exception.
        WatchCricketApp.gcmRegistering = false;
        return "";
    }

    protected void onRegisterDone(String msg)
    {
    	
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return registerInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onRegisterDone((String) result);
    }
}
