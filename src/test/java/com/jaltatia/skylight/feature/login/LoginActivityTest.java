/*
 * Robolectric tests of the login screen opened at app start. They cover the field checks and the
 * cloud's refusals, a successful login, and a later start that goes straight to the main screen.
 * They also cover resending the verification mail for an unverified account, skipping login as the
 * public user, and how cloud error codes map to messages. Two helpers share the checks: logIn
 * submits fields and waits for an error-bar message, and startsMain confirms that the main screen
 * was launched and the login screen finished.
 */
package com.jaltatia.skylight.feature.login;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static com.jaltatia.skylight.feature.AccountRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login from the app's start: the checks on the fields, the cloud's refusals, success, and skipping
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh rig per test keeps accounts and mail from leaking between tests.
     */
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Types both fields, taps login, and polls until the error bar shows the expected string,
     * whether it is set at once or after a reply.
     */
    private static void logIn(LoginActivity login, String email, String password, int expectedMessage) {
        login.emailEt.setText(email);
        login.passwordEt.setText(password);
        click(login.loginBtn);
        String expected = login.getString(expectedMessage);
        waitFor(() -> expected.equals(message(login.errorBar)));
    }

    /**
     * Waits until any activity start is recorded, then consumes it and checks that it targets
     * MainActivity and that the login screen is finishing.
     */
    private static void startsMain(LoginActivity login) {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void fieldChecksAndCloudRefusalsThenLoginAndTheNextStartGoesHome() throws Exception {
        LoginActivity login = AccountRig.startApp();
        rig.account("ann@example.com", true);
        // With both fields empty, the login button starts disabled.
        assertFalse(login.loginBtn.isEnabled());

        // An email of only spaces still enables the button but is refused as an invalid account.
        logIn(login, "   ", PASSWORD, R.string.log_in_error_invalid_account);
        // "abc" is refused with the sign-up screen's password-length message.
        logIn(login, "ann@example.com", "abc", R.string.sign_up_error_password_length);
        logIn(login, "ann@example", PASSWORD, R.string.log_in_error_invalid_email);
        logIn(login, "ann@example.com", "Wrong1234", R.string.log_in_error_wrong_password);
        // A well-formed, unregistered address is refused as account-not-found.
        logIn(login, "cid@example.com", PASSWORD, R.string.log_in_error_account_not_found);

        login.emailEt.setText("ann@example.com");
        login.passwordEt.setText(PASSWORD);
        click(login.loginBtn);
        startsMain(login);
        assertEquals("ann@example.com", AppContext.getCurrentLoginAccount());
        assertFalse(StringUtils.isEmpty(AppContext.getLoginToken()));

        // The start-up check renews the session and goes to the main screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A new WelcomeActivity built after the login skips the login screen and starts
        // MainActivity.
        AccountRig.started(welcome, MainActivity.class);
    }

    @Test
    public void anUnverifiedAccountIsOfferedTheVerificationMailAgain() throws Exception {
        LoginActivity login = AccountRig.startApp();
        rig.account("bob@example.com", false);
        login.emailEt.setText("bob@example.com");
        login.passwordEt.setText(PASSWORD);
        click(login.loginBtn);

        // An account added with the false flag is met with the verification dialog rather than the
        // main screen.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("VerifyEmailDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("VerifyEmailDialogFragment");
        // The outbox size is taken before the click, so the assertion below proves exactly one
        // extra mail was sent.
        int mails = rig.cloud.outbox().size();
        click(dialog.getDialog().findViewById(R.id.dialog_send_email_confirm_tv));
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("VerifyEmailDialogFragment") == null);
        assertEquals(mails + 1, rig.cloud.outbox().size());

        // Opening the mailed link verifies bob, and the fields still hold his email and password,
        // so the next tap succeeds.
        rig.openMailLink("bob@example.com");
        click(login.loginBtn);
        startsMain(login);
    }

    @Test
    public void skippingLoginGoesOnAsThePublicUser() {
        LoginActivity login = AccountRig.startApp();
        click(login.skipTv);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("SkipLoginDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("SkipLoginDialogFragment");
        click(dialog.getDialog().findViewById(R.id.dialog_skip_confirm_tv));
        startsMain(login);
        // The public user's account name is compared ignoring case.
        assertTrue("Public".equalsIgnoreCase(AppContext.getCurrentLoginAccount()));
        // Skipping also stores a true skipFlag in shared preferences.
        assertTrue(PreferenceHelper.getInstance().preferences.getBoolean("skipFlag", false));
    }

    @Test
    public void cloudErrorCodesMapToTheirMessages() {
        LoginActivity login = AccountRig.startApp();
        // Pairs of cloud error code and expected message id; -9999 is not among the specific codes
        // and gets the generic login-failed message.
        int[][] cases = {{-20661, R.string.log_int_error_account_locked}, {-20615, R.string.log_in_error_invalid_password},
                {-20601, R.string.log_in_error_wrong_password}, {-1, R.string.log_in_error_invalid_account},
                {-9999, R.string.log_in_failed}};
        for (int[] c : cases) {
            // showLoginError is called directly on the main thread, so the error bar can be read
            // at once without waiting.
            login.showLoginError(c[0]);
            assertEquals(login.getString(c[1]), message(login.errorBar));
        }
        // None of these codes opens the verification dialog.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("VerifyEmailDialogFragment"));
    }
}
