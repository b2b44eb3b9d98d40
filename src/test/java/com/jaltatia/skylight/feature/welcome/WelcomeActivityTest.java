/*
 * Drives WelcomeActivity under Robolectric through the consent layout, the permission request and
 * the start-up check, checking the views, the saved PR_HAS_UPDATE_PVC_TOU flag and the screen that
 * opens next. Each test gets a new AccountRig in setUp, and tearDown stops it, even when the test
 * fails. The second test signs in through LoginActivity first, then clears the flag, so
 * WelcomeActivity has to ask again through its update dialog instead of the layout.
 */
package com.jaltatia.skylight.feature.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The first start: privacy policy and terms to accept, then the storage permission, then the
 * start-up check that leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void consentThenStoragePermissionThenStartUpOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.vPvcTouLayout.getVisibility());
        // The button starts disabled, so the click below must leave the layout showing.
        assertFalse(welcome.actionButton.isEnabled());
        // Nothing goes on without the box ticked.
        welcome.actionButton.performClick();
        assertEquals(View.VISIBLE, welcome.vPvcTouLayout.getVisibility());

        welcome.checkBox.setChecked(true);
        assertTrue(welcome.actionButton.isEnabled());
        welcome.actionButton.performClick();
        assertEquals(View.GONE, welcome.vPvcTouLayout.getVisibility());
        // Accepting is stored under this key, and the second start below relies on it to skip the
        // layout.
        assertTrue(PreferenceHelper.getInstance().preferences.getBoolean("PR_HAS_UPDATE_PVC_TOU", false));

        // The permission request follows the acceptance, and its request code 1 is handed back
        // unchanged in the callback below.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The grant goes both into the shadow application and into the result array, so a later
        // permission check and the callback agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One GRANTED entry for each requested permission, matching the length of the requested
        // array.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(1, request.requestedPermissions, granted);

        AccountRig.next(welcome, LoginActivity.class);
        // The start-up check must have finished by the time LoginActivity opens.
        assertTrue(AppContext.initComplete);

        // Accepted once: the next start goes straight on.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With the flag saved above, a new WelcomeActivity hides the layout at once and opens
        // LoginActivity with no click.
        assertEquals(View.GONE, again.vPvcTouLayout.getVisibility());
        AccountRig.next(again, LoginActivity.class);
    }

    @Test
    public void aSignedInUserAcceptsTheUpdatedPolicyInADialog() throws Exception {
        LoginActivity login = AccountRig.startApp();
        rig.account("ann@example.com", true);
        AccountRig.input(login, R.id.login_email_et).setText("ann@example.com");
        AccountRig.input(login, R.id.login_password_et).setText(AccountRig.PASSWORD);
        AccountRig.click(login.findViewById(R.id.login_btn));
        AccountRig.started(login, MainActivity.class);
        // Removing the flag after sign-in makes the policy count as not yet accepted for a
        // signed-in user.
        PreferenceHelper.getInstance().remove("PR_HAS_UPDATE_PVC_TOU");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog shows some time after setup, so the test waits for it instead of checking at
        // once.
        AccountRig.waitFor(() -> welcome.ppUpdateDialog.getDialog() != null);
        // A signed-in user gets the dialog, not the first-start layout.
        assertEquals(View.GONE, welcome.vPvcTouLayout.getVisibility());
        welcome.ppUpdateDialog.button.performClick();
        assertTrue(PreferenceHelper.getInstance().preferences.getBoolean("PR_HAS_UPDATE_PVC_TOU", false));
        // Accepting in the dialog stores the flag again and goes on to MainActivity, not
        // LoginActivity.
        AccountRig.started(welcome, MainActivity.class);
    }
}
