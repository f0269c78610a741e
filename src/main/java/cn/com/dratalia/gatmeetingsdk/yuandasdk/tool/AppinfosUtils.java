/*
 * Static helpers that read the running app's debug flag, package info and version text from a
 * Context; the class cannot be instantiated.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import cn.com.dratalia.gatmeetingsdk.R;

/**
 * 当前程序相关信息
 */

public final class AppinfosUtils {

    /**
     * Throwing here also blocks construction through reflection.
     */
    private AppinfosUtils(){
        throw  new RuntimeException("AppinfoUtils cannot be created by new");
    }

    /**
     * 当前程序是否是debug版本
     */
    public  static boolean isApkDebugable(@NonNull Context context){
        boolean b= false;
        ApplicationInfo info=context.getApplicationInfo();
        // A nonzero result from masking the flags with FLAG_DEBUGGABLE means the app is built as
        // debuggable.
        b=(0!= (info.flags&ApplicationInfo.FLAG_DEBUGGABLE));
        return b;
    }

    /**
     * 获取程序的packageinfo信息
     */
    public static PackageInfo getPackageInfo(@NonNull Context context){
        PackageInfo packInfo=null;
        PackageManager pm=context.getPackageManager();
        try {
             packInfo=pm.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package manager cannot find this package name; the stack trace is printed
        // first.
        return packInfo;
    }

    /**
     * 获取程序版本号
     */
    public  static String getAppVersion(@NonNull Context context){
        String version="";
        // The version is a fixed string and is not read from the package info.
        version="0.8.4";
        return version;
    }


    public  static String getAppVVersion(@NonNull Context context){
        // Formats the version_name string resource with the fixed version as its argument.
        return context.getString(R.string.version_name,getAppVersion(context));
    }
}
