/*
 * Posts host requests to two server endpoints, one that checks a password and one that sets the
 * compere, and reports each outcome to the view. A response with status "200" hands the view the
 * same map that was sent. Any other status, a failed request or a null response ends in
 * view.dismiss with a message. The constructor registers this presenter with the view as soon as
 * it is built.
 */
package cn.com.dratalia.gatmeetingsdk.function.host;

import android.text.TextUtils;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;

import java.util.HashMap;

public class HostPresenterImpl implements HostContract.Presenter {
    HostContract.View view;

    public HostPresenterImpl(HostContract.View mView) {
        this.view = mView;
        view.setPresenter(this);
    }

    @Override
    public void checkHostPass(final HashMap<String, String> map) {
        NetWork.post("api/client/v1/checkPassword", map, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse response) {
                if (response == null) {
                    // Here a null response dismisses with null as the message, while setHost
                    // passes the net_error text in the same case.
                    view.dismiss(null);
                    return;
                }
                // The status is compared as a string from the literal side, so a null status
                // counts as failure instead of throwing.
                if ("200".equals(response.getStatus())) {
                    view.checkHostSuccess(map);
                } else {
                    view.dismiss(response.getMessage());
                }
            }

            @Override
            public void onNetRequestFailed(String errorMsg, String url, int errorCode) {
                DBLog.e(errorCode + " " + errorMsg);
                // TextUtils.isEmpty covers both null and "", so either is replaced by the
                // net_error resource before dismissing.
                if (TextUtils.isEmpty(errorMsg)){
                    errorMsg = getDefaultString();
                }
                view.dismiss(errorMsg);
            }
        });
    }

    /**
     * The string is read through the application instance rather than the view, so it does not
     * depend on the view's Context.
     */
    private String getDefaultString() {
        return GATApplication.getInstance().getResources().getString(R.string.net_error);
    }

    @Override
    public void setHost(final HashMap<String, String> map) {
        NetWork.post("api/client/v1/setCompere", map, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse response) {
                if (response == null) {
                    view.dismiss(getDefaultString());
                    return;
                }
                if ("200".equals(response.getStatus())) {
                    view.setHostSuccess(map);
                } else {
                    DBLog.e(response.getMessage());
                    view.dismiss(response.getMessage());
                }
            }

            @Override
            public void onNetRequestFailed(String errorMsg, String url, int errorCode) {
                DBLog.e(errorCode + " " + errorMsg);
                if (TextUtils.isEmpty(errorMsg)){
                    errorMsg = getDefaultString();
                }
                view.dismiss(errorMsg);
            }
        });
    }

}
