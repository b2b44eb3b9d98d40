/*
 * Click handler for the reboot dialog that picks between cancel and continue by the type fixed at
 * construction.
 */
package viewlistener;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootDialogFragment;

import listener.SafeClickListener;

/**
 * The reboot dialog's buttons: 0 cancels, any other value continues.
 */
public final class ButtonClickListener extends SafeClickListener {
    public final int type;
    public final RebootDialogFragment dialog;

    public ButtonClickListener(RebootDialogFragment dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onSafeClick(View view) {
        // Only type 0 reaches cancelOnclick; every other value, such as 1 or -1, goes to
        // continueOnClick through the default branch.
        switch (this.type) {
            case 0:
                dialog.cancelOnclick();
                return;
            default:
                dialog.continueOnClick();
        }
    }
}
