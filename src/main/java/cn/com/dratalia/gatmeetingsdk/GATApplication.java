/*
 * Sets up the meeting app's process-wide services and mutes or restores the local camera and mic
 * around screen locks and background moves. onCreate stores itself in static fields, reads the
 * screen size, starts the HTTP layer and crash handler, registers a lifecycle counter and
 * initialises the Qualerex video SDK, which reads the stored context. Activities added through
 * onActivityCreate are kept in a static list that the bulk finish methods and terminalApp drain.
 * onScreenOff and the background callback save the user's video and mic state into fields that
 * onUserPresent, onAppBack and onAppFront read later, so one of them must run first for anything
 * to be reopened.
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

public class GATApplication extends Application {


    private static final String TAG = "DemoApp";
    /**
     * Static context that initQualerexVideoSDK passes to the SDK and getInstance returns; null
     * until onCreate or initGatSDk assigns it.
     */
    private static Context context;
    private static GATApplication mInstance = null;
    /**
     * Filled from ContextUtils by onCreate and initGatSDk; both stay 0 before that.
     */
    public static int width = 0;
    public static int height = 0;
    // 已创建的Activity
    private static LinkedList<Activity> mActivitys = new LinkedList<Activity>();
    /**
     * new Handler() binds to the looper of the thread that constructs the Application; terminalApp
     * uses it to delay the kill.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Posted only by terminalApp, so the process is killed 500 ms after that call.
     */
    private Runnable mKillRunnable = new Runnable() {
        @Override
        public void run() {
            GATTool.killApp(2);
        }
    };
    /**
     * Room settings held only in memory by the plain setters and getters below; each is null until
     * set.
     */
    private String room_domain;
    private String room_auth_acnt;
    private String room_auth_pswd;

    private String domain;

    /**
     * Shared between onScreenOff, the background callback and the restore methods: the local user
     * ID and whether video and mic were open when last sampled.
     */
    private String myUserId;
    private boolean videoBeforeLock;
    private boolean micBeforeLock;

    /**
     * Stores the context before initQualerexVideoSDK runs, because that method reads the static
     * field.
     */
    public static void initGatSDk(Context context) {
        GATApplication.context = context;
        width = ContextUtils.getSreenWidth(context);
        height = ContextUtils.getSreenHeight(context);
        NetWork.initHttp(context);
        CrashHandler.initThreadCrashHandler(true);
        VideoSDKHelper.getInstance().setContext(context);
        //cloud
        initQualerexVideoSDK();
    }

    /**
     * Finishes the activity unless it is already finishing, then drops it from the list; an
     * activity that was never added is simply not found.
     */
    public static void onActivityDestroy(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        mActivitys.remove(activity);
    }

    /**
     * The SDK stores its data under GATMeetingRoom on external storage, and init receives the
     * static context, so that field must already be set.
     */
    private static void initQualerexVideoSDK() {
        QualerexVideoSDK.getInstance().GetQualerexVideoSDKVer();
        // 初始化SDK
        SdkInitDat initDat = new SdkInitDat();
        initDat.sdkDatSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GATMeetingRoom";
        QualerexVideoSDK.getInstance().init(context, initDat);
    }

    /**
     * Returns the static context, not a GATApplication; null before initialisation.
     */
    public static Context getInstance() {
        return context;
    }

    /**
     * Activities enter the list only here; the lifecycle callbacks never add to it, so an activity
     * that skips this call is not finished by the bulk methods.
     */
    public static void onActivityCreate(Activity activity) {
        mActivitys.add(activity);
    }

    /**
     * Finishes every listed activity, logging any exception and carrying on with the rest, then
     * empties the list.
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
     * Null until onCreate sets mInstance.
     */
    public static synchronized GATApplication getApplication() {
        return mInstance;
    }

    /**
     * Releases the video SDK first, then finishes and clears the activities, and kills the process
     * only 500 ms later through the main handler.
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
        // The ID is kept so onUserPresent can reopen devices without looking it up again.
        myUserId = GATVideoRoomUtil.getMyUserID();
        // videoStatus feeds only the log line; the saved flag comes from isOpenVideo.
        VSTATUS videoStatus = GATVideoRoomUtil.getVideoStatus(myUserId);
        videoBeforeLock = GATVideoRoomUtil.isOpenVideo(myUserId);

        ASTATUS audioStatus = GATVideoRoomUtil.getAudioStatus(myUserId);
        // A mic still opening counts as open, so locking during AOPENING still reopens it on
        // unlock.
        micBeforeLock = audioStatus.equals(ASTATUS.AOPEN) || audioStatus.equals(ASTATUS.AOPENING);

        DBLog.i("vstatus: " + videoStatus + " astatus: " + audioStatus);

        // Both flags are read before anything is closed; closing first would make them read false.
        GATVideoRoomUtil.setSpeakerMute(true);
        GATVideoRoomUtil.closeVideo(myUserId);
        GATVideoRoomUtil.closeMic(myUserId);
    }

    /**
     * 屏幕解锁
     */
    public void onUserPresent() {

        DBLog.i("解锁了 " + "vstatus: " + videoBeforeLock + " astatus: " + micBeforeLock);

        // If neither onScreenOff nor the background path has run, both flags are false and
        // myUserId is null, so only the speaker is unmuted.
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
        if (micBeforeLock) {
            GATVideoRoomUtil.openMic(myUserId);
        }
        // Unmutes the speaker whatever the flags were, undoing the mute from onScreenOff.
        GATVideoRoomUtil.setSpeakerMute(false);

    }


    /**
     * Reached when the started count drops to 0, right after videoBeforeLock was refreshed; it
     * reopens video when that flag is true.
     */
    public void onAppBack() {

        DBLog.i("app 后台: " + videoBeforeLock);
        if (videoBeforeLock) {
            GATVideoRoomUtil.openVideo(myUserId);
        }
    }

    /**
     * Called on every activity start, not only on return from background, and reopens video
     * whenever videoBeforeLock is true.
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
        // Stored first because initQualerexVideoSDK reads the static field.
        context = this;
        mInstance = this;
        ToastUtils.context = this;
        width = ContextUtils.getSreenWidth(context);
        height = ContextUtils.getSreenHeight(context);
        NetWork.initHttp(context);
        CrashHandler.initThreadCrashHandler(true);
        // Registers the start/stop counter that drives onAppFront and onAppBack.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        VideoSDKHelper.getInstance().setContext(context);
        //cloud
        initQualerexVideoSDK();
        // Repeats the screen-size, network, crash-handler, helper and SDK setup with this same
        // context, so each of those runs twice at startup.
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

    public void setRoomAuthAcnt(String authAcnt) {
        this.room_auth_acnt = authAcnt;
    }

    public String getRoomAuthAcnt() {
        return room_auth_acnt;
    }

    public void setRoomAuthPswd(String authPswd) {
        this.room_auth_pswd = authPswd;
    }

    public String getRoomAuthPswd() {
        return room_auth_pswd;
    }

    /**
     * Started minus stopped activities; 0 means none is visible. Example: with A visible it is 1,
     * opening B starts B (2) then stops A (1), and leaving B for the home screen gives 0.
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
            // The count rises before onAppFront runs, and onAppFront is called on each start
            // rather than only on the step from 0 to 1.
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
                // Refreshed before onAppBack so it acts on the current video state; this also
                // replaces what onScreenOff saved, which onUserPresent reads later.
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
            // Only logs; the activity stays in mActivitys.
            DBLog.i(" Destroyed  " + activity);
        }
    };
}
