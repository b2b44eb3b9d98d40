/*
 * Forwards a tap on the dialog's logout view to its LogoutInterface, which must already be set
 * when the tap arrives.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.view.View;

public final class LogoutConfirmListener implements View.OnClickListener {
    public final LogoutConfirmDialog dialog;

    public LogoutConfirmListener(LogoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.logoutInterface.onLogoutClick();
    }
}
