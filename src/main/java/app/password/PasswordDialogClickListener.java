package app.password;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdDialogFragment;

import listener.SafeClickListener;

/**
 * Index 0 submits the password. Any other index resets the camera.
 */
public final class PasswordDialogClickListener extends SafeClickListener {
    public final int index;
    public final InputPwdDialogFragment fragment;

    public PasswordDialogClickListener(InputPwdDialogFragment f, int i) {
        this.index = i;
        this.fragment = f;
    }

    @Override
    public void onSafeClick(View v) {
        int i = index;
        switch (i) {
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
