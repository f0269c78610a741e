/*
 * Shows one meeting member's video wall full screen, with top and bottom option bars and
 * camera-control buttons that send pan and zoom commands to that member. initData reads the userid
 * and nickname extras and prepares one reusable OperationSignal. initView needs that userId to
 * build the OperationWall, order its tiles and show the bars. setListener registers the command
 * and meeting callbacks that react to layout changes, meeting end, removal and host camera
 * control. Touch handling splits each button press into a short tap or a hold longer than 1000 ms,
 * and mMainHandler hides the bars 5 seconds after the last showOption call.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.signalmodel.BaseSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OperationSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareLayoutSignal;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseActivity;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.DialogUtils;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.OperationWall;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ConfirmNiceDialog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.google.gson.Gson;

/**
 * Implements OnTouchListener so that one onTouch method handles all seven camera-control buttons.
 */
public class OperationWallActivity extends BaseActivity implements View.OnTouchListener {
    private GATHelper helper;
    private FrameLayout flMain;
    private OperationWall operationWall;
    /**
     * Set to true after a tile is closed by long press; the restore button only acts while it is
     * true.
     */
    private boolean isCloseVideo;
    /**
     * Message id for the delayed auto-hide of the option bars.
     */
    private static final int MSG_HIDE_OPTION = 1002;
    private TextView tvTitle;
    private ImageView btnMic;
    private ImageView btnResetVideo;
    /**
     * Id of the member whose video is shown; commands go to this member, and layouts for other
     * members are ignored.
     */
    private String userId;
    private String nickName;
    private Gson gson;
    /**
     * A single signal object is reused for every command: action and platform stay fixed, and only
     * the control command is overwritten before each send.
     */
    private OperationSignal operationSignal;
    // 底部栏
    private View mOPtionBottomBar = null;
    // 顶部栏
    private View mOPtionTopBar = null;
    // 上,下,左,右,放大,缩小,重置
    private View btnUp, btnBottom, btnLeft, btnRight, btnEnlarge, btnNarrow, btnReset;
    // 底部栏标记
    private boolean BAR_SHOW = false;
    // 上下左右按钮标记 true-短按 false-长按
    private boolean UP_FLAG, BOTTOM_FLAG, LEFT_FLAG, RIGHT_FLAG;
    // 放大缩小按钮标记
    private boolean ENLARGE_FLAG, NARROW_FLAG;

    /**
     * The intent carries no extras; initData reads userid and nickname from it, so both are null
     * unless the caller adds them.
     */
    public static Intent createIntent(Context ctx) {
        Intent intent = new Intent(ctx, OperationWallActivity.class);
        return intent;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_operation_wall;
    }

    @Override
    protected void initData() {
        helper = GATHelper.getInstance();
        // The loading dialog opened here is closed by notifyVideoData once a frame from the shown
        // member arrives.
        createDialog(false);
        gson = new Gson();
        userId = getIntent().getStringExtra("userid");
        nickName = getIntent().getStringExtra("nickname");
        DBLog.i(userId + "------" + nickName);
        // The action and platform fields are set once here, because every later send only changes
        // the control command.
        operationSignal = new OperationSignal();
        operationSignal.setAction("cameracontrol");
        operationSignal.setPlatform("androidYp");
        // A true flag means the long-press command for that button may still be sent; onTouch
        // clears it after one send and sets it again on release.
        UP_FLAG = true;
        BOTTOM_FLAG = true;
        LEFT_FLAG = true;
        RIGHT_FLAG = true;
        ENLARGE_FLAG = true;
        NARROW_FLAG = true;
    }

