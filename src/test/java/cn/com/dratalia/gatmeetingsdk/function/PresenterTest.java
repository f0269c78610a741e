/*
 * Tests the login presenter and GATHelper against BackendServer under Robolectric. A recording
 * view turns each presenter callback into a string in calls, and the tests compare that list after
 * running the main looper. setUp starts the server, builds the presenter around the view and
 * points the application at the server's domain, in that order, before any request is made.
 */
package cn.com.dratalia.gatmeetingsdk.function;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.Idle;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginConstract;
import cn.com.dratalia.gatmeetingsdk.function.login.LoginPresenterImpl;
import cn.com.dratalia.gatmeetingsdk.network.response.UpdateVersion;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The login presenter, GATHelper and NetWork against the REST stand-in, with a view as the screens pass it.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    /**
     * Callbacks in arrival order; awaitCalls waits on its size, and assertions compare its
     * toString.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Assigned only through the view's setPresenter, so constructing the presenter in setUp must
     * have called it before any test uses login.
     */
    private LoginConstract.Presenter login;

    /**
     * Every callback except setPresenter and getContext appends a short string, adding the room ID
     * or version number where the callback carries one.
     */
    private class View implements LoginConstract.LoginView {
        public void setPresenter(LoginConstract.Presenter presenter) { login = presenter; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void showLoading() { calls.add("showLoading"); }
        public void closeLoading() { calls.add("closeLoading"); }
        public void showMsg(CharSequence msg) { calls.add("showMsg " + msg); }
        public void onError() { calls.add("onError"); }
        public void hostLogin(HashMap<String, String> map) { calls.add("hostLogin " + map.get("RoomId")); }
        public void getInRoomSuccess(HashMap<String, String> map) { calls.add("getInRoomSuccess " + map.get("RoomId")); }
        public void update(UpdateVersion.Data data) { calls.add("update " + data.getVersion_num()); }
        public void setUrl() { calls.add("setUrl"); }
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        View view = new View();
        // The presenter is not kept here; the view's setPresenter stores it in login.
        new LoginPresenterImpl(view);
        GATApplication.getApplication().setDomain(BackendServer.DOMAIN);
    }

    /**
     * Runs the looper until at least count callbacks have arrived, failing after about ten seconds
     * through Idle.until.
     */
    private void awaitCalls(final int count) {
        Idle.until(() -> calls.size() >= count);
    }

    @Test
    public void onlyAHigherServerVersionOffersTheUpdate() {
        // With the server offering the same version, no callback is expected, so the test waits
        // for every OkHttp call to end rather than for a callback.
        BackendServer.setVersion("0.8.4", "same", 0);
        login.getVersion();
        Idle.until(() -> AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0);
        // One more idle pass delivers any response already queued on the main looper before
        // asserting that nothing arrived.
        Idle.now();
        assertEquals("[]", calls.toString());
        // A higher version with the last argument 1 must produce exactly one update callback
        // carrying that version.
        BackendServer.setVersion("0.9.0", "new", 1);
        login.getVersion();
        awaitCalls(1);
        assertEquals("[update 0.9.0]", calls.toString());
        // 0.9 has fewer dot-separated parts than 0.8.4 yet is still expected to count as higher,
        // giving a second update callback.
        BackendServer.setVersion("0.9", "fewer parts", 1);
        login.getVersion();
        awaitCalls(2);
        assertEquals("[update 0.9.0, update 0.9]", calls.toString());
    }

    @Test
    public void helperCancelsHostFocusAndShareFocusOnTheBackend() {
        // The backend starts with this account as both host and share focus of room 100200.
        BackendServer.setRoom("100200", "HostId", "me@AndroidYS");
        BackendServer.setRoom("100200", "ShareFocusId", "me@AndroidYS");
        LoginDat loginDat = new LoginDat();
        loginDat.privAcnt = "me@AndroidYS";
        // The SDK is logged in with the same account before the helper is set up and asked to
        // cancel anything.
        GATVideoRoomUtil.login(loginDat);
        Idle.now();
        GATHelper helper = GATHelper.getInstance();
        helper.init();
        helper.mMeetID = "100200";
        helper.allMember = new ArrayList<>();
        helper.compereID = "me@AndroidYS";
        helper.shareID = "me@AndroidYS";
        helper.focusID1 = "me@AndroidYS";
        // Only the first focus slot belongs to this account, so after cancelFocus the backend
        // should hold an empty FocusId1 and keep other@pc in FocusId2.
        helper.focusID2 = "other@pc";
        helper.cancelCompere();
        helper.cancelShareFocus();
        helper.cancelFocus();
        // The three cancels finish independently, so the test waits on the local compere ID and
        // then on the backend's share-focus and focus fields before the exact checks.
        Idle.until(() -> "".equals(helper.compereID));
        Idle.until(() -> "".equals(BackendServer.room("100200", "ShareFocusId"))
                && BackendServer.room("100200", "FocusId").contains("other@pc"));
        assertEquals("", BackendServer.room("100200", "HostId"));
        assertEquals("{\"FocusId1\":\"\",\"FocusId2\":\"other@pc\"}", BackendServer.room("100200", "FocusId"));
    }
}
