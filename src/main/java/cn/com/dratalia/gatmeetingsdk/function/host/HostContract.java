/*
 * Pairs a view and a presenter for host checks. The presenter sends a parameter map, and the view
 * gets the same map back on success or a message to dismiss with.
 */
package cn.com.dratalia.gatmeetingsdk.function.host;

import java.util.HashMap;

public interface HostContract {
    interface View{
        void setPresenter(Presenter presenter);
        void dismiss(String messages);
        void checkHostSuccess(HashMap<String, String> map);
        void setHostSuccess(HashMap<String, String> map);
    }

    interface Presenter{
        void checkHostPass(HashMap<String,String> map);
        void setHost(HashMap<String,String> map);
    }
}
