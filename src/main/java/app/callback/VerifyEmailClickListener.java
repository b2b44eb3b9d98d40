/*
 * Click handler for the email verification dialog that picks its action from the mode fixed at
 * construction: mode 0 tells the fragment to send the email, and any other mode tells it to cancel
 * sending.
 */
package app.callback;

import android.view.View;

import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;

import listener.SafeClickListener;

public final class VerifyEmailClickListener extends SafeClickListener {
    public final int mode;
    public final VerifyEmailDialogFragment fragment;

    public VerifyEmailClickListener(VerifyEmailDialogFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        switch (mode) {
            case 0:
                fragment.sendEmail();
                break;
            default:
                fragment.cancelSendEmail();
        }
    }

}
