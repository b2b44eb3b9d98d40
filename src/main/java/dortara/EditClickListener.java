/*
 * Routes a click on one of the activity's edit controls to the matching activity handler, chosen
 * by the switch type fixed at construction.
 */
package dortara;

import android.view.View;

import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;

import listener.SafeClickListener;

public final class EditClickListener extends SafeClickListener {
    public final DortaRaActivity activity;
    public final int switchType;

    public EditClickListener(DortaRaActivity dortaRaActivity, int switchType) {
        this.switchType = switchType;
        this.activity = dortaRaActivity;
    }

    @Override
    public final void onSafeClick(View v) {
        // These codes differ from SwitchCheckListener's: 0 opens email, 1 sound, 2 motion, 3
        // schedule, and any other value goes to email settings.
        switch (this.switchType) {
            case 0:
                this.activity.clickEmail();
                return;
            case 1:
                this.activity.onSoundEditClick();
                return;
            case 2:
                this.activity.onMotionEditClick();
                return;
            case 3:
                this.activity.onScheduleEditClick();
                return;
            default:
                this.activity.onEmailSettingClick();
                return;
        }
    }
}
