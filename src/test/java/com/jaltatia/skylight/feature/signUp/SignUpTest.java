/*
 * Drives the whole sign-up through real screens under Robolectric, with AccountRig supplying the
 * cloud side and statically imported helpers for clicks, waits and error-bar messages. goOn fills
 * in the e-mail step, presses on and waits for a given error text. The main test then walks the
 * password step's rules, the verification screen and the return to login with the address filled
 * in, then logs in once the mail link is opened. A second test registers an account first and
 * expects the e-mail step to refuse that address.
 */
package com.jaltatia.skylight.feature.signUp;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.input;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static com.jaltatia.skylight.feature.AccountRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.signUpVerifyEmail.SignUpVerifyEmailActivity;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up from the login screen: the e-mail step, the password step with its rules, the
 * verification mail, then the first login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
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
     * The message can appear after the click returns, so the helper waits until the error bar
     * shows the given string resource.
     */
    private static void goOn(SignUpNewActivity screen, String email, int expectedMessage) {
        screen.emailEt.setText(email);
        click(screen.goOnButton);
        String expected = screen.getString(expectedMessage);
        waitFor(() -> expected.equals(message(screen.errorBar)));
    }

    @Test
    public void signUpVerifyTheMailAndLogIn() throws Exception {
        LoginActivity login = AccountRig.startApp();
        click(login.findViewById(R.id.login_sign_up_tv));
        SignUpNewActivity first = AccountRig.next(login, SignUpNewActivity.class);
        // The first step starts with the US region's name shown.
        assertEquals(first.getString(R.string.cloud_region_code_us), first.locationTv.getText().toString());
        goOn(first, "ann@example", R.string.sign_up_error_email_format_wrong);
        // 53 letters plus the 12-character domain make 65 characters, which the e-mail step must
        // refuse as too long.
        goOn(first, StringUtils.repeat("a", 53) + "@example.com", R.string.sign_up_error_email_too_long);
        first.emailEt.setText("ann@example.com");
        click(first.goOnButton);

        SignUpPswActivity second = AccountRig.next(first, SignUpPswActivity.class);
        // The second step receives the address and the region code from the first.
        assertEquals("ann@example.com", second.email);
        assertEquals("US", second.regionCode);
        assertFalse("Next waits for a valid form", second.goOnButton.isEnabled());
        second.termsOfServiceCheckbox.setChecked(true);
        // Three letters break the password rule, so Next stays disabled even with the terms ticked
        // and both fields equal.
        second.passwordEt.setText("abc");
        second.passwordCheckEt.setText("abc");
        assertFalse(second.goOnButton.isEnabled());
        // The length rule is reported when the field loses focus, and the test calls the focus
        // handler directly.
        second.onPswFocusChange(second.passwordEt, false);
        assertEquals(second.getString(R.string.account_password_length_and_letter_limit), message(second.errorBar));
        second.passwordEt.setText(PASSWORD);
        second.passwordCheckEt.setText(PASSWORD + "4");
        // A confirmation that differs by one character is reported when that field loses focus.
        second.onConfirmPswFocusChange(second.passwordCheckEt, false);
        assertEquals(second.getString(R.string.account_check_pwd_passwords_not_match), message(second.errorBar));
        second.passwordCheckEt.setText(PASSWORD);
        // Unticking the terms alone disables Next again, so the box is part of the form's
        // validity.
        second.termsOfServiceCheckbox.setChecked(false);
        assertFalse(second.goOnButton.isEnabled());
        second.termsOfServiceCheckbox.setChecked(true);
        assertTrue(second.goOnButton.isEnabled());
        click(second.goOnButton);

        SignUpVerifyEmailActivity third = AccountRig.next(second, SignUpVerifyEmailActivity.class);
        // Reaching this step has already sent the verification mail.
        assertTrue(rig.cloud.lastMailTo("ann@example.com").contains("verify"));
        click(third.findViewById(R.id.sign_up_step2_go_on_btn));
        waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent back = shadowOf(third).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP lets the existing login screen take the intent, and the test hands it to
        // onNewIntent itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        login.onNewIntent(back);
        // The address comes back filled into the login screen's e-mail field.
        assertEquals("ann@example.com", input(login, R.id.login_email_et).getText());

        // Login is tried only after the link from the mail has been opened.
        rig.openMailLink("ann@example.com");
        input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        AccountRig.started(login, MainActivity.class);
    }

    @Test
    public void anAddressInUseIsRefused() throws Exception {
        LoginActivity login = AccountRig.startApp();
        // An account with the same address exists in the cloud before sign-up starts.
        rig.account("ann@example.com", true);
        click(login.findViewById(R.id.login_sign_up_tv));
        SignUpNewActivity first = AccountRig.next(login, SignUpNewActivity.class);
        // The duplicate is refused at the e-mail step, before the password step is reached.
        goOn(first, "ann@example.com", R.string.sign_up_error_email_duplicate);
    }
}
