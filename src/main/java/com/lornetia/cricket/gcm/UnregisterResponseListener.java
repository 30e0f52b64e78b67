/*
 * Accepts errors from the unregister request and ignores them, so a failed server call has no
 * effect on the app.
 */
package com.lornetia.cricket.gcm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UnregisterResponseListener
    implements Response.ErrorListener
{

    UnregisterResponseListener()
    {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
    }
}
