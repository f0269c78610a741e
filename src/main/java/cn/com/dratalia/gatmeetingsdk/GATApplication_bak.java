/*
 * Application subclass that sets up process-wide services and mutes or restores the local camera
 * and mic around screen locks and background moves. onCreate stores itself in static fields, reads
 * the screen size, starts networking and the crash handler, registers an activity start/stop
 * counter and initialises the Qualerex video SDK from the stored context. Manually registered
 * activities live in a static list that the bulk finish methods and terminalApp empty. onScreenOff
 * and the background callback record video and mic state that onUserPresent, onAppBack and
 * onAppFront later act on.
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
import cn.com.dratalia.gatmeetingsdk.util.ContextUtils;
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

public class GATApplication_bak extends Application {


    private static final String TAG = "DemoApp";
    /**
     * Read by initQualerexVideoSDK and returned by getInstance; null until onCreate or initGatSDk
     * sets it.
     */
    private static Context context;
    private static GATApplication_bak mInstance = null;
    /**
     * Set from ContextUtils during initialisation; 0 before that.
     */
    public static int width = 0;
    public static int height = 0;
    // 已创建的Activity
    private static LinkedList<Activity> mActivitys = new LinkedList<Activity>();
    /**
     * Bound to the looper of the constructing thread; carries the delayed kill posted by
     * terminalApp.
     */
    private Handler mMainHandler = new Handler();
    private Runnable mKillRunnable = new Runnable() {
        @Override
        public void run() {
            GATTool.killApp(2);
        }
    };
    /**
     * In-memory settings exposed by the plain accessors below; null until set.
     */
    private String room_domain;

    private String domain;

    /**
     * Shared by onScreenOff, the background callback and the restore methods: user ID and whether
     * video and mic were open at the last sample.
     */
    private String myUserId;
    private boolean videoBeforeLock;
    private boolean micBeforeLock;

    /**
     * The context is stored before initQualerexVideoSDK, which reads the static field.
     */
    public static void initGatSDk(Context context) {
        GATApplication_bak.context = context;
        width = ContextUtils.getSreenWidth(context);
        height = ContextUtils.getSreenHeight(context);
        NetWork.initHttp(context);
        CrashHandler.initThreadCrashHandler(true);
        VideoSDKHelper.getInstance().setContext(context);
        //cloud
        initQualerexVideoSDK();
    }

    /**
     * Finishes unless already finishing, then removes the activity; one never added is not found.
     */
    public static void onActivityDestroy(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        mActivitys.remove(activity);
    }

    /**
     * init receives the static context, so it must be set beforehand; SDK data is kept under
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

    /**
     * The only way into the list; lifecycle callbacks do not add activities.
     */
    public static void onActivityCreate(Activity activity) {
        mActivitys.add(activity);
    }

    /**
     * Finishes each listed activity, logging any exception and moving on, then clears the list.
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

    /**
     * Null until onCreate assigns mInstance.
     */
    public static synchronized GATApplication_bak getApplication() {
        return mInstance;
    }

    /**
     * Releases the video SDK, finishes and clears the activities, then kills the process after 500
     * ms via the handler.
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
        // Flag comes from isOpenVideo; videoStatus is used only in the log.
        videoBeforeLock = GATVideoRoomUtil.isOpenVideo(myUserId);

        ASTATUS audioStatus = GATVideoRoomUtil.getAudioStatus(myUserId);
        // AOPENING counts as open, so a mic still starting at lock time is reopened on unlock.
        micBeforeLock = audioStatus.equals(ASTATUS.AOPEN) || audioStatus.equals(ASTATUS.AOPENING);

        DBLog.i("vstatus: " + videoStatus + " astatus: " + audioStatus);

        // State is saved above before closing; closing first would make both flags false.
        GATVideoRoomUtil.setSpeakerMute(true);
        GATVideoRoomUtil.closeVideo(myUserId);
        GATVideoRoomUtil.closeMic(myUserId);
    }

    /**
     * 屏幕解锁
     */
    public void onUserPresent() {

        DBLog.i("解锁了 " + "vstatus: " + videoBeforeLock + " astatus: " + micBeforeLock);

        // If no save has happened, both flags are false and myUserId is null, so only the speaker
        // is unmuted.
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
        if (micBeforeLock) {
            GATVideoRoomUtil.openMic(myUserId);
        }
        GATVideoRoomUtil.setSpeakerMute(false);

    }


    /**
     * Reached when the started count hits 0, right after videoBeforeLock was refreshed; reopens
     * video when true.
     */
    public void onAppBack() {

        DBLog.i("app 后台: " + videoBeforeLock);
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
    }

    /**
     * Called on each activity start, reopening video whenever videoBeforeLock is true.
     */
    public void onAppFront() {
        DBLog.i("app 前台: " + videoBeforeLock);
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because initQualerexVideoSDK reads this static field.
        context = this;
        mInstance = this;
        ToastUtils.context = this;
        width = ContextUtils.getSreenWidth(context);
        height = ContextUtils.getSreenHeight(context);
        NetWork.initHttp(context);
        CrashHandler.initThreadCrashHandler(true);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        VideoSDKHelper.getInstance().setContext(context);
        //cloud
        initQualerexVideoSDK();
        // Repeats the size, network, crash-handler, helper and SDK setup with the same context, so
        // each runs twice at startup.
        initGatSDk(this);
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
     * Started minus stopped activities. Example: A visible is 1, opening B gives 2 then 1 as A
     * stops, and leaving B for home gives 0, the background case.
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
            // Incremented before onAppFront, which runs on every start, not only the step from 0
            // to 1.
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
                // Refreshed so onAppBack sees current state; this replaces what onScreenOff saved.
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
            // Only logs; mActivitys still holds the activity.
            DBLog.i(" Destroyed  " + activity);
        }
    };
}
