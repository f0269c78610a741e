/*
 * Runs the meeting login screen: it keeps the video SDK logged in in the background and lets the
 * user join a room either as a guest or as host. Every login attempt goes through an MSG_LOGIN
 * message on mHandler into doLogin. The GATMgrCallback results then either close the loading
 * dialog or schedule another attempt, and retries are capped by the relink counter held in
 * GATHelper. A confirm tap validates the fields and asks the login presenter to enter the room.
 * Host joins continue through the host presenter's password check and host assignment before
 * MeetingHomeActivity starts. Room IDs arriving over EventBus are kept most-recent-first,
 * persisted as JSON and offered in a bottom dialog.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.host.HostContract;
import cn.com.dratalia.gatmeetingsdk.function.host.HostPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginConstract;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.function.update.DownloadActivity;
import cn.com.dratalia.gatmeetingsdk.network.response.UpdateVersion;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseActivity;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.ExampleUtil;
import cn.com.dratalia.gatmeetingsdk.util.GATErrorToast;
import cn.com.dratalia.gatmeetingsdk.util.NetWorkUtils;
import cn.com.dratalia.gatmeetingsdk.util.RoomIDHistoryUtil;
import cn.com.dratalia.gatmeetingsdk.util.SPUtils;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.ClearEditText;
import cn.com.dratalia.gatmeetingsdk.view.PermissionDialogView;
import cn.com.dratalia.gatmeetingsdk.view.dialog.RoomHistoryDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.UpdateAppDialog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoSDK;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.ServeConfigure;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能:GAT登入界面<br>
 * <p>
 */
public class GATLoginActivity extends BaseActivity implements LoginConstract.LoginView, HostContract.View{

    /* 日志标识 */
    private static final String TAG = "GATLoginActivity";
    /**
     * Request code used both for the first permission request and for the re-request from the
     * explanation dialog; onRequestPermissionsResult reacts only to this code.
     */
    public static int REQUEST_PHONE_STATE = 32;

    private ClearEditText etMeetID;//会议ID
    private ClearEditText etNickName;//用户昵称
    private ClearEditText etPassword;//会议密码
    private SwitchButton ckCamera;//开启视频
    private SwitchButton ckMic;//开启麦克风
    private TextView tvVersion;//版本号
    private ImageView btnFold;//展开下拉房间号
    private View llPass;

    LoginConstract.Presenter presenter;

    HostContract.Presenter hostPresenter;

    /**
     * Room history with the newest entry at index 0; after initData it is never null, and
     * showHistoryButton and the history dialog both read it.
     */
    private List<RoomIdHistoryBean.RoomBean> roomIdList;

    /**
     * Set by update(); while non-null, onResume re-shows the update dialog, and a forced update
     * blocks the back button.
     */
    private UpdateVersion.Data updateVer;

    /**
     * Built only when a permission result is denied, and reset to null by either button so the
     * next denial builds a fresh one.
     */
    private PermissionDialogView dialog;//带权限的Dialog
    private SwitchButton ckHost;
    private RoomIDHistoryUtil roomHistoryUtil;

    /**
     * SPUtils key for the nickname, saved on entering a meeting and restored in onResume.
     */
    private final String NICK_NAME = "nickName";
    private final String ROOM_ID_HISTORY = "roomIdHistory";
    /**
     * All four permissions are requested together whenever any one of them is missing.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    public static Intent createIntent(Context ctx) {
        Intent intent = new Intent(ctx, GATLoginActivity.class);

        return intent;
    }

    /* 最近一次的登录数据 */
    private LoginDat mLoginData = null;
    /* 登录重试发送点 */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Only MSG_LOGIN does work here; every immediate or delayed login retry ends up in this
        // method, so removing a pending MSG_LOGIN anywhere cancels a scheduled retry.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN:
                    doLogin();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    private static final int MSG_LOGIN = 0;
    /**
     * These three keys name the entries of the map passed between this screen and the presenters:
     * the room id at entry, the password added in hostLogin and the host id added in
     * checkHostSuccess.
     */
    private static final String CONFIG_ROOM_ID = "RoomId";
    private static final String CONFIG_ROOM_PASS = "password";
    private static final String CONFIG_ROOM_HOSTID = "HostId";

