/*
 * Sends a relay-limit dialog click to one of the fragment's two methods, chosen by the action code
 * fixed at construction and read in onSafeClick.
 */
package playdialog;

import android.view.View;

import com.jaltatia.skylight.feature.play.dialog.RelayLimitDialogFragment;

import listener.SafeClickListener;

/**
 * Click handler of the RelayLimitDialogFragment buttons: action 0 cancels, any other action continues.
 */
public final class RelayLimitClickListener extends SafeClickListener {
    public final int action;
    public final RelayLimitDialogFragment target;

    public RelayLimitClickListener(RelayLimitDialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        // Only 0 cancels; 1 or any other value continues.
        if (action == 0) {
            target.doCancel();
        } else {
            target.doContinue();
        }
    }
}
