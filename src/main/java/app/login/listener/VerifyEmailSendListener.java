/*
 * Implements the verify-email dialog's SendVerifyEmailListener with an empty class body.
 */
package app.login.listener;

import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;

public final class VerifyEmailSendListener implements VerifyEmailDialogFragment.SendVerifyEmailListener {
}
