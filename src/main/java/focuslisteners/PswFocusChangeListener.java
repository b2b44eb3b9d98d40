package focuslisteners;

import android.view.View;

import com.jaltatia.skylight.feature.signUp.SignUpPswActivity;

/**
 * Mode 0 forwards focus changes of the password field, any other mode those of the confirmation
 * field.
 */
public final class PswFocusChangeListener implements View.OnFocusChangeListener {
    public final SignUpPswActivity activity;
    public final int mode;

    public PswFocusChangeListener(SignUpPswActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (mode == 0) {
            activity.onPswFocusChange(view, hasFocus);
        } else {
            activity.onConfirmPswFocusChange(view, hasFocus);
        }
    }
}
