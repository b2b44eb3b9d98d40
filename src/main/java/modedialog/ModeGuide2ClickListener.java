package modedialog;

import android.view.View;

import com.jaltatia.skylight.feature.mode.dialog.ModeGuide2DialogFragment;

import listener.SafeClickListener;

/**
 * Click handler of the ModeGuide2DialogFragment buttons: action 0 edits now, any other action leaves it for later.
 */
public final class ModeGuide2ClickListener extends SafeClickListener {
    public final int action;
    public final ModeGuide2DialogFragment target;

    public ModeGuide2ClickListener(ModeGuide2DialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        if (action == 0) {
            target.onEditNowClick();
        } else {
            target.onNotNowClick();
        }
    }
}
