/*
 * Entry point of the SDK: the first getInstance loads the native libraries, and init then prepares
 * MeetingHelper, registers the Android context once, runs native init and connects the four
 * dispatcher singletons to their managers. The native init's integer result is mapped onto
 * CRVIDEOSDK_ERR_DEF by ordinal. uninit clears queued UI messages before native teardown.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.MeetingHelper;

import java.io.File;

import org.crmedia.crvedemo.NativeWebRtcContextRegistry;

/**
 * SDK接口
 */
 
public final class QualerexVideoSDK {
    private static String TAG = "QualerexVideoSDK";

    private static QualerexVideoSDK mInstance = null;

    /**
     * Loading happens in the constructor, so the libraries load on the first getInstance; a
     * failure is only logged, and later calls to native methods here would throw
     * UnsatisfiedLinkError.
     */
    private QualerexVideoSDK() {
        MeetingHelper.getInstance();
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("Qt5Core");
            System.loadLibrary("Qt5AndroidExtras");
            System.loadLibrary("Qt5Network");
            System.loadLibrary("QualerexVideoSDK_Android");
        }
        catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    public static QualerexVideoSDK getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }

            return mInstance;
        }
    }

    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat dat) {
        // A null or empty save path is replaced in the caller's own SdkInitDat object.
        if (TextUtils.isEmpty(dat.sdkDatSavePath)) {
            dat.sdkDatSavePath = getSDKDataPath(context);
        }

        CRVIDEOSDK_ERR_DEF ret = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;

        // do/while(false) lets break skip the rest, leaving ret as CRVIDEOSDK_UNKNOWERR when
        // MeetingHelper fails to initialise.
        do {
            if (!MeetingHelper.getInstance().init(context, dat.oemID)) {
                Log.e(TAG, "initSDK fail!(MeetingHelper)");
                break;
            }

            // Only the first init registers a context; later calls keep using the first one.
            if (contextRegistry == null) {
                contextRegistry = new NativeWebRtcContextRegistry();
                contextRegistry.register(context);
            }

            int code = init(dat);
            final CRVIDEOSDK_ERR_DEF[] codes = CRVIDEOSDK_ERR_DEF.values();
            // The code is treated as an ordinal: 0 selects values()[0], while a negative code or
            // one at or past values().length falls back to values()[1].
            ret = codes[code >= 0 && code < codes.length ? code
                    : 1];
            writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 " + AndroidTool.supportOpenGLES20(context));

            // The dispatchers are connected even when native init returns an error code, since
            // only a MeetingHelper failure breaks out early.
            QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
            QualerexQueue.getInstance().setCallback(QueueCallback.getInstance());
            QualerexHttpFileMgr.getInstance().setCallback(HttpFileMgrCallback.getInstance());
            QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
        } while (false);

        return ret;
    }

    /**
     * Prefers <external storage>/<package>/QualerexVideoSDK, for example
     * /storage/emulated/0/com.example.app/QualerexVideoSDK. If that directory still does not
     * exist after mkdirs, or anything throws, it uses the app-private directory from getDir.
     */
    private String getSDKDataPath(Context context) {
        if (context == null) {
            Log.w(TAG, "getSDKPath context is null");
        }

        String sdkDir = "QualerexVideoSDK";
        String packageName = context.getPackageName();

        // 优先存放SD卡
        try {
            File sdkDat = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + packageName + "/" + sdkDir);

            // The result of mkdirs is ignored; the exists check that follows decides whether
            // external storage is used.
            if (!sdkDat.exists()) {
                sdkDat.mkdirs();
            }

            if (sdkDat.exists()) {
                return sdkDat.getAbsolutePath();
            }
        }
        catch(Exception e) {

        }

        // getDir creates the app-private directory if it is missing.
        return context.getDir(sdkDir, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public void writeLog(SDK_LOG_LEVEL_DEF level, String log) {
        // Passes the enum ordinal, so the native log levels depend on the declaration order of
        // SDK_LOG_LEVEL_DEF.
        writeLog(level.ordinal(), log);
    }

    public void uninit() {
        // Queued UI messages are cleared first so that none runs against a torn-down native layer.
        SDKUIHelper.getInstance().clearMessage();
        uninitN();
    }

    static void logInfo(String log) {
        // Messages logged before init succeeds are dropped silently.
        if (getInstance().isInitSuccess()) {
            getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, log);
        }
    }

    public native String GetQualerexVideoSDKVer();

    public native void setServerAddr(String serverAddr);

    public native String serverAddr();

    public native boolean isInitSuccess();

    public native void setFileUploadRate(int rateKb);

    public native void setFileDownloadRate(int rateKb);

    public native void setLogOpen(boolean bOpen);

    public native void setAliyunOssAccountInfo(String AccessKeyID, String AccessKeySecret);

    public native void startLogReport(String dirPath, String savedDirPath);

    public native void stopLogReport();

    /**
     * Created and registered by the first successful MeetingHelper pass in init; later calls leave
     * it unchanged.
     */
    private NativeWebRtcContextRegistry contextRegistry = null;

    private native int init(SdkInitDat datDat);
    private native void uninitN();
    private native void writeLog(int level, String log);
}
