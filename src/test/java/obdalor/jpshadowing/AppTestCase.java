/*
 * Base for Robolectric app tests. It clears the LearningStats singleton before each test, and idle
 * advances the paused main looper's clock by the given milliseconds and runs whatever becomes due.
 */
package obdalor.jpshadowing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.stats.LearningStats;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Tests run the app as the launcher starts it. Robolectric keeps static fields from one test to
 * the next, where a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() {
        LearningStats.instance = null;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
