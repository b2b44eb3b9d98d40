package modedialog;

import android.view.View;

import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;

import listener.SafeClickListener;

/**
 * Click handler of the ModeFailDialogFragment buttons: action 0 ignores the failure, any other action tries again.
 */
public final class ModeFailDialogClickListener extends SafeClickListener {
    public final int action;
    public final ModeFailDialogFragment target;

    public ModeFailDialogClickListener(ModeFailDialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        if (action == 0) {
            target.ignoreOnClick();
        } else {
            target.tryAgainOnClick();
        }
    }
}
