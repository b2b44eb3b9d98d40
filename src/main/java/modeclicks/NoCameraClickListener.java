package modeclicks;

import android.view.View;

import com.jaltatia.skylight.feature.mode.dialog.ModeNoCameraDialogFragment;

import listener.SafeClickListener;

/**
 * Click handler of the ModeNoCameraDialogFragment buttons: action 0 cancels, any other action goes to camera set-up.
 */
public final class NoCameraClickListener extends SafeClickListener {
    public final int action;
    public final ModeNoCameraDialogFragment target;

    public NoCameraClickListener(ModeNoCameraDialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        if (action == 0) {
            target.onCancelClick();
        } else {
            target.onGoToSetUpClick();
        }
    }
}
