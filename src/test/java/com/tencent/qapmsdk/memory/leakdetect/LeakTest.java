/*
 * Checks the leak reporting that the application starts: a destroyed activity or removed fragment
 * that the static field held still refers to must be reported, and a released one must not. Each
 * test destroys a screen, advances the main looper past the reporter's delay and then looks for
 * its log line; the @After method clears the field so that nothing is held into the next test.
 */
package com.tencent.qapmsdk.memory.leakdetect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvaro.scmy.GameRun;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The application, as Android creates it, starts leak detection; these destroy what it watches. */
@RunWith(RobolectricTestRunner.class)
public class LeakTest {
    /**
     * A static strong reference that keeps a destroyed object reachable, which the reporter is
     * expected to flag.
     */
    private static Object held;

    public static class SupportActivity extends FragmentActivity {
    }

    @After
    public void release() {
        held = null;
    }

    private static boolean reported(String name) {
        // Advancing past the delay by 100 ms lets the reporter's delayed check run; the space
        // after the name keeps one class name from matching a longer one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LeakReporter.CHECK_DELAY_MS + 100));
        return GameRun.logged("LeakReporter", "leak: " + name + " ");
    }

    private static ActivityController<MasterActivity> destroyedScreen() {
        ActivityController<MasterActivity> screen = Robolectric.buildActivity(MasterActivity.class,
                new Intent("com.xdw.hs.anti")).setup();
        // Run through pause, stop and destroy so that the activity counts as destroyed for the
        // watcher.
        return screen.pause().stop().destroy();
    }

    @Test
    public void destroyedActivityStillHeldIsReported() {
        held = destroyedScreen().get();
        assertTrue(reported(MasterActivity.class.getName()));
    }

    @Test
    public void releasedActivityIsNotReported() {
        destroyedScreen();
        assertFalse(reported(MasterActivity.class.getName()));
    }

    @Test
    public void destroyedFragmentStillHeldIsReported() {
        FragmentActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Held before the removal, so the fragment stays reachable after it leaves its activity.
        held = fragment;
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(reported(Fragment.class.getName()));
    }
}
