package cn.com.dratalia.gatmeetingsdk.util;

import android.util.Log;

/**
 * 日志输出，统一使用 android.util.Log
 */
public class DBLog {
    private static final String TAG = "GATMeeting";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
