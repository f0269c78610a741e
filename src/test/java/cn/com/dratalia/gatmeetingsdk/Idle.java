package cn.com.dratalia.gatmeetingsdk;

import android.os.Looper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds (answers from the REST stand-in arrive there).
 */
public final class Idle {
    public interface Condition {
        boolean holds();
    }

    private Idle() {
    }

    public static void now() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            now();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
