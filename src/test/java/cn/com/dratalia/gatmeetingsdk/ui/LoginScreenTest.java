package cn.com.dratalia.gatmeetingsdk.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.util.SPUtils;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's jobs, started as the start command starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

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

    private static boolean loadingShown() {
        return AppRunner.find(R.id.pb_loading) != null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void join(String room, String nickname) {
        AppRunner.type(R.id.et_meetid, room);
        AppRunner.type(R.id.et_nickname, nickname);
        AppRunner.click(R.id.btn_queren);
    }

    @Test
    public void startShowsTheFormAndLogsInWithTheServersSettings() {
        SPUtils.saveString("nickName", "Alice");
        AppRunner.launch();
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
        assertTrue(AppRunner.texts().contains("V0.8.4"));
        assertTrue(AppRunner.texts().contains("Alice"));
        assertEquals("sdk.vendor-host.example", MeetingEngine.serverAddrForTest());
        assertTrue(MeetingEngine.isLoggedIn());
        assertFalse(loadingShown());
    }

    @Test
    public void refusedAndDroppedLoginsAreRetried() {
        MeetingEngine.failNextLogins(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SERVER_EXCEPTION, 1);
        AppRunner.launch();
        assertFalse(MeetingEngine.isLoggedIn());
        assertTrue(loadingShown());
        AppRunner.advance(Duration.ofSeconds(5));
        assertTrue(MeetingEngine.isLoggedIn());
        assertFalse(loadingShown());

        // a login-state error logs out and tries again at once
        MeetingEngine.failNextLogins(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, 1);
        MeetingEngine.dropLogin(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SOCKETTIMEOUT);
        AppRunner.settle();
        assertTrue(MeetingEngine.isLoggedIn());
        assertEquals("网络超时", toast());
    }

    @Test
    public void moreThanTenFailedAttemptsGiveUp() {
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
        join("100200", "Bob");
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        assertTrue(AppRunner.current().getIntent().getBooleanExtra("is_camera", false));
        assertFalse(AppRunner.current().getIntent().getBooleanExtra("is_mic", true));
        assertEquals("Bob", SPUtils.getString("nickName", ""));
        assertEquals(100200, MeetingEngine.myRoom());
    }

    @Test
    public void joinIsRefusedUntilTheFormIsRight() {
        AppRunner.launch();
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
        shadowOf(cm).setActiveNetworkInfo(null);
        join("100200", "Bob");
        assertEquals("网络未连接，请检查网络", toast());
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    @Test
    public void hostJoinsWithThePassword() {
        AppRunner.launch();
        View passRow = AppRunner.find(R.id.ll_pass);
        assertEquals(View.INVISIBLE, passRow.getVisibility());
        AppRunner.find(R.id.cb_host).performClick();
        assertEquals(View.VISIBLE, passRow.getVisibility());
        join("100200", "Host");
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
}
