/*
 * Starts a CloudStandIn once for the whole class and points the app at its URL through the
 * skylight.cloud.url system property, which is cleared again once the class is done. The single
 * test first checks that Robolectric built the app's own AppContext. It then grants every
 * permission the manifest requests and builds WelcomeActivity. It checks that the terms layout
 * stays on screen until the checkbox is ticked. Finally it pumps the main looper until the welcome
 * screen starts another activity, which must be LoginActivity.
 */
package com.jaltatia.skylight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.cloud.CloudStandIn;

/**
 * The start: the app comes up from its manifest, a first run asks for consent on the welcome
 * screen, and consent leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn(0);
        // The property is set here, before any test builds a screen, so the app reads the URL of
        // the server that was just started.
        System.setProperty("skylight.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        // Clearing the property keeps later test classes in the same JVM from picking up the URL
        // of a server that has now stopped.
        System.clearProperty("skylight.cloud.url");
    }

    @Test
    public void firstRunAsksForConsentAndConsentLeadsToLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // The permissions are read back from the installed package info, so the list follows the
        // manifest and needs no change when the manifest changes.
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.pvc_tou_layout).getVisibility());
        View accept = welcome.findViewById(R.id.action_button);
        assertFalse(accept.isEnabled());
        // performClick runs the listener even on a disabled view, so this checks that the screen
        // itself ignores a press without consent.
        accept.performClick();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.pvc_tou_layout).getVisibility());

        ((CheckBox) welcome.findViewById(R.id.checkbox)).setChecked(true);
        accept.performClick();
        Intent next = null;
        // The welcome screen waits for its start-up work and a short delay before it moves on.
        for (int i = 0; i < 100 && next == null; i++) {
            // Each round moves the main looper's clock on by 100 ms, and sleeps 50 ms of real time
            // only while nothing has started yet, so that work on other threads can finish. The
            // worst case is 100 rounds, which is 10 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        // A null intent here means the loop used up all 100 rounds without the welcome screen
        // starting anything.
        assertNotNull("nothing after consent", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
