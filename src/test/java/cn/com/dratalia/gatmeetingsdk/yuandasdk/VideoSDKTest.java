/*
 * Robolectric tests of GATVideoRoomUtil, VideoSDKHelper and GATHelper against MeetingEngine. setUp
 * resets the engine and logs in as ME before every test. After each SDK call, idle() runs before
 * any check, so the callbacks it triggers have been handled. One test checks that the login state
 * is already set inside loginSuccess and is cleared when the engine drops the login. The other
 * enters a room with Peer and checks GATHelper's focus and host matching, and the signals sent
 * when a focus is cancelled.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import com.google.gson.Gson;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.Idle;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetFocus;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareFocusSignal;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import standin.MeetingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's SDK wrappers over the SDK's Java layer and the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSDKTest {
    private static final String ME = "me@AndroidYS";
    private static final String PEER = "peer@pc";
    private static final int ROOM = 1001;

    private static void idle() {
        Idle.now();
    }

    @Before
    public void setUp() {
        MeetingEngine.reset();
        login();
    }

    /**
     * Only the account and nickname are set on LoginDat. The account is ME, which the tests later
     * compare against.
     */
    private void login() {
        LoginDat loginDat = new LoginDat();
        loginDat.privAcnt = ME;
        loginDat.nickName = "Me";
        GATVideoRoomUtil.login(loginDat);
        idle();
    }

    /**
     * Peer joins first, so the member list taken after entering includes both Peer and ME. The
     * meeting password is empty.
     */
    private void enterWithPeer() {
        MeetingEngine.join(ROOM, PEER, "Peer", true);
        GATVideoRoomUtil.enterMeeting(ROOM, "", "Me");
        idle();
    }

    @Test
    public void loginIsKnownBeforeTheScreensHearOfIt_andLostOnLineOff() {
        // One-element arrays let the anonymous callback store what it saw, so the test can check
        // it after login returns.
        final boolean[] loggedInAtCallback = {false};
        final String[] userAtCallback = {null};
        GATMgrCallback screen = new GATMgrCallback() {
            @Override
            public void loginSuccess(String usrID, String cookie) {
                loggedInAtCallback[0] = GATVideoRoomUtil.isLogin();
                userAtCallback[0] = VideoSDKHelper.getInstance().getLoginUserID();
            }
        };
        // setUp has already logged in, so logging out first makes the next login call loginSuccess
        // again, now with the callback registered.
        GATVideoRoomUtil.logout();
        GATVideoRoomUtil.registerMgrCallBack(screen);
        login();
        assertTrue(loggedInAtCallback[0]);
        assertEquals(ME, userAtCallback[0]);

        // The engine drops the login with a socket-timeout error. After idle, isLogin must report
        // false.
        MeetingEngine.dropLogin(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SOCKETTIMEOUT);
        idle();
        assertFalse(GATVideoRoomUtil.isLogin());
        GATVideoRoomUtil.unRegisterMgrCallBack(screen);
    }

    @Test
    public void focusAndHostRules() {
        enterWithPeer();
        GATApplication.getApplication().setDomain("http://127.0.0.1:9/");
        GATHelper helper = GATHelper.getInstance();
        helper.init();
        helper.mMeetID = String.valueOf(ROOM);
        helper.allMember = GATVideoRoomUtil.getAllMembers();

        // focus slots match without case; the host only exactly
        helper.focusID1 = PEER;
        // ME.toUpperCase() is "ME@ANDROIDYS". It still matches ME as a focus slot, but the same
        // value as compereID does not match the host.
        helper.focusID2 = ME.toUpperCase();
        assertTrue(helper.judgeFocus());
        helper.compereID = ME.toUpperCase();
        assertFalse(helper.judgeCompere());
        helper.compereID = ME;
        assertTrue(helper.judgeCompere());

        // cancelling keeps the other member's slot and tells only the others
        helper.cancelFocus();
        // get(0) is Peer's first message in this test: focus1 keeps PEER and focus2, which held
        // ME, is sent as "".
        SetFocus focus = new Gson().fromJson(MeetingEngine.received(PEER).get(0), SetFocus.class);
        assertEquals("setfocus", focus.getAction());
        assertEquals(PEER, focus.getFocus1());
        assertEquals("", focus.getFocus2());
        assertTrue(MeetingEngine.received(ME).isEmpty());

        // the share focus is cleared with the share-focus signal, not the host one
        helper.shareID = ME;
        helper.cancelShareFocus();
        // get(1) is the signal that follows the setfocus one. Its empty userid clears the share
        // focus.
        ShareFocusSignal share = new Gson().fromJson(MeetingEngine.received(PEER).get(1), ShareFocusSignal.class);
        assertEquals("setsharefocus", share.getAction());
        assertEquals("", share.getUserid());
    }
}
