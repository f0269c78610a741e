package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the Fast Android Networking library (not served by any registry here): only what
 * NetWork calls. Requests go through the OkHttp client handed to initialize, answers come back
 * on the main thread.
 */
public class AndroidNetworking {
    private static OkHttpClient sClient = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        sClient = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /**
     * Cancels every queued or running request made with this tag; its listener hears nothing.
     */
    public static void cancel(Object tag) {
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
