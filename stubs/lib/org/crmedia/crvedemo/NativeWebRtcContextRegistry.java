package org.crmedia.crvedemo;

import android.content.Context;

/**
 * Stand-in for the video SDK's native WebRTC context registry (part of its native library, which
 * can't be had here): it only keeps the registered application context.
 */
public class NativeWebRtcContextRegistry {
    private Context context;

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }
}