    /**
     * 功能: 发送登录命令<br>
     * 描述: <br>
     */
    private void sendLoginHandler() {
        // Removing before sending keeps at most one MSG_LOGIN pending, so two quick drops cause a
        // single login attempt rather than two.
        mHandler.removeMessages(MSG_LOGIN);
        mHandler.sendEmptyMessage(MSG_LOGIN);

    }

    //GATMgrCallback Start
    private GATMgrCallback mMgrCallback = new GATMgrCallback() {
        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
            // The loading dialog goes back up while the retry is pending.
            enableOption(false);
            mHandler.removeMessages(MSG_LOGIN);

            DBLog.i("登录失败: " + sdkErr);

            // A login-state error logs out first and retries at once; any other error waits 5000
            // ms. Each retry passes through doLogin, which raises the relink counter.
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                GATVideoRoomUtil.logout();
                mHandler.sendEmptyMessage(MSG_LOGIN);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 5000);
            }
        }

        @Override
        public void loginSuccess(String usrID, String cookie) {
            Log.d(TAG, "onLoginSuccess");

            // 退出自动登录动画
            enableOption(true);
            // Success cancels any pending retry and resets the counter to 0, so a later drop gets
            // the full retry budget again. The next lines read mLoginData, which doLogin fills
            // when it starts a login.
            mHandler.removeMessages(MSG_LOGIN);
            GATHelper.getInstance().setReLinkCount(0);
            // 把昵称写入APP缓存
            VideoSDKHelper.getInstance().setNickName(mLoginData.nickName);
            GATHelper.getInstance().init();
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
            // On a dropped connection the loading dialog is shown, a login is queued immediately
            // and the error is toasted.
            enableOption(false);
            // 显示掉线状态 并重新登录
            sendLoginHandler();
            GATErrorToast.error(sdkErr);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A pending update notice is shown again on return, unless the update dialog is already
        // showing.
        if (updateVer != null && !UpdateAppDialog.newInstance().getShowsDialog()) {
            updateDialog();
        }
        //显示上一次的昵称
        String name = SPUtils.getString(NICK_NAME, "");
        // Restores the saved nickname and puts the cursor at its end; for example, "Tom" leaves
        // the cursor at position 3.
        etNickName.setText(name);
        etNickName.setSelection(name.length());

        // An empty domain means the base URL has not been obtained yet, so it is fetched again
        // unless isLoading() reports true, which avoids a duplicate request.
        if (TextUtils.isEmpty(GATApplication.getApplication().getDomain())) {
            if (!isLoading()) {
                presenter.getBaseURL();
            }
        }
    }

    /***
     * 初始化View
     */
    @Override
    protected void initView() {
        // Registered before any login can start so that no result is missed; onDestroy unregisters
        // it.
        GATVideoMgr.getInstance().registerCallback(mMgrCallback);
        requesPermission();
        initViews();
    }

    @Override
    public int setLayoutId() {
        //隐藏statusbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = R.layout.activity_login;
        return layoutId;
    }

    private void requesPermission() {
        // Runtime permission checks exist only from API 23 (M) onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.CAMERA);
            int permissionRead = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int perWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int perPhone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (!checkPermission(permission) || !checkPermission(permissionRead) || !checkPermission(perWrite)
                    || !checkPermission(permission) || !checkPermission(perPhone)) {
                requestPermissions(permissions, REQUEST_PHONE_STATE);
            }
        }
    }

    /**
     * Turns a checkSelfPermission result into true only for PERMISSION_GRANTED.
     */
    private boolean checkPermission(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request produced no answers, so there is nothing to act
        // on.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (requestCode == REQUEST_PHONE_STATE) {
            // Only the first result decides; it matches WRITE_EXTERNAL_STORAGE, the first entry of
            // the permissions array, because results follow request order.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (dialog == null) {
                    dialog = new PermissionDialogView(this);
                    dialog.setMessage(R.string.dialog_permission);
                    dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks again with the same request code, so the new answer comes back
                            // into this method.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                requestPermissions(permissions, REQUEST_PHONE_STATE);
                            }
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                }
            }
        }
    }

    private void initViews() {
        // The loading dialog is up from the start unless the SDK is already logged in.
        enableOption(GATVideoRoomUtil.isLogin());
        tvVersion = findViewById(R.id.version);
        // The version label is a fixed string, not read from the package info.
        String version = "V0.8.4";
        tvVersion.setText(version);

        etMeetID = findViewById(R.id.et_meetid);
        etNickName = findViewById(R.id.et_nickname);
        etPassword = findViewById(R.id.et_meetpassword);
        ckCamera = findViewById(R.id.cb_vio);
        ckMic = findViewById(R.id.cb_mic);
        llPass = findViewById(R.id.ll_pass);
        ckHost = findViewById(R.id.cb_host);


        btnFold = findViewById(R.id.ivFold);
        // Reads roomIdList.size(), so roomIdList must already be non-null, which initData
        // guarantees.
        showHistoryButton();

        ckHost.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The password row is visible only in host mode; INVISIBLE keeps its layout space,
                // so the form does not shift.
                llPass.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void setListener() {

        btnFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRoomId();
            }
        });

    }

    private void showRoomId() {
        // With no history there is nothing to pick, so no dialog is opened.
        if (roomIdList == null || roomIdList.size() < 1) {
            return;
        }

        // The arrow flips up while the dialog is open; the dialog's dismiss callback flips it back
        // down.
        btnFold.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
        hideSoftKeyBoard();
        createRoomDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog.clean();
        }

        // Cancelling the pending retry stops the handler from running doLogin after destruction;
        // the callback is then unregistered and the SDK logged out.
        mHandler.removeMessages(MSG_LOGIN);
        GATVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        GATVideoRoomUtil.logout();
        GATApplication.onActivityDestroy();

        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    private boolean checkMeetID(String meetId) {
        boolean result = false;
        // Examples: "" shows meeting_id_null; "abc" and "12345678901" (too large for an int) both
        // throw and stay at -1; "-3" parses but is negative; all three show meeting_id_error,
        // while "0" is accepted.
        if (TextUtils.isEmpty(meetId)) {
            showMsg(R.string.meeting_id_null);
        } else {
            int meetNumber = -1;
            try {
                // On a parse failure meetNumber stays -1, so the check below rejects it.
                meetNumber = Integer.parseInt(meetId);
            } catch (Exception ex) {

            }
            if (meetNumber < 0) {
                showMsg(R.string.meeting_id_error);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 功能:唯一的点击事件<br>
     * 描述:<br>
     *
     * @param v
     */
    public void onViewClick(View v) {

        // A manual tap resets the relink counter so that this attempt gets the full ten tries.
        if (v.getId() == R.id.btn_queren) {
            GATHelper.getInstance().setReLinkCount(0);
            // When not logged in, the tap only starts a login; the user must tap again once it
            // succeeds to actually join.
            if (!GATVideoRoomUtil.isLogin()) {
                doLogin();
            } else {
                String meetIDStr = etMeetID.getText().toString();
                if (checkMeetID(meetIDStr)) {
                    String nickName = etNickName.getText().toString();
                    if (TextUtils.isEmpty(nickName)) {
                        showMsg(R.string.name_null);
                    } else {
                        String pass = etPassword.getText().toString();
                        // A password is required only when the host switch is on.
                        if (ckHost.isChecked() && TextUtils.isEmpty(pass)) {
                            showMsg(R.string.host_pass_null);
                        } else {
                            //判断有无网络
                            if (!NetWorkUtils.isNetworkConnected(this)) {
                                showMsg(getString(R.string.net_not));
                            } else {
                                // The loading dialog opened here is closed by getInRoomSuccess,
                                // setHostSuccess or dismiss.
                                showLoading();
                                // The map carries only the room id at this point; hostLogin adds
                                // the password later for host joins.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put(CONFIG_ROOM_ID, meetIDStr);
                                presenter.getInRoom(hashMap, ckHost.isChecked());
                            }
                        }
                    }
                }
            }
        }
    }

    private void doLogin() {
        // The counter rises before the check, so starting from 0, calls 1 through 10 attempt a
        // login and the 11th gives up.
        GATHelper.getInstance().addReLinkCount();
        mHandler.removeMessages(MSG_LOGIN);
        // 重连10次关闭视频会议
        if (GATHelper.getInstance().getReLinkCount() > 10) {
            closeLoading();
            // Broadcasts the String event "关闭" (close) on EventBus and tells the user they have
            // left the meeting.
            EventBus.getDefault().post(new String("关闭"));
            showMsg("对不起，由于网络原因，您已离开会议");
        } else {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                closeLoading();
                showMsg(getString(R.string.net_not));
                // Without a network, the attempt is retried in 5000 ms, and each retry still
                // counts toward the limit of 10.
                mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 5000);
            } else if (!GATVideoRoomUtil.isLogin()) {
                String nickName = etNickName.getText().toString();
                // The private account comes from ExampleUtil.getImei, given this activity and the
                // nickname.
                String privAcnt = ExampleUtil.getImei(GATLoginActivity.this, nickName);
                doLogin(nickName, privAcnt);
            }
        }

    }

    private void doLogin(String nickName, String privAcnt) {
        String server = GATApplication.getApplication().getRoomDomain();
        String authAcnt = GATApplication.getApplication().getRoomAuthAcnt();
        String authPswd = GATApplication.getApplication().getRoomAuthPswd();
        // Each of server, account and password falls back to a built-in default when the
        // application value is empty; otherwise the application value is read again.
        if (TextUtils.isEmpty(server)) {
            server = "www.qualerex.com";
        } else {
            server = GATApplication.getApplication().getRoomDomain();
        }

        if (TextUtils.isEmpty(authAcnt)) {
            authAcnt = "YOUR_AUTH_ACCOUNT";
        } else {
            authAcnt = GATApplication.getApplication().getRoomAuthAcnt();
        }

        if (TextUtils.isEmpty(authPswd)) {
            authPswd = ServeConfigure.DEFAULT_PSWD;
        } else {
            authPswd = GATApplication.getApplication().getRoomAuthPswd();
        }

        DBLog.d("server:" + server + "     authAcnt:" + authAcnt);
        // The server address must be set before login is called.
        GATVideoSDK.getInstance().setServerAddress(server);
        LoginDat loginDat = new LoginDat();
        loginDat.nickName = nickName;
        loginDat.privAcnt = privAcnt;
        loginDat.authAcnt = authAcnt;
        loginDat.authPswd = authPswd;
        // Login runs asynchronously and reports back through mMgrCallback.
        GATVideoRoomUtil.login(loginDat);
        enableOption(false);
        mHandler.removeMessages(MSG_LOGIN);
        // Stored for later use: loginSuccess reads its nickname, while checkHostSuccess and
        // enterMyMeetingFragmentActivity read its privAcnt.
        mLoginData = loginDat;
    }

    /***
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The history file opened here stays in roomHistoryUtil for saveRoomId2SP.
        roomHistoryUtil = new RoomIDHistoryUtil().openFile(this);
        String roomIdHistory = roomHistoryUtil.getString(ROOM_ID_HISTORY, "");
        if (!TextUtils.isEmpty(roomIdHistory)) {
            // Parses the JSON that saveRoomId2SP wrote.
            RoomIdHistoryBean bean = new Gson().fromJson(roomIdHistory, RoomIdHistoryBean.class);
            roomIdList = bean.getRoomIDs();
        }

        // The parsed bean may hold no list; from here on roomIdList is never null.
        if (roomIdList == null) {
            roomIdList = new ArrayList<>();
        }

        // presenter is used on the next line, so it must already have been assigned through
        // setPresenter by this point.
        new LoginPresenterImpl(this);
        // Once the base URL is known, setUrl starts the background login if the SDK is not logged
        // in.
        presenter.getBaseURL();
        presenter.getVersion();

        new HostPresenterImpl(this);
        // Subscribes updateHistory to RoomBean events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void enableOption(boolean enable) {
        // false means busy, which shows the loading dialog; true means ready, which removes it.
        if (!enable) {
            showLoading();
        } else {
            destoryDialog();
        }
    }

    @Override
    public void setPresenter(LoginConstract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(HostContract.Presenter presenter) {
        this.hostPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onError() {
        showMsg(getString(R.string.net_not_good));
    }

    @Override
    public void showMsg(CharSequence msg) {
        ToastUtils.custom(msg);
    }

    public void showMsg(int msg) {
        showMsg(getString(msg));
    }

    @Override
    public void showLoading() {
        createDialog(false);
    }

    @Override
    public void closeLoading() {
        destoryDialog();
    }

    @Override
    public void setUrl() {
        // Starts the login through the handler only when the SDK is not logged in yet.
        if (!GATVideoRoomUtil.isLogin()) {
            sendLoginHandler();
        }
    }


    private void enterMyMeetingFragmentActivity(String meetID, String meetPswd, String nickName
            , boolean isHost) {
        // The meeting id goes into the GATHelper singleton, and the nickname is saved so onResume
        // can restore it.
        GATHelper.getInstance().mMeetID = meetID;
        SPUtils.saveString(NICK_NAME, nickName);
        Intent intent = new Intent(GATLoginActivity.this, MeetingHomeActivity.class);
        // The password and nickname reach MeetingHomeActivity through its static fields, while the
        // mic and camera choices travel as intent extras.
        MeetingHomeActivity.mMeetPswd = meetPswd;
        MeetingHomeActivity.nickName = nickName;
        if (isHost) {
            // A host entry records this login's private account as compereID.
            GATHelper.getInstance().compereID = mLoginData.privAcnt;
        }
        intent.putExtra("is_mic", ckMic.isChecked());
        intent.putExtra("is_camera", ckCamera.isChecked());
        startActivity(intent);
        // Clears the password so it is not left in the form on return.
        etPassword.setText("");
    }

    @Override
    public void onBackPressed() {
        // During a forced update the back press is swallowed, so this screen cannot be left.
        if (updateVer != null && updateVer.isForceUpdate()) {
            DBLog.i("强制更新");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void update(UpdateVersion.Data data) {
        updateVer = data;
        updateDialog();
    }

    @Override
    public void hostLogin(HashMap<String, String> hashMap) {
        // Adds the typed password to the map and hands it to the host presenter for verification.
        hashMap.put(CONFIG_ROOM_PASS, etPassword.getText().toString());
        hostPresenter.checkHostPass(hashMap);
    }

    @Override
    public void getInRoomSuccess(HashMap<String, String> map) {
        // A guest entry passes an empty meeting password and isHost false.
        enterMyMeetingFragmentActivity(map.get(CONFIG_ROOM_ID), "", etNickName.getText().toString(), false);
        closeLoading();
    }

    private void updateDialog() {
        // A forced update cannot be cancelled by tapping outside; choosing update opens
        // DownloadActivity with the update address from updateVer.
        UpdateAppDialog.newInstance()
                .setUpdateMsg(updateVer.getVersion_explain())
                .setForceUpdate(updateVer.isForceUpdate())
                .setUpdate(new UpdateAppDialog.UpdateCallback() {
                    @Override
                    public void update() {
                        DBLog.i("更新，取消");
                        Intent intent = DownloadActivity.createIntent(GATLoginActivity.this, updateVer.getVersion_update());
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        DBLog.i("，取消");
                    }
                })
                .setOutCancel(!updateVer.isForceUpdate())
                .setPosition(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void createRoomDialog() {
        // The dialog's positions are indexes into roomIdList, which selectItem relies on.
        RoomHistoryDialog.newInstance()
                .setItems(roomIdList)
                .setCallBack(new RoomHistoryDialog.OnClickCallBack() {
                    @Override
                    public void clear() {
                        clearHistory();
                    }

                    @Override
                    public void selectItem(int position) {
                        DBLog.i("--position: " + position);
                        RoomIdHistoryBean.RoomBean bean = roomIdList.get(position);
                        etMeetID.setText(bean.getId());
                        // Selecting a room fills in the id and simulates a tap on the confirm
                        // button, so it runs the same validation and join path as a manual tap.
                        findViewById(R.id.btn_queren).performClick();
                    }

                    @Override
                    public void dismiss() {
                        btnFold.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
                    }
                })
                .setMargin(0)
                .setOutCancel(true)
                .setPosition(Gravity.BOTTOM)
                .setHeight(0)
                .show(getSupportFragmentManager());
    }

    private void saveRoomId2SP() {
        RoomIdHistoryBean bean = new RoomIdHistoryBean();
        //超过10条则删除
        if (roomIdList.size() > 10) {
            roomIdList = roomIdList.subList(0, 10);
        }
        bean.setRoomIDs(roomIdList);

        roomHistoryUtil.setString(this, ROOM_ID_HISTORY, new Gson().toJson(bean));
    }

    @Subscribe
    public void updateHistory(RoomIdHistoryBean.RoomBean newBean) {
        // Any entry with the same id is removed before the new one is inserted, so ids never
        // repeat; the loop breaks right after the removal.
        if (roomIdList == null) {
            roomIdList = new ArrayList<>();
        } else {
            Iterator<RoomIdHistoryBean.RoomBean> iterator = roomIdList.iterator();
            while (iterator.hasNext()) {
                RoomIdHistoryBean.RoomBean bean = iterator.next();
                if (bean.getId().equals(newBean.getId())) {
                    roomIdList.remove(bean);
                    break;
                }
            }
        }

        // Example: [A, B, C] receiving B becomes [B, A, C], then the fold button is updated and
        // the list is saved.
        roomIdList.add(0, newBean);
        showHistoryButton();
        saveRoomId2SP();
    }

    void showHistoryButton() {
        // Hides the fold button whenever the history is empty.
        if (roomIdList.size() < 1) {
            btnFold.setVisibility(View.GONE);
        } else {
            btnFold.setVisibility(View.VISIBLE);
        }
    }

    private void clearHistory() {
        // Clearing also saves the empty list, so the history stays empty after a restart.
        roomIdList.clear();
        showHistoryButton();
        saveRoomId2SP();
    }

    @Override
    public void setHostSuccess(HashMap<String, String> map) {
        enterMyMeetingFragmentActivity(map.get(CONFIG_ROOM_ID), map.get(CONFIG_ROOM_PASS)
                , etNickName.getText().toString(), true);
        closeLoading();
    }

    /**
     * 检查Host 成功后设置主持人
     *
     * @param map
     */
    @Override
    public void checkHostSuccess(HashMap<String, String> map) {
        // The host id is this login's private account, which is then sent on to setHost.
        map.put(CONFIG_ROOM_HOSTID, mLoginData.privAcnt);
        hostPresenter.setHost(map);
    }

    @Override
    public void dismiss(String msg) {
        // Closes the loading dialog and toasts the message only when it is non-empty.
        closeLoading();
        if (!TextUtils.isEmpty(msg)) {
            showMsg(msg);
        }
    }
}
