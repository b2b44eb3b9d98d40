/*
 * Routes clicks on mode-screen views to ModeActivity through the action fixed at construction.
 * Action 0 runs clickEmail, 1 sound edit, 2 motion edit, and any other value opens email settings.
 * Clicks arrive through SafeClickListener's onSafeClick rather than onClick.
 */
package devicecallback;

import android.view.View;

import com.jaltatia.skylight.feature.mode.ModeActivity;

import listener.SafeClickListener;

public final class ModeClickAction extends SafeClickListener {

    public final int action;
    public final ModeActivity activity;

    public ModeClickAction(ModeActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (this.action) {
            case 0: {
                this.activity.clickEmail();
                break;
            }
            case 1: {
                this.activity.onSoundEditClick();
                break;
            }
            case 2: {
                this.activity.onMotionEditClick();
                break;
            }
            default: {
                this.activity.onEmailSettingClick();
            }
        }
    }

}
