/*
 * Plain singleton, not an Application, giving the same process-wide setup and camera and mic
 * handling as an Application-based start-up class. The host calls
 * getSingleInstance().initGatSDk(app), which records the instance and context, points ToastUtils
 * at the app, registers the activity start/stop counter on it, starts the HTTP layer and crash
 * handler and initialises the Qualerex video SDK. Activities added through onActivityCreate sit in
 * a static list drained by the bulk finish methods and terminalApp. onScreenOff and the background
 * callback save the user's video and mic state into fields that onUserPresent, onAppBack and
 * onAppFront read later.
 */
package cn.com.dratalia.gatmeetingsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.util.CrashHandler;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoSDK;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.GATTool;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.LinkedList;

public class GATApplication_aar_bak{

    private static final String TAG = "DemoApp";

    /**
     * Passed to the SDK by initQualerexVideoSDK and returned by getInstance; null until initGatSDk
     * runs.
     */
    private static Context context;

    /**
     * Set only inside initGatSDk, so getApplication returns null before that even though
     * getSingleInstance already works.
     */
    private static GATApplication_aar_bak mInstance = null;

    private String room_domain;

    /**
     * Activities enter only through onActivityCreate; the lifecycle callbacks do not add to it.
     */
    private static LinkedList<Activity> mActivitys = new LinkedList<Activity>();

    /**
     * new Handler() binds to the looper of the thread that builds the singleton, the first caller
     * of getSingleInstance, and throws if that thread has no looper.
     */
    private Handler mMainHandler = new Handler();
    private Runnable mKillRunnable = new Runnable() {
        @Override
        public void run() {
            GATTool.killApp(2);
        }
    };

    private GATApplication_aar_bak() {
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, on the first call here,
     * and JVM class initialisation makes that happen once.
     */
    public static GATApplication_aar_bak getSingleInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GATApplication_aar_bak INSTANCE = new GATApplication_aar_bak();
    }

    private String domain;

    /**
     * Shared between onScreenOff, the background callback and the restore methods: user ID plus
     * whether video and mic were open when last sampled.
     */
    private String myUserId;
    private boolean videoBeforeLock;
    private boolean micBeforeLock;

    /**
     * Finishes the activity unless already finishing, then removes it; an activity not in the list
     * is left as is.
     */
    public static void onActivityDestroy(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        mActivitys.remove(activity);
    }

    /**
     * init receives the static context, so initGatSDk must set it first; SDK data goes under
     * GATMeetingRoom on external storage.
     */
    private static void initQualerexVideoSDK() {
        QualerexVideoSDK.getInstance().GetQualerexVideoSDKVer();
        // 初始化SDK
        SdkInitDat initDat = new SdkInitDat();
        initDat.sdkDatSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/GATMeetingRoom";
        QualerexVideoSDK.getInstance().init(context, initDat);
    }

    public static Context getInstance() {
        return context;
    }

    public static void onActivityCreate(Activity activity) {
        mActivitys.add(activity);
    }

    /**
     * Finishes every listed activity, logging any exception and continuing, then empties the list.
     */
    public static void onActivityDestroy() {
        for (Activity activity : mActivitys) {
            try {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                Log.e(e.toString(), e.getMessage());
            }
        }
        mActivitys.clear();
    }

    public static synchronized GATApplication_aar_bak getApplication() {
        return mInstance;
    }

    /**
     * The context is stored before initQualerexVideoSDK reads it. Each call registers the
     * callbacks again, so call this once.
     */
    public void initGatSDk(Application context) {
        mInstance  = getSingleInstance();
        GATApplication_aar_bak.context = context;

        ToastUtils.context = context;
        // The callbacks go on the passed Application, not on this object, and they update this
        // singleton's fields.
        context.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        NetWork.initHttp(context);
        CrashHandler.initThreadCrashHandler(true);
        VideoSDKHelper.getInstance().setContext(context);
        //cloud
        initQualerexVideoSDK();

    }

    /**
     * Order: release the video SDK, finish and clear the activities, then kill the process 500 ms
     * later through the handler.
     */
    public void terminalApp() {
        GATVideoSDK.getInstance().SDKuninit();
        for (Activity activity : mActivitys) {
            try {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                Log.e(e.toString(), e.getMessage());
            }
        }
        mActivitys.clear();
        // 延时半秒强制结束进程
        mMainHandler.postDelayed(mKillRunnable, 500);
    }



    /**
     * 屏幕锁定
     */
    public void onScreenOff() {
        myUserId = GATVideoRoomUtil.getMyUserID();
        VSTATUS videoStatus = GATVideoRoomUtil.getVideoStatus(myUserId);
        videoBeforeLock = GATVideoRoomUtil.isOpenVideo(myUserId);

        ASTATUS audioStatus = GATVideoRoomUtil.getAudioStatus(myUserId);
        // AOPENING counts as open, so a mic still starting when the screen locks is reopened on
        // unlock.
        micBeforeLock = audioStatus.equals(ASTATUS.AOPEN) || audioStatus.equals(ASTATUS.AOPENING);

        DBLog.i("vstatus: " + videoStatus + " astatus: " + audioStatus);

        // Flags are read before closing; otherwise both would read false afterwards.
        GATVideoRoomUtil.setSpeakerMute(true);
        GATVideoRoomUtil.closeVideo(myUserId);
        GATVideoRoomUtil.closeMic(myUserId);
    }

    /**
     * 屏幕解锁
     */
    public void onUserPresent() {

        DBLog.i("解锁了 " + "vstatus: " + videoBeforeLock + " astatus: " + micBeforeLock);

        // Without a prior onScreenOff or background stop, both flags are false and myUserId is
        // null, so only the speaker is unmuted.
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
        if (micBeforeLock) {
            GATVideoRoomUtil.openMic(myUserId);
        }
        GATVideoRoomUtil.setSpeakerMute(false);

    }


    /**
     * Reached when the started count drops to 0, just after videoBeforeLock was refreshed; reopens
     * video if it is true.
     */
    public void onAppBack() {

        DBLog.i("app 后台: " + videoBeforeLock);
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
    }

    /**
     * Runs on each activity start, so video is reopened whenever videoBeforeLock is true, not only
     * on return from background.
     */
    public void onAppFront() {
        DBLog.i("app 前台: " + videoBeforeLock);
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRoomDomain() {
        return room_domain;
    }

    public void setRoomDomain(String room_domain) {
        this.room_domain = room_domain;
    }

    /**
     * Started minus stopped activities; 0 means none visible. Example: A visible gives 1, opening
     * B gives 2 and then 1 when A stops, and leaving B for home gives 0.
     */
    private int activityNumber = 0;

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            //同一时刻只会有一个Activity 进行start或stop

            if (activityNumber == 0) {
                DBLog.i("app回到前台");
            }
            activityNumber++;
            onAppFront();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityNumber--;
            if (activityNumber == 0) {// 切入后台
                DBLog.i("app回到后台");
                // Refreshed before onAppBack so it sees the current state; this replaces the
                // values onScreenOff saved.
                myUserId = GATVideoRoomUtil.getMyUserID();
                videoBeforeLock = GATVideoRoomUtil.isOpenVideo(myUserId);
                onAppBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only logs; mActivitys keeps the activity.
            DBLog.i(" Destroyed  " + activity);
        }
    };
}
