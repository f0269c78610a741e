package cn.com.dratalia.gatmeetingsdk.ui;

import org.junit.After;
import org.junit.Before;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

/**
 * The screens' tests start each job as the start command does: the REST stand-in runs, the engine
 * is fresh, the user has allowed the permissions; the screens close afterwards.
 */
public abstract class ScreenTest {

    @Before
    public void startStandIns() throws Exception {
        BackendServer.start();
        MeetingEngine.reset();
        GATHelper.getInstance().setReLinkCount(0);
        AppRunner.grantPermissions();
    }

    @After
    public void closeScreens() {
        AppRunner.closeAll();
    }
}