    @Override
    public void onBackPressed() {
        // Back first returns a zoomed tile to the normal wall through zoomVideo(0); only an
        // unzoomed wall leaves the activity.
        if (operationWall.isZoomOut()) {
            operationWall.zoomVideo(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        flMain = findViewById(R.id.main);
        // The wall is built for userId, so initData must have run before this line.
        operationWall = new OperationWall.Bulider(OperationWallActivity.this, userId).build();
        flMain.addView(operationWall);
        tvTitle = findViewById(R.id.tv_title);
        String title;
        // An empty or missing nickname falls back to the app name as the title.
        if (TextUtils.isEmpty(nickName)) {
            title = getResources().getString(R.string.app_name);
        } else {
            title = nickName;
        }
        tvTitle.setText(title);
        btnMic = findViewById(R.id.btn_mic);
        btnResetVideo = findViewById(R.id.iv_pic);

        mOPtionBottomBar = findViewById(R.id.view_option_bottombar);
        mOPtionTopBar = findViewById(R.id.view_option_topbar);

        btnUp = findViewById(R.id.bottom_up);
        btnBottom = findViewById(R.id.bottom_bottom);
        btnLeft = findViewById(R.id.bottom_left);
        btnRight = findViewById(R.id.bottom_right);
        btnEnlarge = findViewById(R.id.bottom_enlarge);
        btnNarrow = findViewById(R.id.bottom_narrow);
        btnReset = findViewById(R.id.bottom_reset);

        // Orders the tiles once the wall exists; this call adds no listeners.
        getShareLayoutData();
        btnUp.setOnTouchListener(this);
        btnBottom.setOnTouchListener(this);
        btnLeft.setOnTouchListener(this);
        btnRight.setOnTouchListener(this);
        btnEnlarge.setOnTouchListener(this);
        btnNarrow.setOnTouchListener(this);
        btnReset.setOnTouchListener(this);
        // Shows the bars and starts the 5 second hide timer.
        showOption();
        updateMicBtn();
    }

    /**
     * Set once by getShareLayoutData to record whether the shown member holds the share focus or
     * one of the two focus slots.
     */
    private boolean isShareFocus = false, isFocus2 = false, isFocus1 = false;

    private void getShareLayoutData() {
        // During a screen share only shareID is compared; otherwise each non-empty focus id is
        // checked. For example, with no share and focusID2 equal to userId, only isFocus2 becomes
        // true.
        if (helper.isScreenShareStart()) {
            if (helper.hasShareFocus()) {
                isShareFocus = userId.equals(helper.shareID);
            }
        } else {
            if (helper.isFocus()) {
                if (!TextUtils.isEmpty(helper.focusID1)) {
                    isFocus1 = userId.equals(helper.focusID1);
                }
                if (!TextUtils.isEmpty(helper.focusID2)) {
                    isFocus2 = userId.equals(helper.focusID2);
                }
            }
        }
        DBLog.i("isShareFocus: " + isShareFocus + " isFocus1: " + isFocus1 + " isFocus2: " + isFocus2);
        // Without a stored layout the wall shows its default order, as for a member not in focus.
        if ((isShareFocus || isFocus1 || isFocus2) && !TextUtils.isEmpty(helper.getLayout(userId))) {
            // The stored layout is the same JSON that layoutOperation parses for live layout
            // commands.
            String layout = helper.getLayout(userId);
            layoutOperation(layout);
        } else {
            operationWall.defaultShow();
        }
    }


    @Override
    public void setListener() {
        initCallback();
        // Gestures on the wall: a long press asks to close a tile, a double tap zooms it, and a
        // single tap toggles the bars.
        operationWall.setOperationListener(new OperationWall.OperationListener() {
            @Override
            public void onLongClick(int position) {
                DBLog.i("长按： " + position);
                closeVideo(position);
            }

            @Override
            public void onDoubleClick(int position) {
                DBLog.i("双击： " + position);
                operationWall.zoomVideo(position);
            }

            @Override
            public void onClick(int position) {
                DBLog.i("单击： " + position);
                // A true BAR_SHOW means the bars are currently hidden. A tap while they are hidden
                // shows them and clears the flag; a tap while they are visible hides them and sets
                // it.
                if (BAR_SHOW) {
                    showOption();
                    BAR_SHOW = false;
                } else {
                    hideOption();
                    BAR_SHOW = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wall and both callbacks are released here, so no remote command or video event
        // reaches the destroyed views.
        operationWall.destroy();
        GATVideoRoomUtil.unRegisterMgrCallBack(crMgrCallback);
        GATVideoRoomUtil.unregisterCallback(mMeetingCallback);
        nickName = "";
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        // Clears all pending messages, so the hide timer cannot change views after destruction.
        mMainHandler.removeCallbacksAndMessages(null);
        GATApplication.onActivityDestroy(this);
    }

    private GATMgrCallback crMgrCallback;
    private void initCallback() {

        // Each incoming command is first parsed as a BaseSignal only to read its action; actions
        // not listed in the switch are ignored.
        crMgrCallback = new GATMgrCallback() {

            @Override
            public void notifyCmdData(String sourceUserId, String data) {
                BaseSignal json = gson.fromJson(data, BaseSignal.class);
                String action = json.getAction();
                switch (action) {
                    case "setlayout":
                    case "setsharelayout":
                        DBLog.i(data);
                        // The raw JSON is passed on, and layoutOperation parses it again as a
                        // ShareLayoutSignal.
                        layoutOperation(data);
                        break;
                    case "endmeeting":
                        showToast(R.string.meeting_over);
                        // Opens the home screen; this activity is not finished here, and onDestroy
                        // releases it later.
                        startActivity(MeetingHomeActivity.createIntent(OperationWallActivity.this));
                        break;
                    case "removeuser":
                        showToast(R.string.host_remove_self);
                        startActivity(MeetingHomeActivity.createIntent(OperationWallActivity.this));
                        break;
                    case "isopencamera":           //主持人权限控制当前用户摄像头
                        // Opening the camera waits for the user to confirm the dialog, while a
                        // close request shuts the local camera at once with a toast.
                        OpenCamera op = gson.fromJson(data, OpenCamera.class);
                        boolean isOpen = op.isOpen();
                        if (isOpen) {
                            ConfirmNiceDialog.newInstance().setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    GATVideoRoomUtil.openVideo(GATVideoRoomUtil.getMyUserID());
                                }
                            }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
                        } else {
                            showToast(R.string.host_close_camera);
                            GATVideoRoomUtil.closeVideo(GATVideoRoomUtil.getMyUserID());
                        }
                        break;
                }
            }

        };
        // Both callbacks are registered here and unregistered in onDestroy, so they stay active
        // for the activity's whole life.
        GATVideoRoomUtil.registerMgrCallBack(crMgrCallback);
        GATVideoRoomUtil.registerCallback(mMeetingCallback);
    }


    private GATMeetingCallback mMeetingCallback = new GATMeetingCallback() {

        @Override
        public void notifyVideoData(UsrVideoId usrVideoId, long a_ts) {
            // Only a frame from the shown member closes the loading dialog, and only while it is
            // still loading.
            if (usrVideoId.userId.equals(userId) && isLoading()) {
                destoryDialog();
            }
        }

        @Override
        public void audioStatusChanged(String userId, ASTATUS a_old, ASTATUS a_new) {
            super.audioStatusChanged(userId, a_old, a_new);
            // Only changes to the local user's audio refresh the mic icon.
            if (userId.equals(GATVideoRoomUtil.getMyUserID())) {
                updateMicBtn();
            }
        }

        @Override
        public void videoStatusChanged(String userId, VSTATUS a_old, VSTATUS a_new) {
            if (userId.equals(OperationWallActivity.this.userId)) {
                //视频状态改变
            }
        }

        @Override
        public void videoDevChanged(String userId) {
            if (userId.equals(OperationWallActivity.this.userId)) {
                //监听视频设备改变
            }
        }
    };

    private void updateMicBtn() {
        // AOPENING counts as open, so the icon switches to open as soon as opening starts.
        ASTATUS status = GATVideoMeeting.getInstance().getAudioStatus(GATVideoMeeting.getInstance().getMyUserID());
        if (status == ASTATUS.AOPEN || status == ASTATUS.AOPENING) {
            btnMic.setImageResource(R.mipmap.mic_opened);
        } else {
            btnMic.setImageResource(R.mipmap.mic_closed);
        }
    }

    private void showToast(int resID) {
        ToastUtils.custom(getString(resID));
    }

    /**
     * 布局操作
     */
    private void layoutOperation(String data) {
        // Empty data is ignored. A layout of "a,b,c" for this member is split into ["a","b","c"]
        // and handed to the wall to reorder its tiles.
        if (!TextUtils.isEmpty(data)) {
            DBLog.i("layout: " + data);
            ShareLayoutSignal layoutSingnal = gson.fromJson(data, ShareLayoutSignal.class);
            if (userId.equals(layoutSingnal.getUserid())) {
                String lay = layoutSingnal.getLayout();
                String[] split = lay.split(",");
                DBLog.i("lay: " + lay);
                reSort(split);
            }
        }
    }

    private void reSort(String[] split) {
        operationWall.setSort(split);
    }

    /**
     * Asks before closing a tile; on confirm it switches the restore icon to active and sets
     * isCloseVideo so the restore button works.
     */
    private void closeVideo(final int index) {
        new DialogUtils(OperationWallActivity.this, R.style.dialog, "是否关闭此路图像？", new DialogUtils.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    btnResetVideo.setImageResource(R.mipmap.mirco_pic);
                    isCloseVideo = true;
                    operationWall.closeVideo(index);
                }
            }
        }).setTitle("温馨提示").show();
    }

    /**
     * Dispatches clicks by view id for exit, mic toggle and restore of closed tiles.
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_meeting) {
            onBackPressed();
        } else if (id == R.id.fl_mic) {
            showOption();
            // Toggles the local mic and then redraws the icon from the current audio status.
            GATVideoRoomUtil.closeAndOpenMic(GATVideoRoomUtil.getMyUserID());
            updateMicBtn();
        } else if (id == R.id.iv_pic) {
            showOption();
            // Restoring brings back every closed tile and greys the icon again; with nothing
            // closed it only shows a hint.
            if (isCloseVideo) {
                isCloseVideo = false;
                btnResetVideo.setImageResource(R.mipmap.mirco_pic_gray);
                if (operationWall != null) {
                    operationWall.restoreVideos();
                }
            } else {
                ToastUtils.custom("暂无关闭的图像，您可以长按关闭某一路小图像");
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touchTime is the number of milliseconds since the finger went down, used to tell a tap
        // from a hold.
        int action = event.getAction();
        long startTime = event.getDownTime();
        long endTime = event.getEventTime();
        long touchTime = endTime - startTime;
        switch (action) {
            // While the finger is held, the first move event after 1000 ms sends the continuous
            // command and clears that button's flag, so later move events send nothing more. For
            // example, pressing up and moving at 1200 ms sends "top" once.
            case MotionEvent.ACTION_MOVE:
                showOption();
                int id = v.getId();
                if (touchTime > 1000) {
                    if (id == R.id.bottom_up) {
                        if (UP_FLAG) {
                            operationSignal.setControlcommand("top");
                            sendOrder();
                            UP_FLAG = false;
                        }
                    } else if (id == R.id.bottom_bottom) {
                        if (BOTTOM_FLAG) {
                            operationSignal.setControlcommand("bottom");
                            sendOrder();
                            BOTTOM_FLAG = false;
                        }
                    } else if (id == R.id.bottom_left) {
                        if (LEFT_FLAG) {
                            operationSignal.setControlcommand("left");
                            sendOrder();
                            LEFT_FLAG = false;
                        }
                    } else if (id == R.id.bottom_right) {
                        if (RIGHT_FLAG) {
                            operationSignal.setControlcommand("right");
                            sendOrder();
                            RIGHT_FLAG = false;
                        }
                    } else if (id == R.id.bottom_enlarge) {
                        if (ENLARGE_FLAG) {
                            operationSignal.setControlcommand("zoomin");
                            sendOrder();
                            ENLARGE_FLAG = false;
                        }
                    } else if (id == R.id.bottom_narrow) {
                        if (NARROW_FLAG) {
                            operationSignal.setControlcommand("zoomout");
                            sendOrder();
                            NARROW_FLAG = false;
                        }
                    }
                }
                break;
            // On release, a hold longer than 1000 ms sends "stop" or "zoomstop" and sets the flag
            // again, while a shorter press sends a one-step command. For example, releasing up
            // after 300 ms sends "shorttop".
            case MotionEvent.ACTION_UP:
                int id1 = v.getId();
                // 长按松开发送停止,短按发送单步命令
                if (id1 == R.id.bottom_up) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("stop");
                        UP_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shorttop");
                    }
                } else if (id1 == R.id.bottom_bottom) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("stop");
                        BOTTOM_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shortbottom");
                    }
                } else if (id1 == R.id.bottom_left) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("stop");
                        LEFT_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shortleft");
                    }
                } else if (id1 == R.id.bottom_right) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("stop");
                        RIGHT_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shortright");
                    }
                } else if (id1 == R.id.bottom_enlarge) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("zoomstop");
                        ENLARGE_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shortzoomin");
                    }
                } else if (id1 == R.id.bottom_narrow) {
                    if (touchTime > 1000) {
                        operationSignal.setControlcommand("zoomstop");
                        NARROW_FLAG = true;
                    } else {
                        showOption();
                        operationSignal.setControlcommand("shortzoomout");
                    }
                } else if (id1 == R.id.bottom_reset) {
                    // Reset sends the same command however long the press lasted.
                    showOption();
                    operationSignal.setControlcommand("reset");
                } else {
                    operationSignal.setControlcommand("");
                }
                // Exactly one command is sent for each release, whichever branch set it.
                sendOrder();
                break;
        }
        // Returning true consumes the touch, so this listener keeps getting the move and up events
        // that follow the down.
        return true;
    }

    /**
     * Runs on the thread that creates the activity and carries only the delayed hide message.
     */
    public Handler mMainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message a_msg) {
            switch (a_msg.what) {
                case MSG_HIDE_OPTION:
                    hideOption();
                    // Marks the bars as hidden, so the next tap on the wall shows them again.
                    BAR_SHOW = true;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void showOption() {
        // Removing the pending hide before posting a new one restarts the 5 second timer on each
        // call.
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        boolean judgeCompere = GATHelper.getInstance().judgeCompere();
        // The bottom control bar is shown only when judgeCompere returns true; the top bar is
        // always shown.
        if (judgeCompere){
            mOPtionBottomBar.setVisibility(View.VISIBLE);
        } else {
            mOPtionBottomBar.setVisibility(View.GONE);
        }
        mOPtionTopBar.setVisibility(View.VISIBLE);
        // The bars hide 5000 ms after the last call, unless another interaction restarts the
        // timer.
        mMainHandler.sendEmptyMessageDelayed(MSG_HIDE_OPTION, 5 * 1000);
    }

    private void hideOption() {
        // Cancels the pending hide, because the bars are already being hidden now.
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        mOPtionBottomBar.setVisibility(View.GONE);
        mOPtionTopBar.setVisibility(View.GONE);
    }

    private void sendOrder(){
        // The whole signal is serialized and sent to the shown member, for example action
        // cameracontrol, platform androidYp and control command top.
        GATVideoMgr.getInstance().sendCmd(userId, gson.toJson(operationSignal));
        DBLog.i(operationSignal);
    }
}
