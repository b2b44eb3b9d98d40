/*
 * Forwards the success dialog's button click to the activity's static backFromSuccessDialog,
 * passing the activity held since construction.
 */
package dortara;

import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.dialog.ModeSuccessDialogFragment;

public final class ModeSuccessClickHandler implements ModeSuccessDialogFragment.ModeSuccessBtnClickListener {
    public final DortaRaActivity activity;

    public ModeSuccessClickHandler(DortaRaActivity dortaRaActivity) {
        this.activity = dortaRaActivity;
    }

    @Override
    public final void onModeSuccessClick() {
        DortaRaActivity.backFromSuccessDialog(this.activity);
    }
}
