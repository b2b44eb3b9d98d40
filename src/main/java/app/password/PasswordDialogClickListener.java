/*
 * Click listener for the password dialog's two actions. Index 0 submits the entered password, and
 * any other index resets the camera through the given fragment. Clicks arrive through
 * SafeClickListener's onSafeClick.
 */
package app.password;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdDialogFragment;

import listener.SafeClickListener;

public final class PasswordDialogClickListener extends SafeClickListener {
    public final int index;
    public final InputPwdDialogFragment fragment;

    public PasswordDialogClickListener(InputPwdDialogFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        switch (index) {
            case 0: {
                fragment.doSubmitPwd();
                break;
            }
            default: {
                fragment.doResetCamera();
                break;
            }
        }
    }
}
