/*
 * Writes a message to android.util.Log under one fixed tag, at the priority that matches its
 * level.
 */
package com.qualerex.tool;

import android.util.Log;

/**
 * SDK 的 Java 日志
 */
public class MeetingTool {
    private static final String TAG = "MeetingTool";

    public enum LOG_LEVEL {
        DEBUG, INFO, WARN, ERR,
    }

    public static void javaLog(LOG_LEVEL level, String log) {
        switch (level) {
            case DEBUG:
                Log.d(TAG, log);
                break;
            case INFO:
                Log.i(TAG, log);
                break;
            case WARN:
                Log.w(TAG, log);
                break;
            // ERR and any level not listed above are logged at error priority.
            default:
                Log.e(TAG, log);
                break;
        }
    }
}
