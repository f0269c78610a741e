/*
 * Checks that ExampleUtil.getImei gives an account ending in "@AndroidYS", and that a second call
 * with a different second argument returns the same account, using the Robolectric application as
 * context.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void loginAccountIsStablePerInstall() {
        Context context = RuntimeEnvironment.getApplication();
        String account = ExampleUtil.getImei(context, "imei");
        assertTrue(account.endsWith("@AndroidYS"));
        assertEquals(account, ExampleUtil.getImei(context, "other"));
    }
}
