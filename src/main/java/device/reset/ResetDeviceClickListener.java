/*
 * Click listener for the reset-device dialog that forwards a click to one of two fragment actions
 * chosen when it is built.
 */
package device.reset;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.rensaNo.resetDevice.ResetDeviceDialogFragment;

import listener.SafeClickListener;

public final class ResetDeviceClickListener extends SafeClickListener {

    public final ResetDeviceDialogFragment fragment;
    public final int action;

    public ResetDeviceClickListener(ResetDeviceDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View view) {
        // Action 0 goes back; every other value, not just 1, runs the setup action.
        switch (action) {
            case 0:
                this.fragment.doBackAction();
                break;
            default:
                this.fragment.doSetUpAction();
        }
    }
}
