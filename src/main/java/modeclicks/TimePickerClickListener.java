package modeclicks;

import android.view.View;

import com.jaltatia.skylight.feature.mode.dialog.ModeTimePickerDialog;

import listener.SafeClickListener;

/**
 * Click handler of the ModeTimePickerDialog buttons: action 0 cancels, any other action confirms the time.
 */
public final class TimePickerClickListener extends SafeClickListener {
    public final int action;
    public final ModeTimePickerDialog target;

    public TimePickerClickListener(ModeTimePickerDialog target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View view) {
        if (action == 0) {
            target.onCancelClick();
        } else {
            target.onConfirmClick();
        }
    }
}
