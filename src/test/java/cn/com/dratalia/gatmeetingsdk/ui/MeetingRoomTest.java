package cn.com.dratalia.gatmeetingsdk.ui;

import android.widget.ImageView;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.view.ScaleCircleNavigator;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import net.lucode.hackware.magicindicator.MagicIndicator;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting room's jobs, entered from the login screen, with other participants played
 * through the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {
    static final String ROOM = "100200";
    static final String PEER = "peer@pc";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        MeetingEngine.reset();
        GATHelper.getInstance().setReLinkCount(0);
        AppRunner.grantPermissions();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    /** Joins ROOM from the login screen, as host when a password is given. */
    static MeetingHomeActivity enter(boolean camera, boolean mic, String hostPassword) {
        AppRunner.launch();
        ((SwitchButton) AppRunner.find(R.id.cb_vio)).setChecked(camera);
        ((SwitchButton) AppRunner.find(R.id.cb_mic)).setChecked(mic);
        if (hostPassword != null) {
            ((SwitchButton) AppRunner.find(R.id.cb_host)).setChecked(true);
            AppRunner.type(R.id.et_meetpassword, hostPassword);
        }
        AppRunner.type(R.id.et_meetid, ROOM);
        AppRunner.type(R.id.et_nickname, "Me");
        AppRunner.click(R.id.btn_queren);
        return (MeetingHomeActivity) AppRunner.current();
    }

    static String me() {
        return MeetingEngine.myUserID();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static int dots() {
        MagicIndicator indicator = (MagicIndicator) AppRunner.find(R.id.magic_indicator1);
        return ((ScaleCircleNavigator) indicator.getChildAt(0)).getCircleCount();
    }

    /** The bars take one tap in 400 ms (of real time). */
    static void pause() {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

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
        assertEquals(2, dots());
        assertTrue(MeetingEngine.watched().size() >= 2);
    }

    @Test
    public void aRoomWithoutIdCloses() {
        AppRunner.launch();
        GATHelper.getInstance().mMeetID = "";
        AppRunner.start(MeetingHomeActivity.createIntent(AppRunner.current()));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void ownMicCameraAndSpeakerControls() {
        enter(false, false, null);
        AppRunner.click(R.id.ll_mic_opened);
        assertEquals(ASTATUS.AOPEN, GATVideoRoomUtil.getAudioStatus(me()));
        pause();
        AppRunner.click(R.id.camera_opened);
        assertEquals(VSTATUS.VOPEN, GATVideoRoomUtil.getVideoStatus(me()));
        pause();
        AppRunner.click(R.id.fl_speaker);
        assertEquals(0, MeetingEngine.speakerVolume());
        short front = GATVideoRoomUtil.getDefaultVideo(me());
        AppRunner.click(R.id.fl_camea);
        assertTrue(front != GATVideoRoomUtil.getDefaultVideo(me()));
    }

    @Test
    public void barsHideByThemselvesAndComeBackOnATap() {
        enter(false, false, null);
        AppRunner.click(R.id.ll_mic_opened);
        AppRunner.advance(Duration.ofSeconds(7));
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
        AppRunner.tap(AppRunner.find(R.id.video_view));
        assertEquals(android.view.View.VISIBLE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
        AppRunner.tap(AppRunner.find(R.id.video_view));
        assertEquals(android.view.View.GONE, AppRunner.find(R.id.view_option_top_bar).getVisibility());
    }
}
