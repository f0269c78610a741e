package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's request: a form POST sent with the client that
 * AndroidNetworking was initialized with; the listener hears on the main thread.
 */
public class ANRequest {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(listener, null, new ANError(e.getMessage(), 0));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliver(listener, null, new ANError(body, response.code()));
                    return;
                }
                try {
                    deliver(listener, new JSONObject(body), null);
                } catch (JSONException e) {
                    deliver(listener, null, new ANError(e.getMessage(), response.code()));
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject response,
                                final ANError error) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(response);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();
        private Object tag;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(HashMap<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority argument is ignored here, whereas the library uses it to order requests in
         * its executor queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).tag(tag).post(form.build()).build());
        }
    }
}
