/*
 * Forwards a tap on the dialog's cancel view to its LogoutInterface, which must already be set
 * when the tap arrives.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.view.View;

public final class LogoutCancelListener implements View.OnClickListener {
    public final LogoutConfirmDialog dialog;

    public LogoutCancelListener(LogoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.logoutInterface.onCancelClick();
    }
}
