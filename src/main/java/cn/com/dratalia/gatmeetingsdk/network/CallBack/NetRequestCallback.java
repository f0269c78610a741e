/*
 * Delivers either a parsed T on success or a failure's message, URL and code.
 */
package cn.com.dratalia.gatmeetingsdk.network.CallBack;

public abstract class NetRequestCallback<T> {

    public abstract void onNetRequestSuccess(T response);

    public abstract void onNetRequestFailed(String error, String url, int errorCode);
}
