/*
 * Wraps AndroidNetworking as a POST client that returns typed results. Requests get the common
 * query parameters only after initHttp has installed the OkHttp client holding
 * sQueryParameterInterceptor. getBaseURL and getVersion post to fixed absolute URLs, while post
 * prefixes a relative path with the application domain. All three hand off to doPost, which tags
 * the request with the URL's hash code, parses the JSON reply into the caller's class with Gson
 * and reports through NetRequestCallback. cancle recomputes that domain-prefixed hash to cancel a
 * request started by post.
 */
package cn.com.dratalia.gatmeetingsdk.network;

import android.content.Context;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.MD5Util;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetWork {

    /**
     * Appends fixed client parameters, a millisecond timestamp and an MD5 sign to every request
     * URL. addQueryParameter appends rather than replaces, so a name already in the URL ends up
     * twice.
     */
    public static final Interceptor sQueryParameterInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read once so the timestamp parameter and the signed string share one value; for a
            // timestamp of 1234 the sign is the MD5 of "platform=18&timestamp=1234".
            long timestamp = System.currentTimeMillis();
            Request originalRequest = chain.request();
            HttpUrl modifiedUrl = originalRequest.url().newBuilder()
                    .addQueryParameter("Content-Type", "application/json; charset=UTF-8")
                    .addQueryParameter("version_type", "2")//android版本类型，固定为2
                    .addQueryParameter("platform", "18")//android平台，固定为18
                    .addQueryParameter("timestamp", timestamp + "")//时间戳
                    .addQueryParameter("sign", MD5Util.MD5("platform=18" + "&" + "timestamp=" + timestamp))//加密串
                    .addQueryParameter("encryption", "1")
                    .addQueryParameter("product_type", "4")// 网关类型
                    .addQueryParameter("version", "0.8.4")// 云视频版本
                    .build();

            // Replace the request URL with the one carrying the common query parameters
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .url(modifiedUrl);

            // Built from originalRequest.newBuilder(), so method, headers and body carry over and
            // only the URL changes.
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    };


    private static String TAG = "NetWork";

    public static void initHttp(Context context) {
        // As a network interceptor it runs for each call that reaches the network, so a redirect
        // or retry is signed again with a new timestamp.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().addNetworkInterceptor(sQueryParameterInterceptor).build();
        AndroidNetworking.initialize(context, okHttpClient);
    }

    public static <T> void getBaseURL(Class<T> retClz, NetRequestCallback<T> netRequestCallback) {
        String baseUrl = "https://meeting.vendor.example/api/v1/getCSDomain";
        doPost(baseUrl, null, netRequestCallback, retClz);
    }

    public static <T> void getVersion(Class<T> retClz, NetRequestCallback<T> netRequestCallback) {
        String version = "https://meeting.vendor.example/api/v2/getversioninfo";
        // An empty map, whereas getBaseURL passes null for the body parameters.
        HashMap<String, String> map = new HashMap<>();
        doPost(version, map, netRequestCallback, retClz);
    }


    public static <T> void post(String uri, HashMap<String, String> map, Class<T> retClz, NetRequestCallback<T> netRequestCallback) {
        // Domain and uri are joined with no separator, so any slash between them must come from
        // the domain string.
        doPost(GATApplication.getApplication().getDomain() + uri, map, netRequestCallback, retClz);
    }

    private static <T> void doPost(final String url, HashMap<String, String> map, final NetRequestCallback<T> netRequestCallback, final Class<T> retClz) {
        // The tag is url.hashCode(), the same value cancle computes, so all requests to one URL
        // share one tag.
        AndroidNetworking.post(url)
                .addBodyParameter(map)
                .setTag(url.hashCode())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        // Round-trips through the JSON string so Gson can fill retClz by field
                        // name; keys with no matching field are ignored, and absent fields keep
                        // Java defaults.
                        T bean = gson.fromJson(response.toString(), retClz);
                        if (netRequestCallback != null) {
                            netRequestCallback.onNetRequestSuccess(bean);
                        } else {
                            DBLog.e(TAG, "请实现netRequestCallback接口");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Reports the library's message and error code together with the requested
                        // URL; with no callback, both the success path and this one only log.
                        if (netRequestCallback != null) {
                            netRequestCallback.onNetRequestFailed(error.getMessage(), url, error.getErrorCode());
                        } else {
                            DBLog.e(TAG, "请实现netRequestCallback接口");
                        }
                    }
                });
    }

    /**
     * 取消该地址该请求
     *
     * @param url 地址
     */
    public static final void cancle(String url) {

        AndroidNetworking.cancel((GATApplication.getApplication().getDomain() + url).hashCode());
    }

}
