/*
 * Drives the login screen through three server calls, each answered through a NetRequestCallback.
 * getBaseURL fills in the application's domains and room credentials, then hands over to the
 * view's setUrl. getVersion compares the server version with a local one fixed in code and may
 * offer an update. getInRoom checks a room and routes to host login or ordinary entry. The view
 * passed in must implement LoginConstract.LoginView, because the success paths cast mView to it.
 * Success paths leave the loading indicator to the view, and every other path except getVersion's
 * request failure closes it here.
 */
package cn.com.dratalia.gatmeetingsdk.function.login;

import android.text.TextUtils;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.base.BasePresenterImpl;
import cn.com.dratalia.gatmeetingsdk.function.base.BaseView;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseURL;
import cn.com.dratalia.gatmeetingsdk.network.response.UpdateVersion;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.MD5Util;

import java.util.HashMap;

public class LoginPresenterImpl extends BasePresenterImpl implements LoginConstract.Presenter {

    /**
     * The view is taken as a raw BaseView. The superclass constructor calls its setPresenter with
     * this presenter before this constructor returns.
     */
    public LoginPresenterImpl(BaseView view) {
        super(view);
    }

    @Override
    public void getBaseURL() {
        // Loading is shown here and closed on every outcome except success, where setUrl is called
        // instead.
        mView.showLoading();
        NetWork.getBaseURL(BaseURL.class, new NetRequestCallback<BaseURL>() {
            @Override
            public void onNetRequestSuccess(BaseURL baseURL) {
                if (baseURL == null) {
                    mView.closeLoading();
                    return;
                }
                if ("200".equals(baseURL.getStatus())) {
                    BaseURL.Data data = baseURL.getData();
                    // All four values are written to the shared application object before setUrl
                    // is called.
                    GATApplication.getApplication().setDomain(data.getDomain());
                    GATApplication.getApplication().setRoomDomain(data.getRoom_domain());
                    GATApplication.getApplication().setRoomAuthAcnt(data.getAccount());
                    // Only the MD5Util.MD5 digest of the password is stored, not the password as
                    // received.
                    GATApplication.getApplication().setRoomAuthPswd(MD5Util.MD5(data.getPassword()));
                    DBLog.i("获取URL成功： " + data.getDomain() + "   " + data.getRoom_domain()+"==" + data.getAccount());
                    ((LoginConstract.LoginView) mView).setUrl();
                } else {
                    mView.closeLoading();
                    mView.showMsg(baseURL.getMessage());
                }
            }

            @Override
            public void onNetRequestFailed(String errorMsg, String url, int errorCode) {
                DBLog.e(errorCode + " " + errorMsg);
                // Only a null message is replaced here, so an empty message is shown as it is,
                // unlike getInRoom, which also replaces empty text.
                if (errorMsg == null) errorMsg = "网络异常";
                mView.closeLoading();
                mView.showMsg(errorMsg);
            }
        });

    }

    @Override
    public void getVersion() {
        // Shows no loading itself, though its null and non-200 paths call closeLoading.
        NetWork.getVersion(UpdateVersion.class, new NetRequestCallback<UpdateVersion>() {
            @Override
            public void onNetRequestSuccess(UpdateVersion updateVersion) {
                if (updateVersion == null) {
                    mView.closeLoading();
                    return;
                }
                DBLog.i(updateVersion);
                if ("200".equals(updateVersion.getStatus())) {
                    UpdateVersion.Data data = updateVersion.getData();
                    // Parsing stops at the first part that differs or fails; onV is parsed first,
                    // so a bad online part leaves the two equal and no update is offered.
                    int onV = 0, lV = 0;
                    String onlineVer = data.getVersion_num();//服务器
                    // The local version is a literal in the code, not read from the installed
                    // package.
                    String localVer = "0.8.4";//本地

                    // The versions are compared part by part, a missing part counting as 0: online
                    // "0.9" against local "0.8.4" compares 0 with 0, then 9 with 8, and offers an
                    // update.
                    // Only the online string is stripped of non-digits other than dots, so
                    // "v1.0.2" still gives 1.0.2; an empty part fails to parse.
                    char[] chars = onlineVer.toCharArray();
                    StringBuilder stringBuffer = new StringBuilder();
                    for (char c : chars) {
                        // && binds tighter than ||, so this keeps any digit or any dot.
                        if (c <= '9' && c >= '0' || c == '.')
                            stringBuffer.append(c);
                    }
                    onlineVer = stringBuffer.toString();
                    String[] onParts = onlineVer.split("\\."), lParts = localVer.split("\\.");
                    try {
                        // Trace: online "1.0.2" against "0.8.4" gives 1 and 0 at i = 0, the loop
                        // stops, and onV > lV. An equal "0.8.4" runs all three parts and ends with
                        // the two equal.
                        for (int i = 0; onV == lV && i < Math.max(onParts.length, lParts.length); i++) {
                            onV = i < onParts.length ? Integer.valueOf(onParts[i]) : 0;
                            lV = i < lParts.length ? Integer.valueOf(lParts[i]) : 0;
                        }
                    } catch (NumberFormatException ee) {
                        ee.printStackTrace();
                    }
                    DBLog.i("onlineVer: " + onlineVer + " localVer: " + localVer + " int : onV: " + onV + "  lV: " + lV);
                    // Only a strictly newer online version calls update. An equal or older one
                    // does nothing, and loading is left as it is.
                    if (onV > lV) {
                        ((LoginConstract.LoginView) mView).update(data);
                    }

                } else {
                    mView.closeLoading();
                }

            }

            @Override
            public void onNetRequestFailed(String errorMsg, String url, int errorCode) {
                // Only logs the error; the view is not told and loading is not closed.
                DBLog.e(errorCode + " " + errorMsg);
            }
        });
    }

    @Override
    public void getInRoom(final HashMap<String, String> map, final boolean isChecked) {
        // isChecked is captured and only chooses which view method gets the map on a "200" status.
        NetWork.post("api/client/v1/getRoomInNumber", map, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    mView.closeLoading();
                    return;
                }
                if ("200".equals(baseResponse.getStatus())) {
                    if (isChecked) {
                        ((LoginConstract.LoginView) mView).hostLogin(map);
                    } else {
                        ((LoginConstract.LoginView) mView).getInRoomSuccess(map);
                    }
                } else {
                    mView.closeLoading();
                    mView.showMsg(baseResponse.getMessage());
                }
            }

            @Override
            public void onNetRequestFailed(String errorMsg, String url, int errorCode) {
                mView.closeLoading();
                DBLog.e(errorCode + " " + errorMsg);
                if (TextUtils.isEmpty(errorMsg)) {
                    // Falls back to the net_error resource, read through the view's Context, when
                    // the message is null or empty.
                    errorMsg = mView.getContext().getResources().getString(R.string.net_error);
                }
                mView.showMsg(errorMsg);
            }
        });
    }

    /**
     * Both lifecycle hooks do nothing in this presenter.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
