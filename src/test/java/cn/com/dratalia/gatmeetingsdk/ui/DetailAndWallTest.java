/*
 * Robolectric UI tests for the member detail screen and the operation wall, driven through
 * AppRunner and MeetingEngine, with the room, peer, enter, me and toast helpers taken from
 * MeetingRoomTest. Each flow first has a member join the room, enters the meeting, then
 * double-taps that member's list tile or the focused video to open the screen under test. Results
 * are read from SDK state through GATVideoRoomUtil, the JSON commands MeetingEngine recorded for a
 * user, toasts, requested orientation, and the pictures found by walking the wall's view tree.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qualerex.cloudroomvideosdk.VideoUIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OperationSignal;
import cn.com.dratalia.gatmeetingsdk.view.OperationWall;
import cn.com.dratalia.gatmeetingsdk.view.VideoView;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import standin.AppRunner;
import standin.MeetingEngine;

import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.PEER;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.ROOM;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.enter;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.me;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The detail screen (a double tap on a member's video) and the operation wall (a double tap on an
 * operation client).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailAndWallTest extends ScreenTest {
    /**
     * ROOM is numeric text; MeetingEngine.join takes the int form.
     */
    private static final int ROOM_ID = Integer.parseInt(ROOM);
    /**
     * Account of the operation client whose pictures the wall shows.
     */
    private static final String WALL = "wall@teachClient";


    /**
     * The member joins before enter, so its tile is already on the list page when the double tap
     * runs.
     */
    private static void openDetail(String userID, String hostPassword) {
        MeetingEngine.join(ROOM_ID, userID, "Peer", true);
        enter(true, false, hostPassword);
        doubleTapTile(userID);
    }

    /** From the room, a double tap on the member's tile of the list page. */
    private static void doubleTapTile(String userID) {
        ((ViewPager) AppRunner.find(R.id.vp_content)).setCurrentItem(1);
        // settle lets the page switch and tile binding finish before the tiles are read.
        AppRunner.settle();
        // Only the four list tiles are searched, and only the first tile whose user ID matches is
        // tapped; with no match, the activity assertion below fails.
        for (int id : new int[]{R.id.view_yuv_video1, R.id.view_yuv_video2, R.id.view_yuv_video3, R.id.view_yuv_video4}) {
            VideoView tile = (VideoView) AppRunner.find(id);
            if (userID.equals(tile.getUserID())) {
                AppRunner.doubleTap(tile);
                break;
            }
        }
        // Confirms that the double tap opened the detail screen rather than staying in the room.
        assertTrue(AppRunner.current() instanceof MeetingDetailActivity);
    }

    @Test
    public void detailShowsOneMembersVideo() {
        openDetail(PEER, null);
        VideoView video = (VideoView) AppRunner.find(R.id.view_yuv_video_detail);
        assertEquals(PEER, video.getUserID());
        // Picture width equal to MeetingEngine.FRAME_WIDTH shows that the peer's frames reached
        // this view's renderer.
        assertEquals(MeetingEngine.FRAME_WIDTH, video.mVideoUIView.getPicWidth());
        // The peer's detail opens in landscape, while the phone member in
        // detailBarsControlsAndTaps opens in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppRunner.current().getRequestedOrientation());
    }

    @Test
    public void detailWithoutUserCloses() {
        AppRunner.launch();
        // Started with no user in the intent, the detail screen shows the missing-meeting toast
        // and returns to login.
        AppRunner.start(new Intent(AppRunner.current(), MeetingDetailActivity.class));
        assertEquals("会议不存在", toast());
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void detailBarsControlsAndTaps() {
        openDetail("phone@AndroidYS", null);
        // This member's detail opens in portrait, the opposite of the peer case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, AppRunner.current().getRequestedOrientation());
        // Each control acts on this device: the microphone opens, the camera closes and the
        // speaker volume drops to 0.
        AppRunner.click(R.id.ll_mic_opened);
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
        AppRunner.click(R.id.camera_opened);
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        AppRunner.click(R.id.speaker_out);
        assertEquals(0, MeetingEngine.speakerVolume());
        // Read before the switch so the assertion can compare the default video ID across it.
        short before = GATVideoRoomUtil.getDefaultVideo(me());
        AppRunner.click(R.id.camera_switch);
        assertTrue(before != GATVideoRoomUtil.getDefaultVideo(me()));

        // a tap hides the bars, another brings them back; they hide again after 5 s
        View video = AppRunner.find(R.id.view_yuv_video_detail);
        AppRunner.tap(video);
        // The bars are checked only after one second of clock time, so hiding need not be
        // immediate.
        AppRunner.advance(Duration.ofSeconds(1));
        assertEquals(View.GONE, AppRunner.find(R.id.option_detail_top_bar).getVisibility());
        AppRunner.tap(video);
        assertEquals(View.VISIBLE, AppRunner.find(R.id.option_detail_top_bar).getVisibility());
        // Six seconds passes the five-second auto-hide, so the bar is gone again without another
        // tap.
        AppRunner.advance(Duration.ofSeconds(6));
        assertEquals(View.GONE, AppRunner.find(R.id.option_detail_top_bar).getVisibility());
        // A double tap on the video itself switches the requested orientation to landscape.
        AppRunner.doubleTap(video);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppRunner.current().getRequestedOrientation());
    }

    @Test
    public void detailExitLeavesTheMeetingAndBackReturns() {
        openDetail(PEER, null);
        // The back control is the rl view inside the top bar.
        View back = AppRunner.find(R.id.option_detail_top_bar).findViewById(R.id.rl);
        // With the landscape qualifier, back only returns to portrait and the detail screen stays
        // in front.
        RuntimeEnvironment.setQualifiers("+land");
        back.performClick();
        AppRunner.settle();
        assertTrue(AppRunner.current() instanceof MeetingDetailActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, AppRunner.current().getRequestedOrientation());
        // In portrait the same back control leaves for the meeting home screen.
        RuntimeEnvironment.setQualifiers("+port");
        back.performClick();
        AppRunner.settle();
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        doubleTapTile(PEER);
        // Exit from detail first lands on home with a confirmation; confirming with but_ok then
        // leaves for login.
        AppRunner.click(R.id.exit_meeting);
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.click(R.id.but_ok);
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void detailCommands() {
        openDetail(PEER, null);
        // Commands are JSON text sent from the peer to this device; settle delivers each one
        // before its checks.
        MeetingEngine.command(PEER, me(), "{\"action\":\"sethost\",\"userid\":\"" + me() + "\"}");
        AppRunner.settle();
        assertEquals("您已成为主持人", toast());
        // The sethost command also sets this user as the helper's compere ID.
        assertEquals(me(), GATHelper.getInstance().compereID);
        // isopen 0 closes the camera at once, while isopen 1 asks for confirmation, which but_ok
        // answers.
        MeetingEngine.command(PEER, me(), "{\"action\":\"isopencamera\",\"isopen\":0}");
        AppRunner.settle();
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        MeetingEngine.command(PEER, me(), "{\"action\":\"isopencamera\",\"isopen\":1}");
        AppRunner.settle();
        AppRunner.click(R.id.but_ok);
        assertTrue(GATVideoRoomUtil.isOpenVideo(me()));
        // Removal shows its toast on the home screen, and three seconds later the app is back on
        // login.
        MeetingEngine.command(PEER, me(), "{\"action\":\"removeuser\",\"userid\":\"" + me() + "\"}");
        AppRunner.settle();
        assertEquals("您已被主持人移出会议", toast());
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    /**
     * The wall client joins, this device enters, then the client sets itself as focus1, so
     * video_view shows it for the double tap.
     */
    private static OperationWall openWall(String hostPassword) {
        MeetingEngine.join(ROOM_ID, WALL, "示教室", true);
        enter(false, false, hostPassword);
        MeetingEngine.command(WALL, me(), "{\"action\":\"setfocus\",\"focus1\":\"" + WALL + "\",\"focus2\":\"\"}");
        AppRunner.settle();
        AppRunner.doubleTap(AppRunner.find(R.id.video_view));
        assertTrue(AppRunner.current() instanceof OperationWallActivity);
        // The wall is the first child of the main container of OperationWallActivity.
        return (OperationWall) ((ViewGroup) AppRunner.find(R.id.main)).getChildAt(0);
    }

    /** The wall's pictures as video ids, the big one first. */
    private static List<Short> pictures(OperationWall wall) {
        // Video IDs in depth-first view order, which puts the big picture first.
        List<Short> ids = new ArrayList<>();
        collect(wall, ids);
        return ids;
    }

    private static void collect(View view, List<Short> ids) {
        // A VideoUIView is collected even when it is hidden itself; only a hidden ViewGroup stops
        // the descent, which is how zoomed-out and closed pictures drop out.
        if (view instanceof VideoUIView) {
            ids.add(((VideoUIView) view).getUsrVideoId().videoID);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }

    /**
     * Unlike pictures, collectViews ignores visibility, so position also counts hidden pictures.
     */
    private static VideoUIView picture(OperationWall wall, int position) {
        List<VideoUIView> views = new ArrayList<>();
        collectViews(wall, views);
        return views.get(position);
    }

    private static void collectViews(View view, List<VideoUIView> views) {
        if (view instanceof VideoUIView) {
            views.add((VideoUIView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void wallShowsTheOperationClientsPicturesInTheStoredOrder() {
        OperationWall wall = openWall(null);
        assertTrue(AppRunner.texts().contains("示教室"));
        // No loading indicator is left once the wall has its pictures.
        assertNull(AppRunner.find(R.id.pb_loading));
        // Before any layout command the pictures come in the order 1, 2, 3.
        assertEquals("[1, 2, 3]", pictures(wall).toString());
        // The layout value lists video IDs, so "3,1,2" puts video 3 first as the big picture.
        MeetingEngine.command(WALL, me(), "{\"action\":\"setlayout\",\"userid\":\"" + WALL + "\",\"layout\":\"3,1,2\"}");
        AppRunner.settle();
        assertEquals("[3, 1, 2]", pictures(wall).toString());
        // Back leaves the wall while the wall client is still in focus, so video_view can be
        // double-tapped again.
        AppRunner.back();

        // opened again while it is in focus, the wall keeps the stored layout
        AppRunner.doubleTap(AppRunner.find(R.id.video_view));
        OperationWall again = (OperationWall) ((ViewGroup) AppRunner.find(R.id.main)).getChildAt(0);
        // Reopened, the wall must show the order set by the last layout command, not the default.
        assertEquals("[3, 1, 2]", pictures(again).toString());
    }

    @Test
    public void wallZoomsClosesAndRestoresPictures() {
        OperationWall wall = openWall(null);
        // Position 1 is video 2; a double tap zooms it so only it stays visible, and back undoes
        // the zoom without leaving the activity.
        AppRunner.doubleTap(picture(wall, 1));
        assertTrue(wall.isZoomOut());
        assertEquals("[2]", pictures(wall).toString());
        AppRunner.back();
        assertFalse(wall.isZoomOut());
        assertTrue(AppRunner.current() instanceof OperationWallActivity);

        // With nothing closed yet, iv_pic only shows a toast.
        AppRunner.click(R.id.iv_pic);
        assertEquals("暂无关闭的图像，您可以长按关闭某一路小图像", toast());
        VideoUIView third = picture(wall, 2);
        long now = SystemClock.uptimeMillis();
        // Down, then up one second later, on the third picture is a long press, which asks whether
        // to close that picture.
        third.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppRunner.advance(Duration.ofSeconds(1));
        third.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(AppRunner.texts().contains("是否关闭此路图像？"));
        AppRunner.click(R.id.but_ok);
        // The confirmed close hides video 3; iv_pic then brings it back to the end of the order.
        assertEquals("[1, 2]", pictures(wall).toString());
        AppRunner.click(R.id.iv_pic);
        assertEquals("[1, 2, 3]", pictures(wall).toString());
    }

    /**
     * Sends a press to a pad button: holds over 1000 ms add a MOVE at release time, every press
     * ends with UP, and settle then delivers the result.
     */
    private static void press(int id, long holdMs) {
        View button = AppRunner.find(id);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (holdMs > 1000) {
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_MOVE, 5, 5, 0));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRunner.settle();
    }

    @Test
    public void hostSteersTheCameraFromThePad() {
        // Entering with the host password shows the pad bar, which wallCommands sees gone without
        // it.
        openWall("8888");
        assertEquals(View.VISIBLE, AppRunner.find(R.id.view_option_bottombar).getVisibility());
        // Only commands received after this index belong to the presses below.
        int before = MeetingEngine.received(WALL).size();
        press(R.id.bottom_up, 100);
        press(R.id.bottom_left, 1500);
        press(R.id.bottom_enlarge, 1500);
        press(R.id.bottom_reset, 100);
        List<String> commands = new ArrayList<>();
        // Every command must be a cameracontrol action; the 100 ms press on up sends shorttop
        // once, while each 1500 ms hold sends a start and a stop, as in left then stop and zoomin
        // then zoomstop.
        for (String json : MeetingEngine.received(WALL).subList(before, MeetingEngine.received(WALL).size())) {
            OperationSignal signal = new Gson().fromJson(json, OperationSignal.class);
            assertEquals("cameracontrol", signal.getAction());
            commands.add(signal.getControlcommand());
        }
        assertEquals("[shorttop, left, stop, zoomin, zoomstop, reset]", commands.toString());

        // The wall's mic control opens this device's microphone.
        AppRunner.click(R.id.fl_mic);
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
    }

    @Test
    public void wallCommands() {
        openWall(null);
        // Entered without the host password, the pad bar is gone.
        assertEquals(View.GONE, AppRunner.find(R.id.view_option_bottombar).getVisibility());
        // Opening the camera by command waits for the but_ok confirmation.
        MeetingEngine.command(WALL, me(), "{\"action\":\"isopencamera\",\"isopen\":1}");
        AppRunner.settle();
        AppRunner.click(R.id.but_ok);
        assertTrue(GATVideoRoomUtil.isOpenVideo(me()));
        // endmeeting shows the ended toast on the home screen and returns to login after three
        // seconds.
        MeetingEngine.command(WALL, me(), "{\"action\":\"endmeeting\"}");
        AppRunner.settle();
        assertEquals("会议已结束", toast());
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }
}
