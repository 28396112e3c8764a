/*
 * Robolectric test of the hot-start splash. A local server runs around each test. MainActivity is
 * launched through AppDriver, then sent to the background and brought back twice by calling
 * lifecycle steps through Instrumentation. Rather than waiting, backgroundFor shifts the
 * application's start_time back by reflection. After 5 seconds no new screen may start within one
 * second. After 31 seconds, SplashActivityResume must start within two seconds and finish after
 * two more seconds of looper time, while MainActivity keeps running.
 */
package com.quanolio.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.SplashActivityResume;
import com.quanolio.video.common.GlobApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.LocalServer;

/** Back in the app after more than 30 s in the background, the hot-start splash shows and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class HotStartTest {
    private final AppDriver app = new AppDriver();
    private final Instrumentation ins = InstrumentationRegistry.getInstrumentation();

    @Before
    public void server() throws Exception {
        LocalServer.start();
    }

    @After
    public void stop() {
        LocalServer.stop();
    }

    /** Home button, then back after the given seconds (the app's background clock set back by as much). */
    private void backgroundFor(Activity main, int seconds) throws Exception {
        ins.callActivityOnPause(main);
        ins.callActivityOnStop(main);
        // The field is looked up by name on GlobApplication, so renaming it or changing its type
        // from long breaks this test only at run time.
        Field start = GlobApplication.class.getDeclaredField("start_time");
        start.setAccessible(true);
        // For 31 seconds this subtracts 31000 ms from the stored time.
        start.setLong(GlobApplication.getInstance(), start.getLong(GlobApplication.getInstance()) - seconds * 1000L);
        // Restart, start and resume run in the order a real return to the app follows.
        ins.callActivityOnRestart(main);
        ins.callActivityOnStart(main);
        ins.callActivityOnResume(main);
    }

    @Test
    public void splashAfterThirtySecondsInBackground() throws Exception {
        app.launch(MainActivity.class).settle(1000);
        Activity main = app.current;
        backgroundFor(main, 5);
        assertFalse("hot-start splash after 5 s", app.follow(1000));
        backgroundFor(main, 31);
        assertTrue(app.follow(2000));
        assertTrue(app.current instanceof SplashActivityResume);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(app.current.isFinishing());
        assertFalse(main.isFinishing());
    }
}
