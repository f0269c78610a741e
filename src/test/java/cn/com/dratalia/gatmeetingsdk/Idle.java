package cn.com.dratalia.gatmeetingsdk;

import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds (answers from the stand-ins arrive there).
 */
public final class Idle {
    public interface Condition {
        boolean holds();
    }

    private Idle() {
    }

    /** Runs what is due within the next 100 ms of clock time (the stand-in engine answers within it). */
    public static void now() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
