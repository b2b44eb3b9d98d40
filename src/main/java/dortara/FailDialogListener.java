/*
 * Answers the failure dialog of a settings send: retry resends through the presenter, and ignore
 * hands back to the activity.
 */
package dortara;

import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaPresenter;
import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;

public final class FailDialogListener implements ModeFailDialogFragment.ModeFailDialogListener {
    public final DortaRaActivity activity;

    public FailDialogListener(DortaRaActivity dortaRaActivity) {
        this.activity = dortaRaActivity;
    }

    @Override
    public final void onTryAgain() {
        DortaRaActivity dortaRaActivity = this.activity;
        // The send state is reset before the resend starts, and the resend takes the activity's
        // whole detectStates map as it stands now.
        dortaRaActivity.resetSendState();
        ((DortaRaPresenter) dortaRaActivity.presenter).sendDetectSettings(dortaRaActivity.detectStates);
    }

    @Override
    public final void onIgnore() {
        DortaRaActivity.backFromFailDialog(this.activity);
    }
}
