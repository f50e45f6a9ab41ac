/*
 * Builds and resumes ExampleActivity, then alternates a short real wait on its results latch with
 * advancing the paused main looper, so that posted listener callbacks can run. It stops when the
 * latch reaches zero or after 500 rounds, then destroys the activity and prints the logged lines.
 */
package demo.xm.com.libxmfunsdk.example;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs ExampleActivity under Robolectric, its host here: lets the main looper run until the
 * results are in, then prints what the listeners received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        // Frames wait for the clock, so the endless loading animation cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        // At most 500 rounds of a 10 ms latch wait plus 10 ms of looper time, which is about 5 s
        // of looper clock before giving up.
        for (int i = 0; i < 500 && !controller.get().results.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        controller.destroy();
        // Whatever was logged is printed, even when the loop ran out before all results came in.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            System.out.println(item.msg);
        }
    }
}
