/*
 * Groups the login screen's view and presenter contracts. The presenter fetches the base URL,
 * checks the app version and asks for room entry. The view answers with setUrl, with update and
 * the version data, or, for room entry, with hostLogin or getInRoomSuccess and the request map.
 */
package cn.com.dratalia.gatmeetingsdk.function.login;

import cn.com.dratalia.gatmeetingsdk.function.base.BasePresenter;
import cn.com.dratalia.gatmeetingsdk.function.base.BaseView;
import cn.com.dratalia.gatmeetingsdk.network.response.UpdateVersion;

import java.util.HashMap;

public class LoginConstract {
    public interface LoginView extends BaseView<LoginConstract.Presenter> {
        void hostLogin(HashMap<String, String> map);
        void getInRoomSuccess(HashMap<String, String> map);
        void update(UpdateVersion.Data data);
        void setUrl();
    }

    public interface Presenter extends BasePresenter {
        void getBaseURL();//获取URL

        void getVersion();

        void getInRoom(HashMap<String, String> map, boolean isChecked);
    }

}
