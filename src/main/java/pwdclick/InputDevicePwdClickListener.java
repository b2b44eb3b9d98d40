/*
 * Sends a debounced click on the camera password dialog to the fragment's submit or reset method,
 * chosen by the index fixed at construction, so each instance is tied to one action.
 */
package pwdclick;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo.InputRensaNoDialogFragment;

/**
 * Clicks of the camera password dialog: index 0 is submit, any other reset.
 */
public final class InputDevicePwdClickListener extends DebouncingOnClickListener {
    public final InputRensaNoDialogFragment target;
    public final int index;

    public InputDevicePwdClickListener(InputRensaNoDialogFragment target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void doClick(View view) {
        // Only index 0 submits; every other value resets.
        if (index == 0) {
            target.doSubmitPwd();
        } else {
            target.doResetCamera();
        }
    }
}
