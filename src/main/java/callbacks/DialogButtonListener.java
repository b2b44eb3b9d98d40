/*
 * Sends a click on the update-failure dialog's cancel or try-again button to the dialog fragment.
 */
package callbacks;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity.UpdateFailDialogFragment;

import listener.SafeClickListener;

/**
 * The buttons of the failed-update dialog: 0 cancels, 1 tries the update again.
 */
public final class DialogButtonListener extends SafeClickListener {
    public final UpdateFailDialogFragment target;
    /**
     * Only 0 is compared, so any value other than 0 acts as try again.
     */
    public final int which;

    public DialogButtonListener(UpdateFailDialogFragment target, int which) {
        this.target = target;
        this.which = which;
    }

    /**
     * Reached through SafeClickListener's onSafeClick rather than onClick. The button's action is
     * fixed when the listener is built.
     */
    @Override
    public void onSafeClick(View view) {
        if (which == 0) {
            target.onCancelClick();
        } else {
            target.onTryAgainClick();
        }
    }
}
