package com.lornetia.cricket.model;

import android.text.TextUtils;

import com.lornetia.cricket.network.ApiResponse;

import java.util.Map;

/**
 * Base class for parsed responses; it adds the server time read from a response header.
 */
public abstract class ServerResponse implements ApiResponse
{
    private long serverTimestamp;

    public long getServerTimestamp()
    {
        return serverTimestamp;
    }

    /**
     * Trims the "Server-CurTimestamp" header and parses it as a long, returning true on success. A
     * missing, empty or non-numeric value returns false and leaves the earlier timestamp, which
     * starts at 0.
     */
    public boolean readTimestamp(Map responseHeaders)
    {
        String timeStamp = (String) responseHeaders.get("Server-CurTimestamp");
        if(timeStamp != null && !TextUtils.isEmpty(timeStamp)){
            try {
                serverTimestamp = Long.parseLong(timeStamp.trim());
                return true;
            } catch (Exception ignored){}
        }
        return false;
    }
}
