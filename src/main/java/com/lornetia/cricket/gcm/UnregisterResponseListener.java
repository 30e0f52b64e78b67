package com.lornetia.cricket.gcm;

import com.a.a.ab;
import com.a.a.v;

class UnregisterResponseListener
    implements v
{

    UnregisterResponseListener()
    {
    }

    @Override
    public void a(ab volleyError)
    {
    }
}
