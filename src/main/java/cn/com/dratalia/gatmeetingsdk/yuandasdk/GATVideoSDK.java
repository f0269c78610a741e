/*
 * Starts and stops the video SDK through the QualerexVideoSDK singleton, and sets its logging and
 * server address. SDKinit builds the init data from a path and a log flag, and SDKuninit reverses
 * it; the class also reports the host app's version name.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

public class GATVideoSDK {

    private static GATVideoSDK mInstance= null;
    private static String TAG="GATVideoSDK";
    private GATVideoSDK() {
    }

    public static GATVideoSDK getInstance() {
        synchronized (TAG) {
            if (mInstance == null){
                mInstance = new GATVideoSDK();
            }
            return mInstance;
        }
    }

    /**
     * Reads versionName of the app whose Context is passed. If the package lookup fails, the stack
     * trace is printed and "" is returned.
     */
    public String getGATSDKVersion(Context context){
        PackageInfo packInfo;
        String verName="";
        try {
            PackageManager manager = context.getPackageManager();
            packInfo = manager.getPackageInfo(context.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;

    }

    public CRVIDEOSDK_ERR_DEF SDKinit(Context context,String sdkDataSavePath, boolean showSDKLog){
        SdkInitDat initDat = new SdkInitDat();
        // The argument is appended straight to the external storage root with no separator, so it
        // should start with "/". With root "/sdcard", "/gat" gives "/sdcard/gat", but "gat" gives
        // "/sdcardgat".
        initDat.sdkDatSavePath  = Environment.getExternalStorageDirectory().getAbsolutePath() + sdkDataSavePath;

        initDat.showSDKLogConsole  = showSDKLog;
        // The SDK's error code is returned as is, so callers must check it themselves.
        CRVIDEOSDK_ERR_DEF ERR = QualerexVideoSDK.getInstance().init(context,initDat);
        return ERR;

    }
    public void SDKuninit(){
        QualerexVideoSDK.getInstance().uninit();
    }

    /*是否显示日志*/
    public void setLogConsole(boolean isOpen){
        QualerexVideoSDK.getInstance().setLogOpen(isOpen);
    }

    /*设置自定义服务器地址*/
    public void setServerAddress(String serverAddr ){

        QualerexVideoSDK.getInstance().setServerAddr(serverAddr);


    }
    /*获取当前服务器地址*/
    public String getServerAddress(){

        String serverAddrs=QualerexVideoSDK.getInstance().serverAddr();
        return serverAddrs;

    }

}
