/*
 * Records on WatchCricketApp that posting the registration id to the server failed, by setting its
 * error flag whenever the request reports an error.
 */
package com.lornetia.cricket.gcm;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.WatchCricketApp;

class RegisterResponseListener
    implements Response.ErrorListener
{

    RegisterResponseListener()
    {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        WatchCricketApp.setSmErrorPostingServer(true);
    }
}
