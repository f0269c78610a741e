package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import com.google.gson.Gson;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    private void login() {
        LoginDat loginDat = new LoginDat();
        loginDat.privAcnt = ME;
        loginDat.nickName = "Me";
        GATVideoRoomUtil.login(loginDat);
        idle();
    }

    private void enterWithPeer() {
        MeetingEngine.join(ROOM, PEER, "Peer", true);
        GATVideoRoomUtil.enterMeeting(ROOM, "", "Me");
        idle();
    }

    @Test
    public void loginIsKnownBeforeTheScreensHearOfIt_andLostOnLineOff() {
        final boolean[] loggedInAtCallback = {false};
        final String[] userAtCallback = {null};
        GATMgrCallback screen = new GATMgrCallback() {
            @Override
            public void loginSuccess(String usrID, String cookie) {
                loggedInAtCallback[0] = GATVideoRoomUtil.isLogin();
                userAtCallback[0] = VideoSDKHelper.getInstance().getLoginUserID();
            }
        };
        GATVideoRoomUtil.logout();
        GATVideoRoomUtil.registerMgrCallBack(screen);
        login();
        assertTrue(loggedInAtCallback[0]);
        assertEquals(ME, userAtCallback[0]);

        MeetingEngine.dropLogin(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SOCKETTIMEOUT);
        idle();
        assertFalse(GATVideoRoomUtil.isLogin());
        GATVideoRoomUtil.unRegisterMgrCallBack(screen);
    }

    @Test
    public void enteringARoomListsItsMembersAndTheirVideos() {
        final CRVIDEOSDK_ERR_DEF[] result = {null};
        GATVideoRoomUtil.registerCallback(new GATMeetingCallback() {
            @Override
            public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
                result[0] = err;
            }
        });
        enterWithPeer();
        assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, result[0]);
        List<String> ids = new ArrayList<>();
        for (MemberInfo member : GATVideoRoomUtil.getAllMembers()) {
            ids.add(member.userId);
        }
        assertTrue(ids.contains(ME) && ids.contains(PEER));
        assertEquals(PEER, GATVideoRoomUtil.getUsrVideoId(PEER).userId);

        GATVideoRoomUtil.onEnterMeeting(false);
        assertFalse(GATVideoRoomUtil.isOpenVideo(ME));
        assertTrue(GATVideoRoomUtil.getSpeakerOut());
    }

    @Test
    public void commandsTravelBothWays() {
        enterWithPeer();
        final String[] heard = new String[2];
        GATVideoRoomUtil.registerMgrCallBack(new GATMgrCallback() {
            @Override
            public void notifyCmdData(String from, String cmd) {
                heard[0] = from;
                heard[1] = cmd;
            }
        });
        idle();
        MeetingEngine.command(PEER, ME, "{\"action\":\"settip\"}");
        idle();
        assertEquals(PEER, heard[0]);
        assertEquals("{\"action\":\"settip\"}", heard[1]);

        GATVideoRoomUtil.sendCmd(PEER, "{\"action\":\"endmeeting\"}");
        assertEquals("{\"action\":\"endmeeting\"}", MeetingEngine.received(PEER).get(0));
    }

    @Test
    public void micAndCameraTogglesFlipTheStateAndReportIt() {
        enterWithPeer();
        final List<String> reports = new ArrayList<>();
        GATVideoRoomUtil.registerCallback(new GATMeetingCallback() {
            @Override
            public void audioStatusChanged(String userID, ASTATUS old, ASTATUS now) {
                reports.add("mic " + now);
            }

            @Override
            public void videoStatusChanged(String userID, VSTATUS old, VSTATUS now) {
                reports.add("camera " + now);
            }
        });
        idle();
        GATVideoRoomUtil.closeAndOpenMic(ME);
        GATVideoRoomUtil.closeAndOpenVideo(ME);
        idle();
        assertTrue(GATVideoRoomUtil.isOpenMic(ME));
        assertTrue(GATVideoRoomUtil.isOpenVideo(ME));
        GATVideoRoomUtil.closeAndOpenMic(ME);
        GATVideoRoomUtil.closeAndOpenVideo(ME);
        idle();
        assertFalse(GATVideoRoomUtil.isOpenMic(ME));
        assertFalse(GATVideoRoomUtil.isOpenVideo(ME));
        assertEquals("[mic AOPEN, camera VOPEN, mic ACLOSE, camera VCLOSE]", reports.toString());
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
        helper.focusID2 = ME.toUpperCase();
        assertTrue(helper.judgeFocus());
        helper.compereID = ME.toUpperCase();
        assertFalse(helper.judgeCompere());
        helper.compereID = ME;
        assertTrue(helper.judgeCompere());

        // cancelling keeps the other member's slot and tells only the others
        helper.cancelFocus();
        SetFocus focus = new Gson().fromJson(MeetingEngine.received(PEER).get(0), SetFocus.class);
        assertEquals("setfocus", focus.getAction());
        assertEquals(PEER, focus.getFocus1());
        assertEquals("", focus.getFocus2());
        assertTrue(MeetingEngine.received(ME).isEmpty());

        // the share focus is cleared with the share-focus signal, not the host one
        helper.shareID = ME;
        helper.cancelShareFocus();
        ShareFocusSignal share = new Gson().fromJson(MeetingEngine.received(PEER).get(1), ShareFocusSignal.class);
        assertEquals("setsharefocus", share.getAction());
        assertEquals("", share.getUserid());
    }
}
