package standin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.com.dratalia.gatmeetingsdk.ui.LogicActivity;

/**
 * The start command's launcher (start.sh runs it; it is not one of the tests): starts the REST
 * stand-in, runs the app in Robolectric from the manifest's launcher activity, or with
 * "logic ROOM NICKNAME" from LogicActivity.createIntent as a host app would, lets it settle, then
 * prints the texts the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        AppRunner.grantPermissions();
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        if (args.length == 3 && args[0].equals("logic")) {
            Intent intent = LogicActivity.createIntent(RuntimeEnvironment.getApplication(), args[1], args[2]);
            AppRunner.start(intent);
        } else {
            AppRunner.launch();
        }
        Activity screen = AppRunner.current();
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        for (String text : AppRunner.texts()) {
            System.out.println(text);
        }
        File png = AppRunner.screenshot("screen");
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
