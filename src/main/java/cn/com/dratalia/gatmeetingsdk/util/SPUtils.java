/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file named by
 * CONFIG, and can clear it. Each method first fills the static sp from
 * GATApplication.getInstance() if it is still null, so the first call needs the application
 * instance to exist. Later calls reuse the cached object.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dratalia.gatmeetingsdk.GATApplication;

public class SPUtils {
    /**
     * This is opened lazily and kept for the process. Changing CONFIG after the first call has no
     * effect, because sp is never reopened.
     */
    private static SharedPreferences sp;
    public static String CONFIG = "config";

    /**
     * 保存 String 类型的数据
     */
    public static void saveString(String key, String value) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        sp.edit().putString(key, value).commit();

    }

    /**
     * 保存 int 类型的数据
     */
    public static void saveString(String key, int value) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // Despite its name, this overload stores an int with putInt. Reading that key through
        // getString(String, String) makes SharedPreferences throw ClassCastException.
        sp.edit().putInt(key, value).commit();

    }

    /**
     * 保存 boolean 类型的数据
     */
    public static void saveBoolean(String key, boolean value) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();

    }

    /**
     * 定义 getXX方法
     */
    public static String getString(String key, String defValue) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    /**
     * 定义 getXX方法
     */
    public static int getString(String key, int defValue) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // An int default selects this overload, which reads with getInt and pairs with
        // saveString(String, int).
        return sp.getInt(key, defValue);
    }

    /**
     * 定义 getXX方法
     */
    public static boolean getBoolean(String key, boolean defValue) {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void cleanAll() {
        if (null == sp) {
            sp = GATApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // Removes every key in the file, not only keys written through this class.
        sp.edit().clear().commit();
    }
}
