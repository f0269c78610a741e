/*
 * Robolectric tests of the login screen from launch: the form, automatic SDK login and its
 * retries, joining as participant or host, version update prompts, the room history wheel,
 * permission re-requests and the LogicActivity entry. They drive the UI through AppRunner, script
 * the SDK through MeetingEngine and the REST backend through BackendServer. Results are read from
 * toasts, visible texts, saved preferences, the backend's room fields and the current activity.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.Gson;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.Idle;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.function.update.DownloadActivity;
import cn.com.dratalia.gatmeetingsdk.util.RoomIDHistoryUtil;
import cn.com.dratalia.gatmeetingsdk.util.SPUtils;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItemView;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's jobs, started as the start command starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ScreenTest {


    /**
     * The loading indicator counts as shown only while a view with that ID can be found.
     */
    private static boolean loadingShown() {
        return AppRunner.find(R.id.pb_loading) != null;
    }

    /**
     * Reads the newest toast only, so each check must follow the action that raised it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills the room and nickname fields and presses confirm; the host password is typed
     * separately.
     */
    private static void join(String room, String nickname) {
        AppRunner.type(R.id.et_meetid, room);
        AppRunner.type(R.id.et_nickname, nickname);
        AppRunner.click(R.id.btn_queren);
    }

    @Test
    public void startShowsTheFormAndLogsInWithTheServersSettings() {
        // The saved nickname must appear in the form on launch.
        SPUtils.saveString("nickName", "Alice");
        AppRunner.launch();
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
        assertTrue(AppRunner.texts().contains("V0.8.4"));
        assertTrue(AppRunner.texts().contains("Alice"));
        // Launch alone logs the SDK in to the configured server and leaves no loader up.
        assertEquals("sdk.vendor-host.example", MeetingEngine.serverAddrForTest());
        assertTrue(MeetingEngine.isLoggedIn());
        assertFalse(loadingShown());
    }

    @Test
    public void refusedAndDroppedLoginsAreRetried() {
        // After one refused login the loader stays until the retry five seconds later succeeds.
        MeetingEngine.failNextLogins(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SERVER_EXCEPTION, 1);
        AppRunner.launch();
        assertFalse(MeetingEngine.isLoggedIn());
        assertTrue(loadingShown());
        AppRunner.advance(Duration.ofSeconds(5));
        assertTrue(MeetingEngine.isLoggedIn());
        assertFalse(loadingShown());

        // a login-state error logs out and tries again at once
        MeetingEngine.failNextLogins(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, 1);
        // Dropping the session with a socket timeout shows the timeout toast and logs in again;
        // the scripted login-state error on that first attempt leads to a logout and an immediate
        // retry, so settle suffices without advancing the clock.
        MeetingEngine.dropLogin(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SOCKETTIMEOUT);
        AppRunner.settle();
        assertTrue(MeetingEngine.isLoggedIn());
        assertEquals("网络超时", toast());
    }

    @Test
    public void moreThanTenFailedAttemptsGiveUp() {
        // Twenty scripted failures outlast the retries: after ten five-second advances the app
        // shows the network-departure toast, hides the loader and stays logged out.
        MeetingEngine.failNextLogins(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOSERVER_RSP, 20);
        AppRunner.launch();
        for (int i = 0; i < 10; i++) {
            AppRunner.advance(Duration.ofSeconds(5));
        }
        assertEquals("对不起，由于网络原因，您已离开会议", toast());
        assertFalse(loadingShown());
        assertFalse(MeetingEngine.isLoggedIn());
    }

    @Test
    public void participantJoinsWithTheSwitchesChoice() {
        AppRunner.launch();
        ((SwitchButton) AppRunner.find(R.id.cb_vio)).setChecked(true);
        // With the video switch on, the home intent carries is_camera true and is_mic false.
        join("100200", "Bob");
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        assertTrue(AppRunner.current().getIntent().getBooleanExtra("is_camera", false));
        assertFalse(AppRunner.current().getIntent().getBooleanExtra("is_mic", true));
        // Joining also saves the nickname and puts the SDK in room 100200.
        assertEquals("Bob", SPUtils.getString("nickName", ""));
        assertEquals(100200, MeetingEngine.myRoom());
    }

    @Test
    public void joinIsRefusedUntilTheFormIsRight() {
        AppRunner.launch();
        // Each refusal is checked by its toast, in this order: empty room, negative number,
        // non-digits, empty nickname, unknown room, then no active network; the screen stays on
        // login throughout.
        join("", "Bob");
        assertEquals("请输入会议号", toast());
        join("-5", "Bob");
        assertEquals("会议号格式不正确", toast());
        join("12ab", "Bob");
        assertEquals("会议号格式不正确", toast());
        join("100200", "");
        assertEquals("请输入昵称", toast());
        join("999999", "Bob");
        assertEquals("会议号不存在", toast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        join("100200", "Bob");
        assertEquals("网络未连接，请检查网络", toast());
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void hostJoinsWithThePassword() {
        AppRunner.launch();
        View passRow = AppRunner.find(R.id.ll_pass);
        // The password row starts INVISIBLE, keeping its space, and cb_host shows it.
        assertEquals(View.INVISIBLE, passRow.getVisibility());
        AppRunner.find(R.id.cb_host).performClick();
        assertEquals(View.VISIBLE, passRow.getVisibility());
        join("100200", "Host");
        // A host join needs the password: empty is refused, 0000 is wrong, 8888 enters, and both
        // the backend's HostId and the helper's compereID become this user.
        assertEquals("请输入主持人密码", toast());
        AppRunner.type(R.id.et_meetpassword, "0000");
        AppRunner.click(R.id.btn_queren);
        assertEquals("主持人密码错误", toast());
        AppRunner.type(R.id.et_meetpassword, "8888");
        AppRunner.click(R.id.btn_queren);
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        String me = MeetingEngine.myUserID();
        assertEquals(me, BackendServer.room("100200", "HostId"));
        assertEquals(me, GATHelper.getInstance().compereID);
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() {
        // A newer server version with the last argument 0 shows its notes on launch and keeps the
        // cancel button.
        BackendServer.setVersion("0.9.0", "新增会议录制", 0);
        AppRunner.launch();
        assertTrue(AppRunner.texts().contains("新增会议录制"));
        assertEquals(View.VISIBLE, AppRunner.find(R.id.but_cancel).getVisibility());
        AppRunner.click(R.id.but_ok);
        assertTrue(AppRunner.current() instanceof DownloadActivity);
        // Waits for the 100% text; the next started activity must then be an ACTION_VIEW install
        // intent with the APK MIME type.
        Idle.until(() -> AppRunner.texts().contains("正在下载：100%"));
        Intent install = shadowOf(AppRunner.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(AppRunner.texts().contains("正在下载：100%"));
    }

    @Test
    public void forcedUpdateCannotBeCancelledOrLeft() {
        // With the last argument 1 the update is forced: no cancel button, and back does not
        // finish the screen.
        BackendServer.setVersion("1.0.0", "必须更新", 1);
        AppRunner.launch();
        assertEquals(View.GONE, AppRunner.find(R.id.but_cancel).getVisibility());
        AppRunner.back();
        assertFalse(AppRunner.current().isFinishing());
        assertTrue(AppRunner.texts().contains("必须更新"));
    }

    @Test
    public void enteredRoomsAreRememberedAndRejoinedFromTheWheel() {
        AppRunner.launch();
        // With no history yet, the fold icon is gone.
        assertEquals(View.GONE, AppRunner.find(R.id.ivFold).getVisibility());
        for (String room : new String[]{"100200", "300400", "100200"}) {
            // Each room is joined, left with back and confirmed with but_ok; 100200 is entered
            // twice.
            join(room, "Bob");
            AppRunner.back();
            AppRunner.click(R.id.but_ok);
        }
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
        // The history is read as JSON from the file that RoomIDHistoryUtil opens.
        RoomIdHistoryBean history = new Gson().fromJson(new RoomIDHistoryUtil().openFile(AppRunner.current())
                .getString("roomIdHistory", ""), RoomIdHistoryBean.class);
        // The repeated room is stored once, giving two entries, with 100200 first and its room
        // name stored beside the ID.
        assertEquals(2, history.getRoomIDs().size());
        assertEquals("100200", history.getRoomIDs().get(0).getId());
        assertEquals("周例会", history.getRoomIDs().get(0).getName());
        // Index 1 in the wheel is 300400, and confirming it joins that room.
        AppRunner.click(R.id.ivFold);
        ((WheelItemView) AppRunner.find(R.id.wheel_view)).setSelectedIndex(1);
        AppRunner.click(R.id.wheel_id_title_bar_ok);
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        assertEquals(300400, MeetingEngine.myRoom());

        AppRunner.back();
        AppRunner.click(R.id.but_ok);
        AppRunner.click(R.id.ivFold);
        // After cancel the fold icon is gone, as on a first launch.
        AppRunner.click(R.id.wheel_id_title_bar_cancel);
        assertEquals(View.GONE, AppRunner.find(R.id.ivFold).getVisibility());
    }

    @Test
    public void deniedPermissionsAreExplainedAndAskedAgain() {
        // With the camera denied, the launch request is answered with every permission denied; the
        // explanation dialog's positive button must ask again with a new request carrying the same
        // request code.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity login = AppRunner.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppRunner.settle();
        assertTrue(AppRunner.texts().contains("会议需要相机、麦克风、存储和电话权限，请允许后使用"));
        AppRunner.click(R.id.alert_positive);
        assertNotSame(request, shadowOf(login).getLastRequestedPermission());
        assertEquals(request.requestCode, shadowOf(login).getLastRequestedPermission().requestCode);
    }

    @Test
    public void hostAppEntryLogsInAndEntersTheRoom() {
        Context context = RuntimeEnvironment.getApplication();
        // LogicActivity.createIntent carries the room and nickname; a known room goes straight to
        // the home screen with the nickname shown.
        AppRunner.start(LogicActivity.createIntent(context, "100200", "Carol"));
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        assertEquals(100200, MeetingEngine.myRoom());
        assertTrue(AppRunner.texts().contains("Carol"));
    }

    @Test
    public void hostAppEntryShowsWhyAnUnknownRoomIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // An unknown room keeps LogicActivity in front and shows the unknown-room toast.
        AppRunner.start(LogicActivity.createIntent(context, "999999", "Carol"));
        assertTrue(AppRunner.current() instanceof LogicActivity);
        assertEquals("会议号不存在", toast());
    }
}
