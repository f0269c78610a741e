/*
 * Drives the steps from login to entering a meeting room, and keeps a short list of recently used
 * rooms. initData reads the nickname and room ID from the launching Intent, loads the room
 * history, builds the login and host presenters, and asks for the base URL. When setUrl is called
 * back, a MSG_LOGIN message is queued on mHandler and doLogin signs in through GATVideoRoomUtil.
 * The result comes back on mMgrCallback: success calls onLogin, which requests room entry, and
 * getInRoomSuccess then opens MeetingHomeActivity, while failures and line drops queue further
 * login messages. GATHelper's relink count is shared state that limits these retries, and it is
 * reset to zero after each successful login.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.host.HostContract;
import cn.com.dratalia.gatmeetingsdk.function.host.HostPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginConstract;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.network.response.UpdateVersion;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseActivity;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.ExampleUtil;
import cn.com.dratalia.gatmeetingsdk.util.GATErrorToast;
import cn.com.dratalia.gatmeetingsdk.util.NetWorkUtils;
import cn.com.dratalia.gatmeetingsdk.util.RoomIDHistoryUtil;
import cn.com.dratalia.gatmeetingsdk.util.SPUtils;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.PermissionDialogView;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoSDK;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.ServeConfigure;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogicActivity extends BaseActivity implements LoginConstract.LoginView, HostContract.View {

    private static final String CONFIG_ROOM_ID = "RoomId";
    private static final String CONFIG_ROOM_HOSTID = "HostId";
    private static final String CONFIG_ROOM_PASS = "password";
    /**
     * Request code used both for the initial permission request and for the retry from the dialog;
     * onRequestPermissionsResult only reacts to this code.
     */
    public static int REQUEST_PHONE_STATE = 0x20;
    private static final int MSG_LOGIN = 0;
    private static final String TAG = "GATLoginActivity";
    LoginConstract.Presenter presenter;
    HostContract.Presenter hostPresenter;
    /**
     * SharedPreferences key under which the nickname is stored when entering a meeting.
     */
    private final String NICK_NAME = "nickName";

    private PermissionDialogView dialog;

    private TextView tvVersion;
    /**
     * The whole array is requested together whenever any one of these permissions is missing.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    private RoomIDHistoryUtil roomHistoryUtil;
    private List<RoomIdHistoryBean.RoomBean> roomIdList;
    /**
     * Key inside the room history file whose value is the Gson JSON of a RoomIdHistoryBean.
     */
    private final String ROOM_ID_HISTORY = "roomIdHistory";


    private String nickName;
    private String roomId;

    /**
     * @param ctx    context
     * @param roomId 会议号
     * @param name   昵称
     * @return 启动本页面的 Intent
     */
    public static Intent createIntent(Context ctx, String roomId, String name) {
        // The extra keys "CONFIG_ROOM_ID" and "NICK_NAME" are the ones initData reads back, not
        // the values of the CONFIG_ROOM_ID and NICK_NAME constants.
        Intent intent = new Intent(ctx, LogicActivity.class);
        intent.putExtra("CONFIG_ROOM_ID", roomId);
        intent.putExtra("NICK_NAME", name);
        return intent;
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN:
                    doLogin();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private LoginDat mLoginData = null;

    /**
     * 设置handle 中的what 值，在发送前 mHandler.removeMessages(0);
     * <p>
     */
    private void sendLoginHandler() {
        // Removing first collapses repeated requests, so at most one pending MSG_LOGIN stays
        // queued.
        mHandler.removeMessages(MSG_LOGIN);
        mHandler.sendEmptyMessage(MSG_LOGIN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the base URL again only when no domain is known yet and no loading dialog is
        // showing, so a resume does not start a second request while one is running.
        if (TextUtils.isEmpty(GATApplication.getApplication().getDomain()) && !isLoading()) {
            presenter.getBaseURL();
        }
    }

    @Override
    protected void initView() {

        // Registered before any login can start, so no login result is missed; onDestroy removes
        // it again.
        GATVideoMgr.getInstance().registerCallback(mMgrCallback);
        requesPermission();
        initViews();
    }

    @Override
    public int setLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_logic;
    }

    private void requesPermission() {
        // Runtime permissions exist only from API 23; below that, nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    private boolean checkPermission(int permissionResult) {
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can deliver empty results, so this returns early before indexing.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_PHONE_STATE) {
            // Only the first result is examined, which for this request is WRITE_EXTERNAL_STORAGE,
            // the first entry of the permissions array.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The dialog is built only once; both buttons dismiss it and clear the field, so a
                // later denial builds it anew.
                if (dialog == null) {
                    dialog = new PermissionDialogView(LogicActivity.this);
                    dialog.setMessage(R.string.dialog_permission);
                    dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(permissions, REQUEST_PHONE_STATE);
                            }
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    });

                }
            }
        }
    }


    private void initViews() {
        // Shows the loading dialog unless a login session already exists, in which case any dialog
        // is closed.
        enableOption(GATVideoRoomUtil.isLogin());
        tvVersion = findViewById(R.id.version);
        String version = "V0.8.4";
        tvVersion.setText(version);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog.clean();
        }

        // Drops pending retries so doLogin cannot run on a destroyed activity, then ends the login
        // session and stops event delivery.
        mHandler.removeMessages(MSG_LOGIN);
        GATVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        GATVideoRoomUtil.logout();
        GATApplication.onActivityDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onLogin() {
        // Resets the retry budget on every call, so a fresh call gets the full count of doLogin
        // attempts.
        GATHelper.getInstance().setReLinkCount(0);
        if (!GATVideoRoomUtil.isLogin()) {
            doLogin();
        } else {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                showMsg(getString(R.string.net_not));
                return;
            }
            showLoading();//显示加载
            // The "RoomId" key here is the same one getInRoomSuccess reads through CONFIG_ROOM_ID.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RoomId", roomId);
            presenter.getInRoom(hashMap, false);
        }
    }

    /**
     * 执行登录
     */
    private void doLogin() {//执行登录
        // The counter goes up on every attempt, including handler retries. Starting from zero, the
        // 11th attempt without a reset sees 11 > 10, closes loading, posts a String event on
        // EventBus and stops retrying.
        GATHelper.getInstance().addReLinkCount();
        mHandler.removeMessages(MSG_LOGIN);
        if (GATHelper.getInstance().getReLinkCount() > 10) {
            closeLoading();
            EventBus.getDefault().post(new String("关闭"));
            showMsg("对不起，由于网络原因，您已离开会议");
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            closeLoading();
            showMsg(getString(R.string.net_not));
            // While offline, the attempt is repeated after 5000 ms; each repeat still counts
            // toward the limit above.
            mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 5 * 1000);
            return;
        }
        if (!GATVideoRoomUtil.isLogin()) {//登录
            // The private account is derived from the device through ExampleUtil.getImei and the
            // nickname.
            String privAcnt = ExampleUtil.getImei(this, nickName);
            doLogin(nickName, privAcnt);
        }

    }

    private void doLogin(String nickName, String privAcnt) {
        // The server address must be set on the SDK before login is called. The LoginDat is kept
        // in mLoginData because loginSuccess reads its nickname and the host path reads its
        // privAcnt.
        String server = GATApplication.getApplication().getRoomDomain();
        String authAcnt = "YOUR_AUTH_ACCOUNT";
        String authPswd = ServeConfigure.DEFAULT_PSWD;

        GATVideoSDK.getInstance().setServerAddress(server);
        LoginDat loginDat = new LoginDat();
        loginDat.nickName = nickName;
        loginDat.privAcnt = privAcnt;
        loginDat.authAcnt = authAcnt;
        loginDat.authPswd = authPswd;
        GATVideoRoomUtil.login(loginDat);
        // Shows loading until mMgrCallback reports a login result.
        enableOption(false);
        mHandler.removeMessages(MSG_LOGIN);
        mLoginData = loginDat;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        nickName = intent.getStringExtra("NICK_NAME");
        roomId = intent.getStringExtra("CONFIG_ROOM_ID");
        roomHistoryUtil = new RoomIDHistoryUtil().openFile(this);
        // An empty string means no saved history; otherwise the JSON is parsed into the list of
        // room beans.
        String roomIdHistory = roomHistoryUtil.getString(ROOM_ID_HISTORY, "");
        if (!TextUtils.isEmpty(roomIdHistory)) {
            RoomIdHistoryBean bean = new Gson().fromJson(roomIdHistory, RoomIdHistoryBean.class);
            roomIdList = bean.getRoomIDs();
        }

        // Guarantees a non-null list, also when the saved bean holds no list.
        if (roomIdList == null) {
            roomIdList = new ArrayList<>();
        }

        new LoginPresenterImpl(this);
        // Relies on the presenter field, which is assigned only in setPresenter, having been set
        // by the time the constructor above returns.
        presenter.getBaseURL();

        new HostPresenterImpl(LogicActivity.this);
        // Needed for updateHistory to receive RoomBean events; matched by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 不可操作时显示加载框，否则关闭加载框
     *
     * @param isEnable 是否可操作
     */
    private void enableOption(boolean isEnable) {
        if (!isEnable) {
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
    public void update(UpdateVersion.Data versionBean) {

    }

    @Override
    public void setUrl() {
        if (!GATVideoRoomUtil.isLogin()) {
            sendLoginHandler();
        }
    }


    private void enterMyMeetingFragmentActivity(String meetID, String meetPswd, String nickName, boolean isHost) {
        // The meeting ID and the static fields on MeetingHomeActivity must be set before
        // startActivity, since they are not passed as extras.
        GATHelper.getInstance().mMeetID = meetID;
        SPUtils.saveString(NICK_NAME, nickName);
        Intent intent = new Intent(this, MeetingHomeActivity.class);
        MeetingHomeActivity.mMeetPswd = meetPswd;
        MeetingHomeActivity.nickName = nickName;
        if (isHost) {
            // Needs a finished login, because mLoginData is assigned only in doLogin.
            GATHelper.getInstance().compereID = mLoginData.privAcnt;
        }
        intent.putExtra("is_mic", false);
        intent.putExtra("is_camera", false);
        startActivity(intent);
    }

    @Override
    public void hostLogin(HashMap<String, String> hashMap) {

    }

    @Override
    public void getInRoomSuccess(HashMap<String, String> map) {
        // Enters the meeting as a participant with an empty password.
        enterMyMeetingFragmentActivity(map.get(CONFIG_ROOM_ID), "", nickName, false);
        closeLoading();
    }


    private void saveRoomId2SP() {
        RoomIdHistoryBean bean = new RoomIdHistoryBean();
        // Keeps only the 10 most recent rooms; for example, 11 entries become indexes 0 to 9 and
        // the oldest is dropped. subList returns a view of the old list.
        if (roomIdList.size() > 10) {
            roomIdList = roomIdList.subList(0, 10);
        }
        bean.setRoomIDs(roomIdList);
        roomHistoryUtil.setString(this, ROOM_ID_HISTORY, new Gson().toJson(bean));
    }

    @Subscribe
    public void updateHistory(RoomIdHistoryBean.RoomBean newBean) {
        if (roomIdList != null) {
            boolean isSame = false;
            RoomIdHistoryBean.RoomBean oldBean = null;
            for (RoomIdHistoryBean.RoomBean roomBean : roomIdList) {
                if (roomBean.getId().equals(newBean.getId())) {
                    oldBean = roomBean;
                    isSame = true;
                    break;
                }
            }
            if (isSame && oldBean != null) {
                roomIdList.remove(oldBean);
            }
        } else {
            roomIdList = new ArrayList<>();
        }
        roomIdList.add(0, newBean);
        saveRoomId2SP();
    }


    @Override
    public void setHostSuccess(HashMap<String, String> map) {

    }

    @Override
    public void checkHostSuccess(HashMap<String, String> map) {

    }

    @Override
    public void dismiss(String msg) {
        // Always closes loading; a toast is shown only when the message is not empty.
        closeLoading();
        if (!TextUtils.isEmpty(msg))
            showMsg(msg);
    }


    private GATMgrCallback mMgrCallback = new GATMgrCallback() {
        @Override
        public void loginFail(com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF errcode, String errinfo) {
            enableOption(false);
            mHandler.removeMessages(MSG_LOGIN);
            DBLog.i("登录失败: " + errcode);
            // A login-state error is cleared by logging out and retrying at once; any other error
            // is retried after 5 s. Both routes pass through doLogin, so they count toward the
            // retry limit.
            if (errcode == com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                GATVideoRoomUtil.logout();
                mHandler.sendEmptyMessage(MSG_LOGIN);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 1000 * 5);
            }
        }

        @Override
        public void loginSuccess(String privAcnt, String meetPswd) {
            Log.d(TAG, "onLoginSuccess");
            enableOption(true);
            // Cancels any queued retry so that a success is not followed by another login. The
            // retry count is reset before onLogin, which goes on to request room entry now that
            // isLogin is true.
            mHandler.removeMessages(MSG_LOGIN);
            GATHelper.getInstance().setReLinkCount(0);
            VideoSDKHelper.getInstance().setNickName(mLoginData.nickName);
            GATHelper.getInstance().init();
            onLogin();
        }

        @Override
        public void lineOff(com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF errcode) {
            // After a disconnect, shows loading, queues a single re-login and shows a toast for
            // the error code.
            enableOption(false);
            sendLoginHandler();
            GATErrorToast.error(errcode);
        }
    };

}
