package com.jaltatia.skylight.feature.mainTab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The main tabs' tests: a login from the app's start, then the main thread run frame by frame.
 * The live tab pulls its empty list to refresh, and the pull's scroller posts itself again at
 * once, so a looper idled on a paused clock would never get past it.
 */
public final class MainTabRig {

    /** Logs the verified account in as a user does and returns the main screen. */
    public static MainActivity logIn(AccountRig rig, String email) throws Exception {
        LoginActivity login = AccountRig.startApp();
        rig.account(email, true);
        AccountRig.input(login, R.id.login_email_et).setText(email);
        AccountRig.input(login, R.id.login_password_et).setText(AccountRig.PASSWORD);
        AccountRig.click(login.findViewById(R.id.login_btn));
        return AccountRig.next(login, MainActivity.class);
    }

    /** Runs the main thread for the given time in 16 ms frames, at most 100 tasks a frame. */
    public static void frames(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long time = 0; time < millis; time += 16) {
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Runs frames until the condition holds; fails after 30 s (the camera answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames(100);
        }
    }

    /** Clicks as a user does, not faster than the screens' click guard lets through. */
    public static void click(View view) {
        frames(600);
        assertTrue(view.performClick());
    }
}
