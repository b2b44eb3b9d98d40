/*
 * Robolectric test of the forgotten-password flow, reached by tapping the operation text on the
 * login screen's password field. The email typed on the login screen is carried into the reset
 * screen. A malformed address and an unknown address each get their own message in the error bar.
 * Only ann's address gets a reset mail and the sent dialog, whose confirm button closes the
 * screen.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.input;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static com.jaltatia.skylight.feature.AccountRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forgotten-password screen, opened from the login screen's password field. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * Created per test and stopped afterwards, so accounts and the outbox start empty each time.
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
     * Enters an address, taps send, and waits until the error bar shows the expected message, so
     * it copes with the answer arriving either at once or after a reply.
     */
    private static void send(ForgetPasswordActivity screen, String email, int expectedMessage) {
        screen.emailEt.setText(email);
        click(screen.emailSendBtn);
        String expected = screen.getString(expectedMessage);
        waitFor(() -> expected.equals(message(screen.errorBar)));
    }

    @Test
    public void aResetMailGoesOnlyToAKnownValidAddress() throws Exception {
        LoginActivity login = AccountRig.startApp();
        rig.account("ann@example.com", true);
        input(login, R.id.login_email_et).setText("ann@example.com");
        // The password field's operation text is the entry point; its label is checked as the
        // literal English string.
        assertEquals("Forgot password?", input(login, R.id.login_password_et).operationTextView.getText().toString());
        click(input(login, R.id.login_password_et).operationTextView);
        ForgetPasswordActivity screen = AccountRig.next(login, ForgetPasswordActivity.class);
        assertEquals("ann@example.com", screen.emailEt.getText());

        // "ann@example" has no dot after the @, so it fails as an invalid address.
        send(screen, "ann@example", R.string.forget_password_invalid_email);
        // A well-formed address with no account behind it gets the not-found message instead.
        send(screen, "cid@example.com", R.string.forget_password_email_not_found);

        screen.emailEt.setText("ann@example.com");
        click(screen.emailSendBtn);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("email_sent_fragment") != null);
        // The mail the rig's cloud recorded for ann must contain a reset-password link.
        assertTrue(rig.cloud.lastMailTo("ann@example.com").contains("resetPassword"));
        DialogFragment sent = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("email_sent_fragment");
        click(sent.getDialog().findViewById(R.id.forget_password_email_sent_confirm));
        // Confirming the sent dialog finishes the reset screen.
        assertTrue(screen.isFinishing());
    }
}
