/*
 * Stores the application context and OEM key given to init for subclasses to read back through the
 * getters; init always returns true and leaves mBInit unchanged.
 */
package com.qualerex.tool;

import android.content.Context;

/**
 * SDK 辅助类的基类：保存应用 Context 与 OEM 标识
 */
public class BaseHelper {
    protected boolean mBInit = false;
    private Context mAppContext = null;
    private String mOemKey = null;

    public boolean init(Context context, String oemKey) {
        mAppContext = context.getApplicationContext();
        mOemKey = oemKey;
        return true;
    }

    public Context GetAppContext() {
        return mAppContext;
    }

    public String GetOemKey() {
        return mOemKey;
    }
}
