/*
 * Maps a click to one of two fragment actions using a code fixed at construction. Code 0 cancels
 * the password change, and any other code submits it. Clicks reach this class through
 * SafeClickListener's onSafeClick.
 */
package app.password2;

import android.view.View;

import com.jaltatia.skylight.feature.editProfile.editPassword.EditPasswordFragment;

import listener.SafeClickListener;

public final class PasswordButtonListener extends SafeClickListener {
    public final int action;
    public final EditPasswordFragment fragment;

    public PasswordButtonListener(EditPasswordFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // listener.SafeClickListener
    public final void onSafeClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.cancelChangePassword();
                return;
            // Any nonzero code, negative values included, falls through to changePassword.
            default:
                this.fragment.changePassword();
                return;
        }
    }
}
