package cn.com.dratalia.gatmeetingsdk.yuandasdk.tool;

import android.content.Context;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;

/**
 * 登录会话辅助类：记录是否已登录与登录的用户ID。
 * Its listener is registered in setContext, before any screen's, so the state is already current
 * when a screen's own loginSuccess or lineOff runs.
 */
public class VideoSDKHelper {
    private static final String TAG = "VideoSDKHelper";
    private static VideoSDKHelper mInstance = null;
    private Context mContext;
    private boolean mLogin = false;
    private String mLoginUserID = "";
    private String mNickName = "";

    private final GATMgrCallback mLoginCallback = new GATMgrCallback() {
        @Override
        public void loginSuccess(String usrID, String cookie) {
            mLogin = true;
            mLoginUserID = usrID;
        }

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie) {
            mLogin = false;
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF err) {
            mLogin = false;
        }
    };

    private VideoSDKHelper() {
    }

    public static VideoSDKHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new VideoSDKHelper();
            }
            return mInstance;
        }
    }

    /**
     * The application calls this once or more; the login listener is registered only once.
     */
    public void setContext(Context context) {
        if (mContext == null) {
            GATVideoMgr.getInstance().registerCallback(mLoginCallback);
        }
        mContext = context.getApplicationContext();
    }

    /**
     * 保存登录昵称
     */
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getLoginUserID() {
        return mLoginUserID;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void logout() {
        mLogin = false;
        GATVideoMgr.getInstance().logout();
    }

    /**
     * 以登录的用户ID进入会议
     */
    public void enterMeeting(int meetID, String pswd, String nickName) {
        GATVideoMeeting.getInstance().enterMeeting(meetID, pswd, mLoginUserID, nickName);
    }

    /**
     * This app starts no background check, so there is nothing to stop.
     */
    public void stopCheckBackground() {
    }
}
