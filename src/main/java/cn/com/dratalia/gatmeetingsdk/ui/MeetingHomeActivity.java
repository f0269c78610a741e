/*
 * Runs the in-meeting screen. On startup it asks GATVideoRoomUtil to enter the meeting. When
 * enterMeetingRslt reports success, it snapshots the member list, announces host status, fetches
 * the room config from the server, and only then builds the video pager. Later changes arrive
 * through two callback objects. mgrCallback decodes JSON command signals sent by other members,
 * and mGATMeetingCallback keeps allMember and the shared GATHelper fields in step with member,
 * audio, video and screen-share events, then forwards each change to the fragment on the current
 * page. Screen, headset and phone listeners pause and restore the mic, camera and speaker around
 * screen locks and calls. Static fields carry meeting settings, and onDestroy resets them along
 * with the helper's meeting fields.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.adapter.VideoPagerAdapter;
import cn.com.dratalia.gatmeetingsdk.broadcast.HeadSetListener;
import cn.com.dratalia.gatmeetingsdk.broadcast.PhoneListener;
import cn.com.dratalia.gatmeetingsdk.broadcast.ScreenListener;
import cn.com.dratalia.gatmeetingsdk.event.HideEvent;
import cn.com.dratalia.gatmeetingsdk.event.OnclickEvent;
import cn.com.dratalia.gatmeetingsdk.function.host.HostContract;
import cn.com.dratalia.gatmeetingsdk.function.host.HostPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.network.response.Focus;
import cn.com.dratalia.gatmeetingsdk.network.response.GetRoomConfig;
import cn.com.dratalia.gatmeetingsdk.network.response.LayoutBean;
import cn.com.dratalia.gatmeetingsdk.signalmodel.BaseSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetFocus;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetHost;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetName;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareFocusSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareLayoutSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.TipSignal;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseActivity;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseCallBackFragment;
import cn.com.dratalia.gatmeetingsdk.ui.base.JokerLazyFragment;
import cn.com.dratalia.gatmeetingsdk.ui.home.VideoListFragment;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.GATErrorToast;
import cn.com.dratalia.gatmeetingsdk.util.SPUtils;
import cn.com.dratalia.gatmeetingsdk.util.SoundPoolManager;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.NoScrollViewPager;
import cn.com.dratalia.gatmeetingsdk.view.OptionButtonBar;
import cn.com.dratalia.gatmeetingsdk.view.OptionTopBar;
import cn.com.dratalia.gatmeetingsdk.view.ScaleCircleNavigator;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ApplyHostDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ConfirmNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.HostExitNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.NiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewConvertListener;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingHomeActivity extends BaseActivity implements HostContract.View {

    /**
     * Tags passed to setVoiceAndTipStatus so that its success callback knows which static flag to
     * update. They are only compared locally and are never sent in the request.
     */
    private static final String CONFIG_SET_TIP = "setTip";
    private static final String CONFIG_SET_VOICE = "setVoice";
    /**
     * Message codes handled by exitHandler. MSG_EXIT has the same value as REQUEST_TYPE_DETAIL,
     * but one is a handler message code and the other an activity request code, so the two are
     * never compared with each other.
     */
    public static final int MSG_EXIT = 202;
    public static final int MSG_REMOVE_ROB = 200;
    public static final int CLOSE_VOICE = 1;
    public static final int CLOSE_TIP = 0;
    public static final int OPEN_VOICE = 0;
    public static final int OPEN_TIP = 1;
    public static final int REQUEST_TYPE_OPERA = 204;
    public static final int REQUEST_TYPE_DETAIL = 202;
    /**
     * Password and nickname are read by enterMeeting. setNickNameRsp updates nickName after a
     * successful rename of this user, and releaseStaticResource resets both when the activity is
     * destroyed.
     */
    public static String mMeetPswd = "";
    public static String nickName;
    public static String TAG = MeetingHomeActivity.class.getSimpleName();
    /**
     * Set to true in onRestart and back to false in releaseStaticResource. TYPE is only ever reset
     * to 0 here.
     */
    public static boolean isReStart;
    public static int TYPE;
    /**
     * IS_OPEN_VOICE true means participants may speak; it is derived from the server field
     * participant_is_mute being 0 or from a settip signal's mic flag inverted. IS_OPEN_TIP gates
     * the join tone. Both are overwritten by the room config, by settip signals, and after a
     * successful setConfig call.
     */
    public static boolean IS_OPEN_VOICE;
    public static boolean IS_OPEN_TIP;
    private static final String CONFIG_ROOM_ID = "RoomId";
    private static final String CONFIG_ROOM_HOSTID = "HostId";
    private static final String CONFIG_ROOM_PASS = "password";
    private final Gson gson = new Gson();
    /**
     * Request keys for the setConfig body. createOperation always writes both of them with the
     * values "1" or "0".
     */
    private final String TYPE_MUTE = "participant_is_mute";
    private final String TYPE_TIP = "is_tip";
    private OptionTopBar topBar;
    private OptionButtonBar bottomBar;
    private PhoneListener phoneListener;
    private HeadSetListener headListener;
    private ScreenListener screenListener;
    /**
     * Tracks the most recently joined member. videoStatusChanged counts status events and, on the
     * second one, treats the join as settled and refreshes the pager; userEnterMeeting resets the
     * count for each new user.
     */
    private String enterUserId;
    private int statusCount = 0;
    /**
     * Last phone call state handled; -1 means none yet, so the first phone callback always passes
     * the change check. The speaker and mic buttons ignore taps while this value is ringing or off
     * hook.
     */
    private int typeCall = -1;
    /**
     * One debounce timestamp shared by the speaker, mic, camera, participants and more-dialog
     * handlers. A tap within 400 ms of any other debounced tap is dropped, even when it is on a
     * different button.
     */
    private long cameraLastClickTime = 0;
    private MagicIndicator magicIndicator;
    /**
     * True between onResume and onPause. An "isopencamera" signal is ignored while the screen is
     * not shown.
     */
    public boolean isShow;
    private SoundPoolManager soundPoolManager;
    /**
     * listRobID marks the latest loud speaker and is cleared 3 s after the last energy update by
     * MSG_REMOVE_ROB. robID is kept until a new speaker or joiner replaces it, or that user
     * leaves.
     */
    public String listRobID;
    private String LeftUserId;
    public GATHelper helper;
    /**
     * After enterMeetingRslt this is the same list object as helper.allMember, so edits here are
     * visible through the helper. It is null before entry, which is why userLeftMeeting and
     * userEnterMeeting check for null.
     */
    public ArrayList<MemberInfo> allMember;
    public String robID;
    private String meetingName;
    /**
     * 锁屏前是否打开了需要保证以下组件的状态
     */
    private boolean videoBeforeLock;
    /**
     * Shared by the screen-off handler and the phone handler; whichever runs last overwrites the
     * other's saved mic state.
     */
    private boolean micBeforeLock;
    /**
     * Initial camera and mic wishes come from the "is_camera" and "is_mic" intent extras in
     * initData. cameraOpened is passed to onEnterMeeting, and micOpened decides whether
     * initMeetingConfig opens the mic.
     */
    private boolean cameraOpened = false;
    /**
     * 记录耳机或者扬声器状态
     */
    private boolean outSpeaker;
    private boolean micOpened = false;
    private NoScrollViewPager viewPager;
    private ScaleCircleNavigator scaleCircleNavigator;
    private VideoPagerAdapter mVideosPagerAdapter;
    private String myUserId;
    /**
     * Filled only through setPresenter. The HostPresenterImpl built in initData is not stored
     * anywhere else in this class.
     */
    HostContract.Presenter hostPresenter;

    public MeetingHomeActivity() {
    }

    public static Intent createIntent(Context ctx) {
        Intent intent = new Intent(ctx, MeetingHomeActivity.class);
        return intent;
    }

    /**
     * 通知其他成员自己已成为主持人
     */
    private void sendHostSignal() {
        // Only the current host broadcasts. The "sethost" command carries this user's id and is
        // sent one member at a time to everyone in allMember except this user, so allMember must
        // already be filled.
        if (helper.judgeCompere()) {
            SetHost setHost = new SetHost();
            setHost.setAction("sethost");
            setHost.setUserid(myUserId);
            for (MemberInfo member : allMember) {
                if (!member.userId.equals(myUserId)) {
                    GATVideoRoomUtil.sendCmd(member.userId, gson.toJson(setHost));
                }
            }
        }
    }

    private void playWaringTone() {
        // The join tone plays only while the room's tip setting is on.
        if (IS_OPEN_TIP) {
            soundPoolManager.play();
        }
    }

    private void showToast(int resID) {
        ToastUtils.custom(getString(resID));
    }

    /**
     * 是否更新RecylerView数据
     */
    private void refresh(boolean isAdd, String usrID) {
        //按每页4人计算指示器点的数量
        int count = (allMember.size() % 4 == 0 ? 1 : 2) + allMember.size() / 4;
        notifyViewPagerIndicator(count);

        // On an add, the redraw flag is raised only if the VideoListFragment on the current page
        // shows 1 to 4 items. On a removal, it is raised only if the removed user appears on that
        // page. The flag and the current page index go to updateDatas together with the full
        // member list.
        boolean isRefresh = false;
        BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof VideoListFragment) {
            if (isAdd) {
                int x = ((VideoListFragment) fragment).getCurrentSize();
                if (x > 0 && x <= 4) {
                    isRefresh = true;
                }

            } else {
                int x = ((VideoListFragment) fragment).getIndex(usrID);
                if (x >= 0) {
                    isRefresh = true;
                }
            }
        }
        mVideosPagerAdapter.updateDatas(this.allMember, isRefresh, viewPager.getCurrentItem());
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_meeting_fragment;
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // The presenter constructor receives this view, and hostPresenter is filled back through
        // setPresenter. The intent extras are read here, before initView enters the meeting.
        helper = GATHelper.getInstance();
        mVideosPagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), MeetingHomeActivity.this);
        soundPoolManager = SoundPoolManager.getInstance(MeetingHomeActivity.this);
        Intent intent = getIntent();
        micOpened = intent.getBooleanExtra("is_mic", false);
        cameraOpened = intent.getBooleanExtra("is_camera", false);
        new HostPresenterImpl(this);
        GATApplication.onActivityCreate(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REMOVE_ROB:
                    listRobID = "";
                    break;
                case MSG_EXIT:
                    realExit();
                    break;
            }
        }
    };

    private void initCallback() {
        // Both SDK callbacks must be registered before initSdk enters the meeting; initView calls
        // this method first for that reason.
        GATVideoRoomUtil.registerMgrCallBack(mgrCallback);
        GATVideoRoomUtil.registerCallback(mGATMeetingCallback);
        //页码变化监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The landscape toggle shows only on page 0 and only while a screen share is
                // running.
                if (position == 0) {
                    topBar.showLandOrPort(helper.isScreenShareStart());
                } else {
                    topBar.showLandOrPort(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private GATMgrCallback mgrCallback = new GATMgrCallback() {
        @Override
        public void loginSuccess(String usrID, String cookie) {
            // Each login success calls initSdk, which enters the meeting again with the stored id,
            // password and nickname.
            DBLog.i("登陆成功: " + usrID);
            initSdk();
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
            DBLog.i("掉线: " + sdkErr);
            // Posted through exitHandler so that createDialog runs on the main thread whatever
            // thread reports the line drop.
            exitHandler.post(new Runnable() {
                @Override
                public void run() {
                    createDialog(false);
                }
            });

        }

        @Override
        public void notifyCmdData(String sourceUserId, String data) {
            // Every command arrives as JSON with an action field. The body is parsed once as
            // BaseSignal to read the action, then parsed again as the concrete signal type for
            // that action. Actions not listed below have no effect.
            BaseSignal baseSignal = gson.fromJson(data, BaseSignal.class);
            String action = baseSignal.getAction();
            DBLog.i("信令  sourceUserId:" + sourceUserId + "data" + data);
            switch (action) {
                case "setfocus":
                    // 屏幕共享中忽略焦点改变
                    if (helper.isScreenShareStart()) {
                        return;
                    }
                    DBLog.i("-----焦点: " + data);
                    SetFocus setFocus = gson.fromJson(data, SetFocus.class);
                    String focusID = "";
                    String movieID = "";
                    // If both ids are empty, the focus is cleared and everyone is shown. A focus
                    // id counts only if isOpenVideo says that user's video is open. For example,
                    // focus1 = a with video closed and focus2 = b with video open gives focusID ""
                    // and movieID b.
                    if (TextUtils.isEmpty(setFocus.getFocus1()) && TextUtils.isEmpty(setFocus.getFocus2())) {//全员显示
                        focusID="";
                        movieID="";
                    } else if (TextUtils.isEmpty(setFocus.getFocus1())) {//单个焦点
                        if (GATVideoRoomUtil.isOpenVideo(setFocus.getFocus2())) {
                            movieID = setFocus.getFocus2();
                        }
                    } else {
                        if (GATVideoRoomUtil.isOpenVideo(setFocus.getFocus1())) {
                            focusID = setFocus.getFocus1();
                        }
                        if (TextUtils.isEmpty(setFocus.getFocus2())) {//单焦点
                            movieID = "";
                        } else if (GATVideoRoomUtil.isOpenVideo(setFocus.getFocus2()))//双焦点
                        {
                            movieID = setFocus.getFocus2();
                        }

                    }
                    // Compacts the result so that focusID1 is never empty while focusID2 is set.
                    // In the example above this gives focusID1 = b and focusID2 = "". Only the
                    // fragment on the current page is told to redraw.
                    helper.focusID1 = TextUtils.isEmpty(focusID) ? movieID : focusID;
                    helper.focusID2 = TextUtils.isEmpty(focusID) ? "" : movieID;
                    BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.setFocus();
                    break;
                case "setsharefocus":
                    ShareFocusSignal shareSignal = gson.fromJson(data, ShareFocusSignal.class);
                    String fId = "";
                    if (shareSignal != null) {
                        fId = shareSignal.getUserid();
                    }
                    // An empty share user means the share focus was dropped, so the previous share
                    // layout is removed before shareID is overwritten.
                    if (TextUtils.isEmpty(fId) && !TextUtils.isEmpty(helper.shareID)) {
                        helper.removeLayout(helper.shareID);
                    }
                    helper.shareID = fId;
                    fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.setShareFocus();
                    break;
                case "isopencamera":
                    // An open request asks the user to confirm before turning on their own camera,
                    // while a close request closes it at once and shows a toast.
                    if (isShow) {
                        OpenCamera op = gson.fromJson(data, OpenCamera.class);
                        if (op.isOpen()) {
                            ConfirmNiceDialog
                                    .newInstance()
                                    .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            GATVideoRoomUtil.openVideo(myUserId);
                                        }
                                    })
                                    .setMargin(30)
                                    .setOutCancel(false)
                                    .show(getSupportFragmentManager());
                        } else {
                            showToast(R.string.host_close_camera);
                            GATVideoRoomUtil.closeVideo(myUserId);
                        }
                    }
                    break;
                case "isopenmic":
                    OpenCamera openCamera = gson.fromJson(data, OpenCamera.class);
                    if (openCamera.isOpen()) {
                        // Toasts and acts only when the mic state actually changes, so a repeated
                        // command is silent.
                        if (!GATVideoRoomUtil.isOpenMic(myUserId)) {//防止主持人重复操作
                            showToast(R.string.host_open_mic);
                            GATVideoRoomUtil.openMic(myUserId);
                        }
                    } else {
                        if (GATVideoRoomUtil.isOpenMic(myUserId)) {//防止主持人重复操作
                            showToast(R.string.host_close_mic);
                            GATVideoRoomUtil.closeMic(myUserId);
                        }

                    }
                    break;
                case "removeuser":
                    showToast(R.string.host_remove_self);
                    // Exit is delayed 3000 ms through MSG_EXIT. onDestroy removes any MSG_EXIT
                    // still pending.
                    Message msg = exitHandler.obtainMessage();
                    msg.what = MSG_EXIT;
                    exitHandler.sendMessageDelayed(msg, 3000);
                    break;
                case "endmeeting":
                    showToast(R.string.meeting_over);
                    msg = exitHandler.obtainMessage();
                    msg.what = MSG_EXIT;
                    exitHandler.sendMessageDelayed(msg, 3000);
                    break;
                case "settip":
                    TipSignal tip = gson.fromJson(data, TipSignal.class);
                    // The voice flag is stored inverted from the signal's mic field. If tips are
                    // now on, the tone plays right away.
                    IS_OPEN_TIP = tip.isTip();
                    IS_OPEN_VOICE = !tip.isMic();
                    playWaringTone();
                    break;
                case "sethost":
                    // compereID is updated for every member, not only the new host, and the bottom
                    // bar is refreshed because the share button depends on who is host.
                    SetHost setHost = new Gson().fromJson(data, SetHost.class);
                    if (setHost != null && setHost.getUserid().equals(GATVideoRoomUtil.getMyUserID())) {
                        showToast(R.string.host_be_myself);
                    }
                    helper.compereID = setHost.getUserid();
                    updateBottomBar();
                    break;
                case "setnickname":
                    SetName set = gson.fromJson(data, SetName.class);
                    // Only the renamed user changes their own SDK nickname. Every member then
                    // refreshes that user's name cell if the current page is a VideoListFragment.
                    if (GATVideoRoomUtil.getMyUserID().equals(set.getUserid())) {
                        GATVideoMeeting.getInstance().setNickName(GATVideoRoomUtil.getMyUserID(), set.getNickname());
                    }
                    Object objectFragment = mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
                    if (objectFragment instanceof VideoListFragment) {
                        ((VideoListFragment) objectFragment).updateName(set.getUserid());
                    }
                    break;

                case "setlayout":
                case "setsharelayout":
                    // Both layout actions are handled the same way: the raw JSON is stored in the
                    // helper under the target user id.
                    ShareLayoutSignal sharewLayout = gson.fromJson(data, ShareLayoutSignal.class);
                    String usrID = sharewLayout.getUserid();
                    helper.setLayout(usrID, data);
                    break;

            }

        }
    };
    private GATMeetingCallback mGATMeetingCallback = new GATMeetingCallback() {

        @Override
        public void notifyScreenShareStarted() {
            // Flags the share as started and shows the landscape toggle. updateBottomBar then
            // shows the stop-share button if this user is host.
            helper.setScreenShareStart(true);
            topBar.showLandOrPort(true);
            DBLog.i("-----" + helper.shareUserID);
            updateBottomBar();
        }

        @Override
        public void notifyScreenShareStopped() {
            helper.shareUserID = "";
            DBLog.i("-----" + helper.shareUserID);
            // Stopping a share forces portrait orientation, clears the sharer id, and tells the
            // first page to stop rendering the share.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            helper.setScreenShareStart(false);
            topBar.showLandOrPort(false);

            Object item = mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
            if (item instanceof FirstLazyFragment) {
                ((FirstLazyFragment) item).stopScreenShare();
            }
            updateBottomBar();
        }

        @Override
        public void notifyScreenShareData(String useID, Rect rect, Size size) {
            // Share data arrives repeatedly. Only a change of sharer id starts the share view on
            // the first page; repeat frames from the same user do nothing here.
            if (!useID.equals(helper.shareUserID)) {
                DBLog.i("-----" + helper.shareUserID);
                helper.shareUserID = useID;
                Object item = mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
                if (item instanceof FirstLazyFragment) {
                    ((FirstLazyFragment) item).startScreenStart();
                }
            }

        }

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
            // On failure, the error is shown and the activity finishes. On success, the order
            // matters: the member snapshot comes before sendHostSignal, which loops over
            // allMember, and the mic is closed before initMeetingConfig, which reopens it only if
            // micOpened.
            if (code != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                DBLog.i(code);
                GATErrorToast.error(code);
                finishForLib();
            } else {
                DBLog.i("---------进入成功");
                helper.allMember = GATVideoRoomUtil.getAllMembers();
                allMember = (ArrayList<MemberInfo>) helper.allMember;
                myUserId = GATVideoRoomUtil.getMyUserID();
                sendHostSignal();
                DBLog.i(allMember);
                GATVideoRoomUtil.closeMic(myUserId);
                initMeetingConfig();
                GATVideoRoomUtil.onEnterMeeting(cameraOpened);
                GATVideoMgr.getInstance().getMeetings();
                updateCameraBtn();
                updateMicBtn();
                updateSpeakerBtn();
                updateBottomBar();
            }

        }

        @Override
        public void netStateChanged(int level) {
            // Any level below 5 shows a weak-network toast.
            if (level < 5) {
                ToastUtils.custom(getString(R.string.net_not_good));
            }
        }

        @Override
        public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
            // Replaces the member's cached info first, so the bottom bar and fragment read fresh
            // audio status.
            modifyAllMembers(userID);
            updateMicBtn();
            BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.audioStatusChanged(userID);

        }

        @Override
        public void userLeftMeeting(String userID) {
            DBLog.i(userID + "   -- my: " + myUserId);
            // Does nothing before the meeting is entered or when this user is the one leaving.
            // When a focus is active, any focus slot held by the departing user is cleared.
            if (allMember == null) {
                return;
            }
            if (userID.equals(myUserId)) {
                return;//主动离开房间
            }
            if (helper.isFocus()) {
                if (userID.equalsIgnoreCase(helper.focusID1)) {
                    helper.focusID1 = "";
                }
                if (userID.equalsIgnoreCase(helper.focusID2)) {
                    helper.focusID2 = "";
                }
            }
            if (LeftUserId == userID) {
                return;
            } else {
                LeftUserId = userID;
            }
            // Removes only the first matching entry. If the leaver was the current speaker, both
            // speaker ids are cleared before the pager is refreshed.
            Iterator<MemberInfo> iterator = allMember.iterator();
            while (iterator.hasNext()) {
                MemberInfo next = iterator.next();
                if (next.userId.equals(userID)) {
                    iterator.remove();
                    break;
                }
            }
            if (userID.equals(robID)) {
                robID = "";
                listRobID = "";
            }
            refresh(false, userID);
        }

        @Override
        public void userEnterMeeting(String userID) {
            // The tone plays once per newly seen user id, and statusCount restarts so that
            // videoStatusChanged can detect this user's second status event.
            if (!userID.equals(enterUserId)) {
                enterUserId = userID;
                statusCount = 0;
                playWaringTone();
            }
            if (allMember == null) {
                return;
            }
            // distinctMember removes any existing entries for the user first, so the list holds
            // one entry for them. No refresh happens here; the pager is refreshed later from
            // videoStatusChanged.
            MemberInfo memberInfo = createMember(userID);
            distinctMember(memberInfo);
            allMember.add(memberInfo);
        }

        @Override
        public void defVideoChanged(String userID, short videoID) {
            modifyAllMembers(userID);
            BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.defVideoChanged(userID, videoID);
        }

        @Override
        public void videoDevChanged(String userID) {
            modifyAllMembers(userID);
            BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.videoDevChanged(userID);
        }

        @Override
        public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
            // statusCount counts status events from any user since the last reset. The check below
            // fires on the second event after a join, provided that event is for the joined user.
            statusCount++;
            modifyAllMembers(userID);
            if (userID.equalsIgnoreCase(myUserId)) {
                updateCameraBtn();
            }
            if (userID.equals(enterUserId) && statusCount == 2) {
                enterUserId = "";
                statusCount = 0;

                // A newcomer always becomes the speaker when none is set. Otherwise they replace
                // the current speaker only when neither a focus nor a screen share is active.
                if (TextUtils.isEmpty(robID)) {
                    robID = userID;
                } else {
                    //有焦点或屏幕共享时不替换当前发言者
                    if (!helper.isFocus() && !helper.isScreenShareStart()) {
                        robID = userID;
                    }
                }
                refresh(true, userID);

            } else {
                BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.videoStatusChanged(userID, oldStatus, newStatus);
            }
        }

        @Override
        public void micEnergyUpdate(String userID, int oldLevel, int newLevel) {
            // Filters run in order. A focus without a screen share is ignored, levels below 2 are
            // ignored, this user's own voice needs at least 5, and a share focus blocks any
            // change. For example, another user at level 3 is accepted, but this user at level 3
            // is not.
            if (helper.isFocus() && !helper.isScreenShareStart()) {
                return;
            }
            if (newLevel < 2) {
                return;
            }
            if (userID.equals(myUserId) && newLevel < 5) {
                return;
            }
            if (helper.hasShareFocus()) {
                return;
            }
            robID = userID;
            listRobID = userID;
            BaseCallBackFragment fragment = (BaseCallBackFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.micEnergyUpdate(userID);
            // Removing the pending message first restarts the 3 s timer, so listRobID clears only
            // after 3 s with no accepted energy update.
            exitHandler.removeMessages(MSG_REMOVE_ROB);
            exitHandler.sendEmptyMessageDelayed(MSG_REMOVE_ROB, 3000);

        }

        @Override
        public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err_def, String userid, String newname) {
            // Only a successful rename of this user is stored, both in the static nickName and in
            // SPUtils under "nickName".
            if (err_def == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                if (userid.equals(myUserId)) {
                    nickName = newname;
                    SPUtils.saveString("nickName", newname);

                }
            }

        }

        @Override
        public void notifyNickNameChanged(String userID, String oldName, String newName) {
            DBLog.i(oldName + "  " + newName + "  " + userID);
        }
    };

    private void distinctMember(MemberInfo memberInfo) {
        // Removes every entry with the same user id, not just the first.
        for (Iterator<MemberInfo> iterator = allMember.iterator(); iterator.hasNext(); ) {
            MemberInfo next = iterator.next();
            if (next.userId.equals(memberInfo.userId)) {
                iterator.remove();
            }
        }
    }

    private void modifyAllMembers(String userID) {

        // A null result from the SDK means the member is gone, so their cached entry is dropped.
        // Otherwise the entry is replaced in place to keep its page position, or appended if it is
        // new.
        MemberInfo memberInfo = createMember(userID);
        if (memberInfo == null) {
            for (Iterator<MemberInfo> iterator = allMember.iterator(); iterator.hasNext(); ) {
                MemberInfo next = iterator.next();
                if (next.userId.equals(userID)) {
                    iterator.remove();
                    break;
                }
            }
            return;
        }
        boolean flag = false;
        int i = 0;
        for (int size = allMember.size(); i < size; i++) {
            MemberInfo member = allMember.get(i);
            if (member.userId.equals(userID)) {
                allMember.set(i, memberInfo);
                flag = true;
                break;
            }
        }
        if (!flag) {
            allMember.add(memberInfo);
        }
    }

    @NonNull
    private MemberInfo createMember(String userID) {
        return GATVideoRoomUtil.getMemberInfo(userID);
    }

    private void initFocus(Focus focus) {
        // A missing focus object clears both focus slots to empty strings rather than null.
        if (focus != null) {
            helper.focusID1 = focus.getFocusId1();
            helper.focusID2 = focus.getFocusId2();
        } else {
            helper.focusID2 = "";
            helper.focusID1 = "";
        }
    }

    private void initBroadCast() {
        screenListener = new ScreenListener(this).begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Records the camera and mic state before a lock, then mutes the speaker and
                // closes both devices. Opening counts as open for the mic. onScreenOn does
                // nothing, so the devices come back only on unlock.
                VSTATUS vstatus = GATVideoRoomUtil.getVideoStatus(myUserId);
                videoBeforeLock = GATVideoRoomUtil.isOpenVideo(myUserId);
                ASTATUS astatus = GATVideoRoomUtil.getAudioStatus(myUserId);
                micBeforeLock = astatus.equals(ASTATUS.AOPEN) || astatus.equals(ASTATUS.AOPENING);
                DBLog.i("onScreenOff： vstatus: " + vstatus + " astatus: " + astatus);
                GATVideoRoomUtil.setSpeakerMute(true);
                GATVideoRoomUtil.closeVideo(myUserId);
                GATVideoRoomUtil.closeMic(myUserId);
            }

            @Override
            public void onUserPresent() {
                DBLog.i("解锁了 vstatus: " + videoBeforeLock + " astatus: " + micBeforeLock);
                if (videoBeforeLock) {
                    GATVideoRoomUtil.openVideo(myUserId);
                }
                if (micBeforeLock) {
                    GATVideoRoomUtil.openMic(myUserId);
                }
                GATVideoRoomUtil.setSpeakerMute(false);
            }

        });

        headListener = new HeadSetListener(this).setListener(new HeadSetListener.HeadStateListener() {
            @Override
            public void onHeadsetOn() {
                // Plugging in a headset turns loudspeaker output off, and unplugging it turns it
                // back on.
                GATVideoRoomUtil.setSpeakerOut(false);
            }

            @Override
            public void onHeadsetOut() {
                GATVideoRoomUtil.setSpeakerOut(true);
            }
        });

        phoneListener = new PhoneListener(this).setListener(new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                ASTATUS astatus = GATVideoRoomUtil.getAudioStatus(myUserId);
                DBLog.i("------------ " + state + "  " + astatus);
                // Acts only when the call state changes. On ringing it saves the mic and speaker
                // state. On answering it saves them again, sets the speaker button off if it was
                // on, and closes the mic. On hang-up it reopens the mic and restores the speaker
                // button from the saved state.
                if (typeCall != state) {
                    switch (state) {
                        //挂机
                        case TelephonyManager.CALL_STATE_IDLE:
                            DBLog.i("----------IDLE-- " + outSpeaker + "  " + micBeforeLock);
                            if (micBeforeLock) {
                                GATVideoRoomUtil.openMic(myUserId);
                            }
                            if (outSpeaker) {
                                updateSpeakerBtn(outSpeaker);
                            }

                            break;
                        //响铃
                        case TelephonyManager.CALL_STATE_RINGING:
                            micBeforeLock = astatus.equals(ASTATUS.AOPEN) || astatus.equals(ASTATUS.AOPENING);
                            outSpeaker = GATVideoMeeting.getInstance().getSpeakerVolume() > 0;
                            DBLog.i("----------RINGING-- " + outSpeaker + "  " + micBeforeLock);

                            break;
                        //接听
                        case TelephonyManager.CALL_STATE_OFFHOOK:

                            micBeforeLock = astatus.equals(ASTATUS.AOPEN) || astatus.equals(ASTATUS.AOPENING);
                            outSpeaker = GATVideoMeeting.getInstance().getSpeakerVolume() > 0 ? true : false;
                            DBLog.i("----------OFFHOOK-- " + outSpeaker + "  " + micBeforeLock);
                            if (outSpeaker) {
                                // Inside this branch outSpeaker is true, so the argument is always
                                // false.
                                updateSpeakerBtn(outSpeaker ? false : true);
                            }
                            GATVideoRoomUtil.closeMic(myUserId);
                            break;
                    }
                    typeCall = state;
                }

            }
        });

    }

    @Override
    public void initView() {
        // Order matters: callbacks are registered before initSdk enters the meeting, and the
        // broadcast listeners are built before initViewPager registers the headset and phone
        // listeners after the config response.
        viewPager = findViewById(R.id.vp_content);
        magicIndicator = findViewById(R.id.magic_indicator1);
        scaleCircleNavigator = new ScaleCircleNavigator(this);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.onPageSelected(0);

        /***************顶部栏以及底部栏布局***********************/
        topBar = findViewById(R.id.view_option_top_bar);
        topBar.findViewById(R.id.speaker_out);
        bottomBar = findViewById(R.id.view_option_bottombar);
        updateBottomBar();
        initCallback();
        EventBus.getDefault().register(this);
        initSdk();
        initBroadCast();
        updateSpeakerBtn();
        exitHandler.post(new Runnable() {
            @Override
            public void run() {
                createDialog(false);
            }
        });
    }


    @Override
    public void setListener() {
        topBar.setOptionTopBarLister(new OptionTopBar.OptionTopBarLister() {

            @Override
            public void speakerOut(ImageView speakerBtn) {
                //通话中或响铃时不响应
                if (typeCall == TelephonyManager.CALL_STATE_OFFHOOK || typeCall == TelephonyManager.CALL_STATE_RINGING) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - cameraLastClickTime >= 400) {
                    cameraLastClickTime = now;
                    closeOrOpenSpeaker();
                }
            }

            @Override
            public void switchCamera() {
                GATVideoRoomUtil.switchCamera();
            }

            @Override
            public void exitRoom() {
                exitMeeting();
            }

            @Override
            public void landscapeOrPortrait() {
                // Toggles between forced portrait and forced landscape based on the current
                // orientation. onConfigurationChanged then updates the bar and paging.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    MeetingHomeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    MeetingHomeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        bottomBar.setOptionButtonBarListen(new OptionButtonBar.OptionButtonBarListen() {

            @Override
            public void voiceCloseAndOpen() {
                //通话中或响铃时不响应
                if (typeCall == TelephonyManager.CALL_STATE_OFFHOOK || typeCall == TelephonyManager.CALL_STATE_RINGING) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - cameraLastClickTime > 400) {
                    cameraLastClickTime = now;
                    GATVideoRoomUtil.closeAndOpenMic(myUserId);
                }

            }

            @Override
            public void videoCloseAndOpen() {
                long now = System.currentTimeMillis();
                if (now - cameraLastClickTime > 400) {
                    cameraLastClickTime = now;
                    // Turning off this user's own camera cancels any focus and share focus first,
                    // then closes the video.
                    if (GATVideoRoomUtil.isOpenVideo(myUserId)) {
                        cancelFocus();
                        GATVideoRoomUtil.closeVideo(myUserId);
                    } else {
                        GATVideoRoomUtil.openVideo(myUserId);
                    }
                }
            }

            @Override
            public void participantsClick() {
                long now = System.currentTimeMillis();
                if (now - cameraLastClickTime > 400) {
                    cameraLastClickTime = now;
                    // The member list and orientation are handed over through static fields. The
                    // list reference itself is shared, so later edits here are visible there.
                    MeetingMemberActivity.allMembers = allMember;
                    MeetingMemberActivity.orientation = getResources().getConfiguration().orientation;
                    startActivity(MeetingMemberActivity.createIntent(MeetingHomeActivity.this));
                }
            }

            @Override
            public void moreClick() {
                createMoreDialog();
            }

            @Override
            public void share() {
                createShareDialog();
            }
        });
    }

    private void createMoreDialog() {
        NiceDialog
                .init()
                .setLayoutId(R.layout.compere_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        // The debounce runs inside convertView. Non-hosts see only the
                        // apply-for-host button, while hosts see the voice and tip switches
                        // instead.
                        long now = System.currentTimeMillis();
                        if (now - cameraLastClickTime >= 400) {
                            cameraLastClickTime = now;
                            View btnApply = holder.getView(R.id.btn_apply_host);
                            View vStop = holder.getView(R.id.view_stop_voice);
                            View vPlay = holder.getView(R.id.view_play_voice);
                            if (!helper.judgeCompere()) {
                                btnApply.setVisibility(View.VISIBLE);
                                vStop.setVisibility(View.GONE);
                                vPlay.setVisibility(View.GONE);
                                btnApply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        applyHost();
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                btnApply.setVisibility(View.GONE);
                                vStop.setVisibility(View.VISIBLE);
                                vPlay.setVisibility(View.VISIBLE);
                                hostMore(holder);
                            }
                        }

                    }
                })
                .setMargin(8)
                .setOutCancel(true)
                .setPosition(Gravity.BOTTOM)
                .setHeight(0)
                .show(getSupportFragmentManager());
    }


    /**
     * 主持人更多操作
     *
     * @param holder
     */
    private void hostMore(ViewHolder holder) {
        final SwitchButton btnOpenMic = holder.getView(R.id.sb_enter_or_out_shop_voice);
        final SwitchButton btnOpenPlay = holder.getView(R.id.sb_enter_or_out_play_voice);
        // A checked voice switch means participants are muted, the opposite of IS_OPEN_VOICE. A
        // checked tip switch matches IS_OPEN_TIP.
        if (IS_OPEN_VOICE) {
            btnOpenMic.setChecked(false);
        } else {
            btnOpenMic.setChecked(true);
        }
        btnOpenMic.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each switch change sends both switches' current values with the room id. On
                // success, only the flag belonging to the switch that changed is updated.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(CONFIG_ROOM_ID, helper.mMeetID);
                createOperation(hashMap, isChecked, btnOpenPlay.isChecked());
                setVoiceAndTipStatus(hashMap, CONFIG_SET_VOICE, isChecked);
            }
        });
        if (IS_OPEN_TIP) {
            btnOpenPlay.setChecked(true);
        } else {
            btnOpenPlay.setChecked(false);
        }
        btnOpenPlay.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(CONFIG_ROOM_ID, helper.mMeetID);
                createOperation(hashMap, btnOpenMic.isChecked(), isChecked);
                setVoiceAndTipStatus(hashMap, CONFIG_SET_TIP, isChecked);
            }
        });

    }

    private void createOperation(HashMap<String, String> hashMap, boolean isMute, boolean isTip) {
        // Booleans become "1" or "0". For example, mute on and tip off give participant_is_mute =
        // 1 and is_tip = 0.
        if (isMute) {
            hashMap.put(TYPE_MUTE, "1");
        } else {
            hashMap.put(TYPE_MUTE, "0");
        }
        if (isTip) {
            hashMap.put(TYPE_TIP, "1");
        } else {
            hashMap.put(TYPE_TIP, "0");
        }
    }

    private void createShareDialog() {
        ConfirmNiceDialog.newInstance()
                .setMsg(getString(R.string.host_stop_share))
                .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // While a share is running, a "stopshare" command with an empty focus goes
                        // to every member in allMember, this user included, and the local share
                        // flag is cleared first.
                        ShareFocusSignal host = new ShareFocusSignal();
                        if (helper.isScreenShareStart()) {
                            host.setAction("stopshare");
                            host.setFocus("");
                            helper.setScreenShareStart(false);
                        }
                        ArrayList<MemberInfo> allMembers = MeetingHomeActivity.this.allMember;
                        String cmd = gson.toJson(host);
                        for (MemberInfo member : allMembers) {
                            GATVideoRoomUtil.sendCmd(member.userId, cmd);
                        }
                        updateBottomBar();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 申请主持
     */
    private void applyHost() {
        ApplyHostDialog
                .newInstance()
                .setHint(getString(R.string.label_meeting_pass))
                .setOk(new ApplyHostDialog.Ok() {
                    @Override
                    public void okClick(String pass) {
                        // An empty password only shows a toast. Otherwise checkHostPass runs, and
                        // on success checkHostSuccess adds this user's id and calls setHost, whose
                        // success ends in setHostSuccess.
                        if (TextUtils.isEmpty(pass)) {
                            showMsg(R.string.host_pass_null);
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(CONFIG_ROOM_PASS, pass);
                            map.put(CONFIG_ROOM_ID, helper.mMeetID);
                            hostPresenter.checkHostPass(map);
                        }
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /*********************************底部栏*********************************/
    private void updateBottomBar() {
        // The share button is hidden first and shown only when this user is host and a screen
        // share is running.
        bottomBar.getShare().setVisibility(View.GONE);

        if (helper.judgeCompere() && helper.isScreenShareStart()) {
            bottomBar.getShare().setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param count 指示器点的数量
     */
    public void notifyViewPagerIndicator(int count) {
        // The navigator is rebuilt with the new circle count, reattached, and the current page
        // reselected so the highlighted dot matches the pager.
        scaleCircleNavigator.setCircleCount(count);
        scaleCircleNavigator.setNormalCircleColor(Color.parseColor("#ececec"));
        scaleCircleNavigator.setSelectedCircleColor(Color.parseColor("#09ba07"));
        scaleCircleNavigator.notifyDataSetChanged();
        magicIndicator.setNavigator(scaleCircleNavigator);
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gates whether an "isopencamera" request shows its confirm dialog.
        isShow = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnclickEvent onclickEvent) {
        // A tap event hides the bars if either is visible, and shows them only when both are gone.
        if (topBar.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
            showTopBarAndBottomBar();
        } else {
            hideTopBarAndBottomBar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayHide(HideEvent event) {
        // Shows both bars at once, without animation, and restarts the 5 s auto-hide.
        handler.removeCallbacksAndMessages(null);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        autoHideTopBarAndBottomBar();
    }

    @Subscribe
    public void onReLinkFailed(String msg) {
        // Only one specific message string ends the meeting for this user; any other string is
        // ignored.
        if ("关闭".equals(msg)) {
            showMsg("对不起，由于网络原因，您已离开会议");
            DBLog.i("对不起，由于网络原因，您已离开会议");
            finishForLib();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        // Refreshes all button states when the screen comes back, since device states may have
        // changed while it was in the background.
        isReStart = true;
        updateMicBtn();
        updateSpeakerBtn();
        updateCameraBtn();
        updateBottomBar();
    }

    private void showTopBarAndBottomBar() {
        handler.removeCallbacksAndMessages(null);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // The bars slide in over 800 ms, and the 5 s auto-hide timer starts only after the
        // animation stops. A full cycle is about 0.8 s in, 5 s shown, then 0.8 s fade.
        ViewAnimator.animate(topBar).slideTopIn().duration(800)
                .andAnimate(bottomBar).slideBottomIn().duration(800).start().onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                autoHideTopBarAndBottomBar();
            }
        });
    }

    private void autoHideTopBarAndBottomBar() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides only if both bars are still visible, so a hide that is already under way
                // is not repeated.
                if (topBar.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.VISIBLE) {
                    hideTopBarAndBottomBar();
                }
            }
        }, 5000);
    }

    private void hideTopBarAndBottomBar() {
        handler.removeCallbacksAndMessages(null);
        // Fades both bars over 800 ms and sets them to GONE only when the animation ends, which is
        // the state onEvent checks.
        ViewAnimator.animate(topBar).fadeOut().duration(800).andAnimate(bottomBar).fadeOut().duration(800).start()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        topBar.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                });
    }

    //进入会议从服务器获取初始配置
    private void initMeetingConfig() {
        // The request carries only the room id. The pager is built and destoryDialog is called on
        // both a non-null response and on failure, but a null response skips both.
        HashMap<String, String> hashMap = new HashMap<String, String>(3);
        hashMap.put(CONFIG_ROOM_ID, helper.mMeetID);
        NetWork.post("api/client/v1/getRoomConfig", hashMap, GetRoomConfig.class, new NetRequestCallback<GetRoomConfig>() {
            @Override
            public void onNetRequestSuccess(GetRoomConfig baseResponse) {
                if (baseResponse != null) {
                    if ("200".equals(baseResponse.getStatus())) {
                        GetRoomConfig.DataEntity data = baseResponse.getData();
                        if (data != null) {
                            meetingName = data.getMeeting_title();
                            updateHistory();
                            helper.compereID = data.getHostId();
                            // A missing host id becomes an empty string, so later judgeCompere
                            // checks compare against "" rather than null.
                            if (TextUtils.isEmpty(helper.compereID)) {
                                helper.compereID = "";
                            }
                            // Focus and layout come as JSON strings inside the response. Layouts
                            // are applied only for focus slots that are non-empty after initFocus.
                            Focus focus = gson.fromJson(data.getFocusId(), Focus.class);
                            initFocus(focus);
                            if (focus != null) {//设置布局
                                LayoutBean.Layout fLout = gson.fromJson(data.getLayout(), LayoutBean.Layout.class);
                                DBLog.i(fLout);
                                if (!TextUtils.isEmpty(helper.focusID1)) {
                                    setLayout(fLout.getLayout1(), helper.focusID1);
                                }
                                if (!TextUtils.isEmpty(helper.focusID2)) {
                                    setLayout(fLout.getLayout2(), helper.focusID2);
                                }
                            }
                            String sFocus = data.getShareFocusId();
                            String id = "";
                            // A share focus is used only when the string is non-empty. Otherwise
                            // shareID is set to the empty string.
                            if (!TextUtils.isEmpty(sFocus)) {
                                Focus shareFocus = gson.fromJson(sFocus, Focus.class);
                                id = shareFocus.getFocusId1();
                                setLayout(data.getShareLayout(), id);
                            }
                            helper.shareID = id;
                            // is_tip = 1 turns tips on, and participant_is_mute = 0 means voice is
                            // open.
                            IS_OPEN_TIP = data.getIs_tip() == 1 ? true : false;
                            IS_OPEN_VOICE = data.getParticipant_is_mute() == 0 ? true : false;
                        }
                        // The mic follows the "is_mic" intent extra only after a "200" response. A
                        // non-200 response leaves it closed from enterMeetingRslt.
                        if (micOpened) {
                            GATVideoRoomUtil.openMic(myUserId);
                        } else {
                            GATVideoRoomUtil.closeMic(myUserId);
                        }
                        updateMicBtn();
                        updateBottomBar();
                        updateSpeakerBtn();
                        updateCameraBtn();

                    }
                    initViewPager();
                    destoryDialog();
                }

            }

            @Override
            public void onNetRequestFailed(String reason, String url, int errorCode) {
                DBLog.i("网络请求错误： " + reason + "  error: " + errorCode + "  \nUrl: " + url);
                initViewPager();
                destoryDialog();
            }
        });

    }

    private void updateHistory() {
        // Posts the meeting id and title over EventBus for the room-history subscriber.
        RoomIdHistoryBean.RoomBean bean = new RoomIdHistoryBean().new RoomBean();
        bean.setId(helper.mMeetID);
        bean.setName(meetingName);
        EventBus.getDefault().post(bean);

    }


    private void setLayout(String layout, String id) {
        // Wraps the layout in the same JSON shape a "setsharelayout" signal carries, so
        // helper.setLayout receives one format from both paths.
        ShareLayoutSignal sLayout = new ShareLayoutSignal();
        sLayout.setUserid(id);
        sLayout.setLayout(layout);
        helper.setLayout(id, gson.toJson(sLayout));
    }

    private void initSdk() {
        // An empty meeting id finishes the activity, but the line below still runs because finish
        // does not return early. The volume keys are then bound to the voice-call stream.
        if (!enterMeeting()) {
            finishForLib();
        }
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * 设置开关
     *
     * @param hashMap
     * @param type
     */
    private void setVoiceAndTipStatus(HashMap<String, String> hashMap, final String type, final boolean ischeck) {
        NetWork.post("api/client/v1/setConfig", hashMap, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse baseResponse) {
                // Flags change only on a "200" status. The voice flag is stored inverted because a
                // checked switch means muted. On failure, the reason is shown and nothing changes.
                if ("200".equals(baseResponse.getStatus())) {
                    switch (type) {
                        case CONFIG_SET_TIP:
                            IS_OPEN_TIP = ischeck;
                            break;
                        case CONFIG_SET_VOICE:
                            IS_OPEN_VOICE = ischeck ? false : true;
                            break;
                    }
                }
            }

            @Override
            public void onNetRequestFailed(String reason, String url, int errorCode) {
                ToastUtils.custom(reason);

            }
        });

    }

    /**************************进入会议时状态更新*****************************************************/


    /**
     * 设置摄像头
     */
    private void updateCameraBtn() {
        String userId = GATVideoRoomUtil.getMyUserID();
        VSTATUS status = GATVideoRoomUtil.getVideoStatus(userId);
        // An opening camera counts as on, so the button reflects a pending open.
        bottomBar.updateCamera(status == VSTATUS.VOPEN || status == VSTATUS.VOPENING);
    }

    /**
     * 麦克风
     */
    private void updateMicBtn() {
        String userId = GATVideoRoomUtil.getMyUserID();
        ASTATUS status = GATVideoRoomUtil.getAudioStatus(userId);
        bottomBar.updateMic(status);
    }

    /**
     * 设置扬声器
     */
    private void updateSpeakerBtn() {
        // The speaker button shows "out" whenever the SDK speaker volume is above zero.
        updateSpeakerBtn(GATVideoMeeting.getInstance().getSpeakerVolume() > 0);
    }

    private void updateSpeakerBtn(boolean isSpeakerOut) {
        topBar.updateSpeakerBtn(isSpeakerOut);
    }

    private void closeOrOpenSpeaker() {

        // Passes the inverse of whether speaker volume is above zero to the top bar.
        updateSpeakerBtn(GATVideoMeeting.getInstance().getSpeakerVolume() <= 0);
    }
    /*******************************************************************************************/

    /**
     * 加入会议
     */

    private boolean enterMeeting() {
        // The meeting id must be numeric. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(helper.mMeetID)) {
            return false;
        }
        GATVideoRoomUtil.enterMeeting(Integer.parseInt(helper.mMeetID), mMeetPswd, nickName);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pending exit and speaker messages are removed so they cannot fire after destruction.
        // Callbacks, EventBus and broadcast listeners are unregistered, and the current page's
        // fragment is released. The helper's meeting fields are then nulled so a later meeting
        // starts empty, and only after that does the SDK leave the meeting.
        super.onDestroy();
        SoundPoolManager.getInstance(MeetingHomeActivity.this).release();
        exitHandler.removeMessages(MSG_EXIT);
        exitHandler.removeMessages(MSG_REMOVE_ROB);
        handler.removeCallbacksAndMessages(null);
        GATVideoRoomUtil.unRegisterMgrCallBack(mgrCallback);
        GATVideoRoomUtil.unregisterCallback(mGATMeetingCallback);
        VideoSDKHelper.getInstance().stopCheckBackground();
        EventBus.getDefault().unregister(this);
        screenListener.unregisterListener();
        headListener.unRegister();
        phoneListener.unRegister();
        ((JokerLazyFragment) mVideosPagerAdapter.getItem(viewPager.getCurrentItem())).release();
        helper.allMember = null;
        helper.compereID = null;
        helper.focusID1 = null;
        helper.focusID2 = null;
        helper.mMeetID = null;
        helper.shareUserID = null;
        helper.shareID = null;
        releaseStaticResource();
        GATVideoRoomUtil.exitMeeting();
        GATApplication.onActivityDestroy(this);
    }

    private void releaseStaticResource() {
        // Also drops this instance's allMember reference, which was shared with helper.allMember.
        mMeetPswd = "";
        nickName = "";
        allMember = null;
        isReStart = false;
        TYPE = 0;
        IS_OPEN_VOICE = false;
        IS_OPEN_TIP = false;
    }

    /**
     * 结束会议
     */
    private void endMeeting() {
        ConfirmNiceDialog.newInstance()
                .setMsg(getString(R.string.end_meeting_confirm))
                .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        //通知其他成员结束会议
                        BaseSignal set = new BaseSignal();
                        // The end command goes to every member in allMember, this user included,
                        // and this user exits immediately without waiting.
                        set.setAction("endmeeting");
                        String cmd = gson.toJson(set);
                        for (MemberInfo member : allMember) {
                            GATVideoRoomUtil.sendCmd(member.userId, cmd);
                        }
                        DBLog.i("---Exit--结束会议-");
                        realExit();
                    }
                }).show(getSupportFragmentManager());
    }

    private void exitMeeting() {
        // A host chooses between ending the meeting for everyone and leaving. Leaving gives up the
        // host role and any focus first. A non-host confirms and cancels focus before exiting.
        if (helper.judgeCompere()) {
            HostExitNiceDialog.newInstance()
                    .setExit(new HostExitNiceDialog.HostExitClickListener() {
                        @Override
                        public void onEnd() {
                            endMeeting();
                        }

                        @Override
                        public void onLeave() {
                            cancelHost();
                            cancelFocus();
                            realExit();
                        }

                    })
                    .show(getSupportFragmentManager());
        } else {
            ConfirmNiceDialog.newInstance()
                    .setMsg(getString(R.string.leave_meeting_confirm))
                    .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            cancelFocus();
                            realExit();
                        }
                    }).show(getSupportFragmentManager());
        }

    }

    private void cancelHost() {
        helper.cancelCompere();
    }

    private void realExit() {
        finishForLib();
    }

    private void finishForLib() {
        finish();
    }

    private void cancelFocus() {
        helper.cancelFocus();
        helper.cancelShareFocus();

    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait. A second press in portrait opens the exit
        // flow.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else {
            exitMeeting();
        }
    }

    private void showMsg(int rsID) {
        showMsg(getString(rsID));
    }

    private void showMsg(String rsID) {
        ToastUtils.custom(rsID);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    private void initViewPager() {
        // Called from the config callback, so the headset and phone listeners are active only
        // after entry. The adapter is set before refresh, which reads the current page's fragment
        // and resizes the indicator.
        headListener.register();
        phoneListener.register();
        viewPager.setAdapter(mVideosPagerAdapter);
        refresh(false, myUserId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code, when the result is OK, starts the exit flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TYPE_OPERA:
                case REQUEST_TYPE_DETAIL:
                    exitMeeting();
                    break;
            }
        }
    }

    @Override
    public void setPresenter(HostContract.Presenter presenter) {
        this.hostPresenter = presenter;
    }

    @Override
    public void setHostSuccess(HashMap<String, String> map) {
        // Marks this user as host locally, broadcasts "sethost" to the others, and shows the share
        // button if a screen share is running.
        helper.compereID = myUserId;
        sendHostSignal();
        updateBottomBar();
        showMsg("您已成为主持人");
    }

    @Override
    public void checkHostSuccess(HashMap<String, String> map) {
        // The same map from applyHost, already holding the password and room id, gains this user's
        // id as the host id before setHost sends it.
        map.put(CONFIG_ROOM_HOSTID, myUserId);
        hostPresenter.setHost(map);
    }

    @Override
    public void dismiss(String msg) {
        // A non-empty message is shown as a toast. The bottom bar is refreshed in either case.
        if (!TextUtils.isEmpty(msg)) {
            showMsg(msg);
        }
        updateBottomBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updates the top bar's orientation control, and allows paging only in portrait.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
        topBar.updateLandscapeAndPortrait(isPortrait);
        setViewPagerScrollable(isPortrait);
    }


    public void setViewPagerScrollable(boolean canScroll) {
        // The caller's value is combined with the current orientation, so landscape always
        // disables swiping.
        canScroll = canScroll && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        viewPager.setNoScroll(canScroll ? false : true);
    }


}
