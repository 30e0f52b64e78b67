package com.lornetia.cricket.gcm;

import com.a.a.ab;
import com.a.a.v;
import com.lornetia.cricket.WatchCricketApp;

class RegisterResponseListener
    implements v
{

    RegisterResponseListener()
    {
    }

    @Override
    public void a(ab volleyError)
    {
        WatchCricketApp.setGcmServerError(true);
    }
}
