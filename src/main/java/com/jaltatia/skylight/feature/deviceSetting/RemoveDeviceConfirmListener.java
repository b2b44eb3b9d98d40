/*
 * Click listener for the dialog's remove button that forwards the confirmation to the dialog's
 * registered RemoveDeviceInterface.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.view.View;

public final class RemoveDeviceConfirmListener implements View.OnClickListener {

    public final RemoveDeviceDialog dialog;

    public RemoveDeviceConfirmListener(RemoveDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RemoveDeviceDialog.RemoveDeviceInterface removeDeviceInterface = this.dialog.removeDeviceInterface;
        // The interface is read at click time, so one set after the dialog opens is still used;
        // with none set, the click does nothing.
        if (removeDeviceInterface != null) {
            removeDeviceInterface.onRemoveConfirmed();
        }
    }
}
