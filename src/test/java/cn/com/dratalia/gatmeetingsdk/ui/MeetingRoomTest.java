/*
 * Drives the meeting room end to end on a Robolectric device, always entering through the login
 * form by way of enter() rather than starting the room directly. Remote peers, their speech,
 * shares, marks and signalling commands are produced by MeetingEngine, and room settings are held
 * by BackendServer. Tests read results from the static flags on MeetingHomeActivity, the GATHelper
 * singleton, GATVideoRoomUtil and the views on screen. Room settings and peers that must be
 * present at entry are set before enter(), and each remote event is followed by AppRunner.settle()
 * so that posted work runs before the asserts.
 */
package cn.com.dratalia.gatmeetingsdk.ui;


import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.signalmodel.BaseSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetHost;
import cn.com.dratalia.gatmeetingsdk.view.VideoView;
import cn.com.dratalia.gatmeetingsdk.util.SoundPoolManager;
import cn.com.dratalia.gatmeetingsdk.view.ScaleCircleNavigator;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import net.lucode.hackware.magicindicator.MagicIndicator;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting room's jobs, entered from the login screen, with other participants played
 * through the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest extends ScreenTest {
    /**
     * Meeting number typed into the login form; tests also parse it as an int for
     * MeetingEngine.join, so it must stay numeric.
     */
    static final String ROOM = "100200";
    /**
     * User id of the main simulated participant; command() sends as this user and last() reads
     * what this user received.
     */
    static final String PEER = "peer@pc";


    /** Joins ROOM from the login screen, as host when a password is given. */
    static MeetingHomeActivity enter(boolean camera, boolean mic, String hostPassword) {
        // The switches are set and the fields typed before the confirm click, because the click
        // reads the form at that moment.
        AppRunner.launch();
        ((SwitchButton) AppRunner.find(R.id.cb_vio)).setChecked(camera);
        ((SwitchButton) AppRunner.find(R.id.cb_mic)).setChecked(mic);
        // A null password leaves the host switch untouched, so the user enters as an ordinary
        // participant; tests that need host rights pass "8888".
        if (hostPassword != null) {
            ((SwitchButton) AppRunner.find(R.id.cb_host)).setChecked(true);
            AppRunner.type(R.id.et_meetpassword, hostPassword);
        }
        AppRunner.type(R.id.et_meetid, ROOM);
        AppRunner.type(R.id.et_nickname, "Me");
        // The cast on the return line throws ClassCastException if the click did not move on to
        // the meeting room, which makes a failed entry fail loudly.
        AppRunner.click(R.id.btn_queren);
        return (MeetingHomeActivity) AppRunner.current();
    }

    /**
     * The user id MeetingEngine assigned to the local user; it is what the room and the commands
     * use for "me".
     */
    static String me() {
        return MeetingEngine.myUserID();
    }

    /**
     * The text of the most recent toast, or null if none was shown, so a toast left over from an
     * earlier step can satisfy a later assert.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Number of page dots under the video pager, taken from the navigator that is the indicator's
     * first child. The tests expect 2 with two to four people in the room and 3 with five.
     */
    private static int dots() {
        MagicIndicator indicator = (MagicIndicator) AppRunner.find(R.id.magic_indicator1);
        return ((ScaleCircleNavigator) indicator.getChildAt(0)).getCircleCount();
    }

    /** The bars take one tap in 400 ms (of real time). */
    static void pause() {
        // Sleeps on the wall clock, because advancing Robolectric's clock does not move the
        // real-time limit; 410 ms leaves 10 ms over the 400 ms window.
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            // Wrapped as an unchecked exception so callers need no throws clause and an
            // interrupted test fails at once.
            throw new IllegalStateException(e);
        }
    }

    /**
     * With is_tip set to 1 and participant_is_mute set to 1 before entry, the room should show the
     * tone on and voice off, and with camera and mic switched on at login the local user's video
     * and mic should be open.
     */
    @Test
    public void enteringShowsTheRoomAsConfigured() {
        BackendServer.setRoom(ROOM, "is_tip", "1");
        BackendServer.setRoom(ROOM, "participant_is_mute", "1");
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        enter(true, true, null);
        assertTrue(GATVideoRoomUtil.isOpenVideo(me()));
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
        assertTrue(MeetingHomeActivity.IS_OPEN_TIP);
        assertFalse(MeetingHomeActivity.IS_OPEN_VOICE);
        assertTrue(AppRunner.texts().contains("Peer"));
        assertTrue(AppRunner.texts().contains("Me"));
        // Two participants, the peer and me, give two dots.
        assertEquals(2, dots());
        // At least two video streams are requested from the engine once both people are on screen.
        assertTrue(MeetingEngine.watched().size() >= 2);
    }

    @Test
    public void aRoomWithoutIdCloses() {
        // The login screen is launched first so that there is a current activity to build the
        // intent from.
        AppRunner.launch();
        // A blank meeting id makes the room give up straight away and return to the login screen.
        GATHelper.getInstance().mMeetID = "";
        AppRunner.start(MeetingHomeActivity.createIntent(AppRunner.current()));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void ownMicCameraAndSpeakerControls() {
        // Entered with camera and mic off, so each click below opens them.
        enter(false, false, null);
        AppRunner.click(R.id.ll_mic_opened);
        assertEquals(ASTATUS.AOPEN, GATVideoRoomUtil.getAudioStatus(me()));
        // Each bar click waits out the one-tap-per-400 ms limit, or the next click would be
        // dropped.
        pause();
        AppRunner.click(R.id.camera_opened);
        assertEquals(VSTATUS.VOPEN, GATVideoRoomUtil.getVideoStatus(me()));
        pause();
        // The speaker button mutes playback, seen as volume 0 on the engine.
        AppRunner.click(R.id.fl_speaker);
        assertEquals(0, MeetingEngine.speakerVolume());
        // The current camera id is saved before the switch so the test can check that it changed,
        // without depending on which id is front or back.
        short front = GATVideoRoomUtil.getDefaultVideo(me());
        AppRunner.click(R.id.fl_camea);
        assertTrue(front != GATVideoRoomUtil.getDefaultVideo(me()));
    }

    @Test
    public void barsHideByThemselvesAndComeBackOnATap() {
        enter(false, false, null);
        AppRunner.click(R.id.ll_mic_opened);
        // Seven seconds on the scheduler clock are enough for the bars to hide by themselves; the
        // mic click above starts that count from a touch.
        AppRunner.advance(Duration.ofSeconds(7));
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
        // Each tap on the main video toggles the top bar, visible then gone.
        AppRunner.tap(AppRunner.find(R.id.video_view));
        assertEquals(android.view.View.VISIBLE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
        AppRunner.tap(AppRunner.find(R.id.video_view));
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
    }

    @Test
    public void othersJoiningAndLeavingAreFollowed() {
        // The entry tone is enabled so that the tone played on joins can be checked.
        BackendServer.setRoom(ROOM, "is_tip", "1");
        enter(false, false, null);
        assertEquals(2, dots());
        // Adds p1 to p4, giving five people with the local user, and settles after each join so
        // every join is handled on its own.
        for (int i = 1; i <= 4; i++) {
            MeetingEngine.join(Integer.parseInt(ROOM), "p" + i + "@pc", "P" + i, true);
            AppRunner.settle();
        }
        assertEquals(3, dots());
        // The private soundPool field is read by reflection so Robolectric's shadow can tell
        // whether the entry tone was played.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolManager.getInstance(AppRunner.current()), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.enter_tone));
        // Leaving drops the room to four people and back to two dots.
        MeetingEngine.leave("p4@pc");
        AppRunner.settle();
        assertEquals(2, dots());

        // a speaker takes the main window for 3 s
        MeetingEngine.speak("p2@pc", 8);
        AppRunner.settle();
        assertEquals("p2@pc", ((VideoView) AppRunner.find(R.id.video_view)).getUserID());
    }

    @Test
    public void hostSetsMuteOnEntryAndEntryTone() {
        // Entered as host, so the panel opened by the more button hides the apply-for-host button.
        enter(false, false, "8888");
        AppRunner.click(R.id.more);
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.btn_apply_host).getVisibility());
        SwitchButton mute = (SwitchButton) AppRunner.find(R.id.sb_enter_or_out_shop_voice);
        SwitchButton tone = (SwitchButton) AppRunner.find(R.id.sb_enter_or_out_play_voice);
        // Both room switches start off because the backend has no values set for this room.
        assertFalse(mute.isChecked());
        assertFalse(tone.isChecked());
        // Each switch click is settled on its own, so its write to the backend finishes before the
        // next one.
        mute.performClick();
        AppRunner.settle();
        tone.performClick();
        AppRunner.settle();
        // Mute on entry is stored as participant_is_mute "1", which shows up as IS_OPEN_VOICE
        // false; the tone is stored as is_tip "1".
        assertEquals("1", BackendServer.room(ROOM, "participant_is_mute"));
        assertEquals("1", BackendServer.room(ROOM, "is_tip"));
        assertFalse(MeetingHomeActivity.IS_OPEN_VOICE);
        assertTrue(MeetingHomeActivity.IS_OPEN_TIP);
    }

    @Test
    public void participantAppliesForHost() {
        // The peer joins first so that a host change is broadcast to someone and can be read with
        // last().
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", false);
        enter(false, false, null);
        AppRunner.click(R.id.more);
        // First try: confirm with an empty password, which the room refuses with a toast.
        AppRunner.click(R.id.btn_apply_host);
        AppRunner.click(R.id.but_ok);
        assertEquals("请输入主持人密码", toast());
        // The dialog click counts as a bar tap, so the next attempt waits out the tap limit.
        pause();
        AppRunner.click(R.id.more);
        AppRunner.click(R.id.btn_apply_host);
        // Second try with a wrong password; the third try uses the host password the other tests
        // use at login.
        AppRunner.type(R.id.et_nick_name, "0000");
        AppRunner.click(R.id.but_ok);
        assertEquals("主持人密码错误", toast());
        pause();
        AppRunner.click(R.id.more);
        AppRunner.click(R.id.btn_apply_host);
        AppRunner.type(R.id.et_nick_name, "8888");
        AppRunner.click(R.id.but_ok);
        // A successful claim is stored in three places: the backend's HostId, GATHelper.compereID,
        // and a sethost signal carrying my id that reaches the peer.
        assertEquals(me(), BackendServer.room(ROOM, "HostId"));
        assertEquals(me(), GATHelper.getInstance().compereID);
        SetHost signal = new Gson().fromJson(last(PEER), SetHost.class);
        assertEquals("sethost", signal.getAction());
        assertEquals(me(), signal.getUserid());
    }

    /**
     * Newest signal received by the given user, or null when none has arrived.
     */
    static String last(String userID) {
        List<String> received = MeetingEngine.received(userID);
        // Indexing size minus one picks the latest, so earlier signals to the same user are
        // ignored.
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    @Test
    public void participantLeavesAfterConfirming() {
        // Back opens a confirm dialog rather than leaving at once.
        enter(false, false, null);
        AppRunner.back();
        // Cancel keeps the room open; only OK returns to the login screen.
        AppRunner.click(R.id.but_cancel);
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.back();
        AppRunner.click(R.id.but_ok);
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void hostEndsTheMeetingForEveryone() {
        // The peer is present so the end signal has a receiver.
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", false);
        enter(false, false, "8888");
        AppRunner.back();
        // A host's back dialog offers end and leave; end asks for one more confirmation before it
        // broadcasts endmeeting.
        AppRunner.click(R.id.but_end);
        AppRunner.click(R.id.but_ok);
        assertEquals("endmeeting", new Gson().fromJson(last(PEER), BaseSignal.class).getAction());
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void hostLeavingHandsTheHostRoleBack() {
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", false);
        enter(false, false, "8888");
        AppRunner.back();
        // Leave closes the room in one click. It hands the role back by sending sethost with an
        // empty userid to the others and clearing HostId on the backend.
        AppRunner.click(R.id.but_leave);
        SetHost signal = new Gson().fromJson(last(PEER), SetHost.class);
        assertEquals("sethost", signal.getAction());
        assertEquals("", signal.getUserid());
        assertEquals("", BackendServer.room(ROOM, "HostId"));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    /**
     * Sends a JSON signal from PEER to the local user, as the host would, then settles so the room
     * has handled it before the caller asserts.
     */
    static void command(String json) {
        MeetingEngine.command(PEER, me(), json);
        AppRunner.settle();
    }

    @Test
    public void focusTipHostAndLayoutCommands() {
        // The peer's camera is on so it can be shown in the main window when it is focused.
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        enter(false, false, null);
        GATHelper helper = GATHelper.getInstance();
        // setfocus with an empty focus2 makes the peer the first focus, and the main video shows
        // it.
        command("{\"action\":\"setfocus\",\"focus1\":\"" + PEER + "\",\"focus2\":\"\"}");
        assertEquals(PEER, helper.focusID1);
        assertEquals(PEER, ((VideoView) AppRunner.find(R.id.video_view)).getUserID());
        command("{\"action\":\"setsharefocus\",\"userid\":\"" + PEER + "\"}");
        assertEquals(PEER, helper.shareID);
        // settip maps is_tip straight onto IS_OPEN_TIP and participant_is_mute inversely onto
        // IS_OPEN_VOICE; both directions are checked.
        command("{\"action\":\"settip\",\"is_tip\":\"1\",\"participant_is_mute\":\"1\"}");
        assertTrue(MeetingHomeActivity.IS_OPEN_TIP);
        assertFalse(MeetingHomeActivity.IS_OPEN_VOICE);
        command("{\"action\":\"settip\",\"is_tip\":\"0\",\"participant_is_mute\":\"0\"}");
        assertFalse(MeetingHomeActivity.IS_OPEN_TIP);
        assertTrue(MeetingHomeActivity.IS_OPEN_VOICE);
        // sethost naming the local user makes it host and shows a toast.
        command("{\"action\":\"sethost\",\"userid\":\"" + me() + "\"}");
        assertEquals("您已成为主持人", toast());
        assertEquals(me(), helper.compereID);
        // setlayout is kept verbatim per user: the whole JSON string is returned by getLayout.
        String layout = "{\"action\":\"setlayout\",\"userid\":\"" + PEER + "\",\"layout\":\"2,1\"}";
        command(layout);
        assertEquals(layout, helper.getLayout(PEER));
    }

    @Test
    public void cameraMicAndNameCommands() {
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        enter(false, false, null);
        // Opening the camera by command does not take effect until the user confirms in a dialog;
        // closing it below acts at once with a toast.
        command("{\"action\":\"isopencamera\",\"isopen\":1}");
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        AppRunner.click(R.id.but_ok);
        assertTrue(GATVideoRoomUtil.isOpenVideo(me()));
        command("{\"action\":\"isopencamera\",\"isopen\":0}");
        assertEquals("主持人关闭了您的摄像头", toast());
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        // Mic commands act at once in both directions, each with its own toast.
        command("{\"action\":\"isopenmic\",\"isopen\":1}");
        assertEquals("主持人打开了您的麦克风", toast());
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
        command("{\"action\":\"isopenmic\",\"isopen\":0}");
        assertEquals("主持人关闭了您的麦克风", toast());
        assertFalse(GATVideoRoomUtil.isOpenMic(me()));
        ((ViewPager) AppRunner.find(R.id.vp_content)).setCurrentItem(1);
        AppRunner.settle();
        command("{\"action\":\"setnickname\",\"userid\":\"" + me() + "\",\"nickname\":\"New Me\"}");
        assertEquals("New Me", GATVideoRoomUtil.getNickName(me()));
        assertTrue(AppRunner.texts().contains("New Me"));
    }

    @Test
    public void removedOrEndedTheRoomClosesAfterThreeSeconds() {
        enter(false, false, null);
        // Removal shows a toast but keeps the room open until the delay of three scheduler seconds
        // has run.
        command("{\"action\":\"removeuser\",\"userid\":\"" + me() + "\"}");
        assertEquals("您已被主持人移出会议", toast());
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);

        // Rejoining types only the meeting id; the other fields keep what the earlier enter()
        // typed.
        AppRunner.type(R.id.et_meetid, ROOM);
        AppRunner.click(R.id.btn_queren);
        // endmeeting closes the room after the same three-second delay.
        command("{\"action\":\"endmeeting\"}");
        assertEquals("会议已结束", toast());
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    /**
     * Builds a mark whose byte sequence holds xy as x,y pairs, four bytes per point after a
     * three-byte header. Byte 0 is set to 1 and byte 2 to the point count. Each coordinate takes
     * two bytes and only the second is written. For example, 2,10,10,10,20,10,28,10 gives four
     * points, a 19-byte array, and values at indexes 4, 6, 8 and so on up to 18.
     */
    private static ScreenMarkData stroke(String userID, int... xy) {
        ScreenMarkData mark = new ScreenMarkData();
        mark.userID = userID;
        // Opaque blue in ARGB; drawn() later searches the rendered bitmap for exactly this value.
        mark.color = 0xFF0000FF;
        int count = xy.length / 2;
        mark.mousePosSeq = new byte[3 + 4 * count];
        mark.mousePosSeq[0] = 1;
        mark.mousePosSeq[2] = (byte) count;
        for (int i = 0; i < xy.length; i++) {
            mark.mousePosSeq[3 + i * 2 + 1] = (byte) xy[i];
        }
        return mark;
    }

    /** Two fingers on the view move from this distance apart to that one. */
    private static void pinch(View view, int from, int to) {
        // Two finger pointers with ids 0 and 1; the ids must stay the same across every event of
        // the gesture.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long start = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // The first finger goes down alone on the left, half the start distance from the centre,
        // on the centre row.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, cx - from / 2f, cy, 0));
        for (int step = 0; step <= 10; step++) {
            // The distance is interpolated linearly over ten steps. With from 100 and to 400, step
            // 5 gives half = (100 + 300 × 0.5) / 2 = 125, so the fingers are 250 px apart.
            float half = (from + (to - from) * step / 10f) / 2f;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = i == 0 ? cx - half : cx + half;
                coords[i].y = cy;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            // Step 0 is the second finger going down, pointer index 1 shifted into the action; the
            // later steps are moves with both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Event times advance by 20 ms per step, reaching 220 ms at step 10, so the ups at 240
            // and 260 ms come after the last move.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * (step + 1), action, 2, props, coords,
                    0, 0, 1, 1, 0, 0, 0, 0));
            if (step == 10) {
                // The second finger lifts first and then the last finger, so the detector sees a
                // complete gesture.
                view.dispatchTouchEvent(MotionEvent.obtain(start, start + 240,
                        MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords,
                        0, 0, 1, 1, 0, 0, 0, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(start, start + 260, MotionEvent.ACTION_UP, coords[0].x, cy, 0));
            }
        }
        // Settles so any animation or posted layout change from the scale is applied before the
        // caller reads it.
        AppRunner.settle();
    }

    /** Whether a pixel of the colour lies between the two x on the row y (give or take a few). */
    private static boolean drawn(Bitmap bitmap, int color, int fromX, int toX, int y) {
        // Scans the inclusive x range and seven rows centred on y, and returns on the first exact
        // colour match; anti-aliased pixels with a different value do not count.
        for (int x = fromX; x <= toX; x++) {
            for (int dy = -3; dy <= 3; dy++) {
                if (bitmap.getPixel(x, y + dy) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShareWithMarksAndItsEnd() {
        // The peer joins without a camera; it only supplies the share.
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", false);
        // Entered as host, so the share bar offers to stop the share.
        enter(false, false, "8888");
        MeetingEngine.startShare(PEER);
        AppRunner.settle();
        ScreenShareUIView share = (ScreenShareUIView) AppRunner.find(R.id.screen_share_view);
        assertEquals(android.view.View.VISIBLE, share.getVisibility());
        // A positive picture width shows that a shared frame has reached the view.
        assertTrue(share.getPicWidth() > 0);
        assertEquals(android.view.View.VISIBLE, AppRunner.find(R.id.rl_landscape_portrait).getVisibility());
        assertEquals(android.view.View.VISIBLE, AppRunner.find(R.id.ll_share).getVisibility());

        // pinching zooms the share in and stops paging
        pinch(share, 100, 400);
        assertTrue(share.getScaleX() > 1);
        assertEquals(true, ReflectionHelpers.getField(AppRunner.find(R.id.vp_content), "noScroll"));

        // the sharer marks; once others may mark, this user's strokes are sent too
        MeetingEngine.startMarking();
        // The peer's stroke runs from x 2 to x 28 on picture row 10.
        MeetingEngine.mark(stroke(PEER, 2, 10, 10, 10, 20, 10, 28, 10));
        MeetingEngine.allowOthersToMark(true);
        AppRunner.settle();
        View markView = share.getChildAt(0);
        assertEquals(android.view.View.VISIBLE, markView.getVisibility());
        // the pen mark runs straight across, from its first point to its last (x 45 to 630 here),
        // on the picture's row 10 (the picture is stretched over the view)
        float scale = markView.getWidth() / (float) MeetingEngine.FRAME_WIDTH;
        Bitmap shown = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into a bitmap only yields real pixels because the test runs in native graphics
        // mode.
        markView.draw(new Canvas(shown));
        int row = Math.round(10 * markView.getHeight() / (float) MeetingEngine.FRAME_HEIGHT);
        // Ink is checked near both ends of the stroke, at picture x 2 to 3 and 27 to 28, which
        // shows it spans the whole line.
        assertTrue(drawn(shown, 0xFF0000FF, Math.round(2 * scale), Math.round(3 * scale), row));
        assertTrue(drawn(shown, 0xFF0000FF, Math.round(27 * scale), Math.round(28 * scale), row));
        long now = SystemClock.uptimeMillis();
        // A local touch drag on the mark view becomes a second mark that is sent once others may
        // mark; its userID is the local one.
        markView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        markView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        markView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 90, 0));
        AppRunner.settle();
        List<ScreenMarkData> marks = MeetingEngine.marks();
        assertEquals(2, marks.size());
        assertEquals(me(), marks.get(1).userID);

        // the host stops the share from the bottom bar
        AppRunner.click(R.id.ll_share);
        AppRunner.click(R.id.but_ok);
        assertEquals("stopshare", new Gson().fromJson(last(PEER), BaseSignal.class).getAction());
        MeetingEngine.stopShare();
        AppRunner.settle();
        assertEquals(android.view.View.GONE, share.getVisibility());
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.ll_share).getVisibility());
    }

    @Test
    public void eachShareEndRestoresTheLayoutFromJustBeforeIt() {
        // Two peers with cameras, so the main window has someone to return to and someone to
        // switch to.
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        MeetingEngine.join(Integer.parseInt(ROOM), "p2@pc", "P2", true);
        enter(false, false, null);
        VideoView main = (VideoView) AppRunner.find(R.id.video_view);
        // Whoever the room placed in the main window at entry; the test does not depend on which
        // peer that is.
        String first = main.getUserID();
        MeetingEngine.startShare(PEER);
        AppRunner.settle();
        MeetingEngine.stopShare();
        AppRunner.settle();
        // A share that starts and ends with no speaker in between puts the earlier main user back.
        assertEquals(first, main.getUserID());

        // Picks the peer not already in the main window, so the speech below causes a visible
        // change.
        String other = first.equals(PEER) ? "p2@pc" : PEER;
        MeetingEngine.speak(other, 8);
        AppRunner.settle();
        assertEquals(other, main.getUserID());
        MeetingEngine.startShare(PEER);
        AppRunner.settle();
        // a speaker during the share, then the share ends within 3 s
        MeetingEngine.speak(other, 8);
        AppRunner.settle();
        MeetingEngine.stopShare();
        AppRunner.settle();
        AppRunner.advance(Duration.ofSeconds(3));
        assertEquals(View.GONE, AppRunner.find(R.id.screen_share_view).getVisibility());
        assertEquals(other, main.getUserID());
    }

    @Test
    public void firstPageSwapsDragsAndCyclesQuality() {
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        // Camera on at entry, so the local user is shown in the right small window while the peer
        // takes the main one.
        enter(true, false, null);
        VideoView main = (VideoView) AppRunner.find(R.id.video_view);
        VideoView right = (VideoView) AppRunner.find(R.id.right_focus);
        assertEquals(PEER, main.getUserID());
        assertEquals(me(), right.getUserID());
        // Two clicks on the quality label are expected to reach level 3, both in the label text
        // and on the main video.
        AppRunner.click(R.id.tv_qu);
        AppRunner.click(R.id.tv_qu);
        assertTrue(AppRunner.texts().contains("调档：3"));
        assertEquals(3, main.mVideoUIView.getQualityLevel());
        // Tapping a small window swaps its user with the main one.
        AppRunner.tap(right);
        assertEquals(me(), main.getUserID());
        assertEquals(PEER, right.getUserID());

        // a small window dragged to the middle snaps back to a side
        View left = AppRunner.find(R.id.left_focus);
        long now = SystemClock.uptimeMillis();
        // The left small window is dragged to (160, 300) in its own coordinates and released
        // there.
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, 300, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 160, 300, 0));
        // One second lets the snap animation finish. The window ends up with its left edge at 10dp
        // padding and stays lower than it started.
        AppRunner.advance(Duration.ofSeconds(1));
        int padding = left.getResources().getDimensionPixelOffset(R.dimen.dimen10dp);
        assertEquals(padding, left.getLeft());
        assertTrue(left.getTop() > 200);
    }

    @Test
    public void doubleTapsOpenTheDetailScreenOrTheOperationWall() {
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        // This participant has no camera, so double-tapping its tile gives a toast instead of
        // opening a screen.
        MeetingEngine.join(Integer.parseInt(ROOM), "quiet@pc", "Quiet", false);
        enter(false, false, null);
        ((ViewPager) AppRunner.find(R.id.vp_content)).setCurrentItem(1);
        AppRunner.settle();
        VideoView peerTile = null, quietTile = null;
        // The four grid tiles on page 1 are searched by user id because the order in which users
        // fill them is not fixed by the test.
        for (int id : new int[]{R.id.view_yuv_video1, R.id.view_yuv_video2, R.id.view_yuv_video3, R.id.view_yuv_video4}) {
            VideoView tile = (VideoView) AppRunner.find(id);
            if (PEER.equals(tile.getUserID())) {
                peerTile = tile;
            } else if ("quiet@pc".equals(tile.getUserID())) {
                quietTile = tile;
            }
        }
        AppRunner.doubleTap(quietTile);
        assertEquals("该成员未打开视频", toast());
        AppRunner.doubleTap(peerTile);
        assertTrue(AppRunner.current() instanceof MeetingDetailActivity);
        // The detail screen is told which user to show through the "userid" extra.
        assertEquals(PEER, AppRunner.current().getIntent().getStringExtra("userid"));
        AppRunner.back();

        // A user id ending in @teachClient, when focused into the main window, makes a double tap
        // open the operation wall instead of the detail screen.
        MeetingEngine.join(Integer.parseInt(ROOM), "wall@teachClient", "Wall", true);
        AppRunner.settle();
        ((ViewPager) AppRunner.find(R.id.vp_content)).setCurrentItem(0);
        AppRunner.settle();
        command("{\"action\":\"setfocus\",\"focus1\":\"wall@teachClient\",\"focus2\":\"\"}");
        AppRunner.doubleTap(AppRunner.find(R.id.video_view));
        assertTrue(AppRunner.current() instanceof OperationWallActivity);
    }

    @Test
    public void phoneCallsHeadsetAndScreenLock() {
        enter(true, true, null);
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A PHONE_STATE broadcast is sent and settled before the call state is changed.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppRunner.settle();
        // Off hook closes the mic and silences playback; back to idle restores both, with volume
        // 255.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppRunner.settle();
        assertFalse(GATVideoRoomUtil.isOpenMic(me()));
        assertEquals(0, MeetingEngine.speakerVolume());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppRunner.settle();
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
        assertEquals(255, MeetingEngine.speakerVolume());

        // Headset plugged in, state 1, turns off speaker output.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        AppRunner.settle();
        assertFalse(GATVideoRoomUtil.getSpeakerOut());

        // Screen off closes both camera and mic; unlock (user present) opens both again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRunner.settle();
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        assertFalse(GATVideoRoomUtil.isOpenMic(me()));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRunner.settle();
        assertTrue(GATVideoRoomUtil.isOpenVideo(me()));
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));

        // After the room is left, a new call leaves the volume at 255, so call handling does not
        // act once the room is closed.
        AppRunner.back();
        AppRunner.click(R.id.but_ok);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppRunner.settle();
        assertEquals(255, MeetingEngine.speakerVolume());
    }

    @Test
    public void onlyVisibleVideosAreWatchedAndTheirFramesShown() {
        MeetingEngine.join(Integer.parseInt(ROOM), PEER, "Peer", true);
        enter(false, false, null);
        VideoView main = (VideoView) AppRunner.find(R.id.video_view);
        assertEquals(PEER, main.getUserID());
        // Only the video that is shown is requested: here one stream, the peer's in the main
        // window, and the local user's is not among them.
        assertEquals(1, MeetingEngine.watched().size());
        assertEquals(PEER, MeetingEngine.watched().get(0).userId);
        // The frame drawn in the main window has the engine's frame width, and the no-video
        // overlay is hidden while frames arrive.
        assertEquals(MeetingEngine.FRAME_WIDTH, main.mVideoUIView.getPicWidth());
        assertFalse(main.findViewById(R.id.ll_no_video).isShown());

        // With the peer's camera off, nothing is requested any more.
        MeetingEngine.camera(PEER, false);
        AppRunner.settle();
        assertTrue(MeetingEngine.watched().isEmpty());
    }
}
