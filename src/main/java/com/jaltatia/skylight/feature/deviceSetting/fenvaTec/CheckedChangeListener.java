/*
 * Handles user toggles of the remote-access checkbox on a FenvaTecLayoutView. Checking it first
 * requires a login token and a device not reported as non-local: if either check fails, a dialog
 * is shown and the box is reverted; otherwise the loading indicator is shown and the presenter
 * starts a cloud bind. Unchecking reverts the box to checked and opens an unbind confirmation
 * whose UnbindListener carries out the unbind. Every revert made by code clears the view's
 * checkListenerEnabled flag first, and each call sets the flag back to true at its end.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.widget.CompoundButton;

import com.jaltatia.skylight.AppContext;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final FenvaTecLayoutView layoutView;

    public CheckedChangeListener(FenvaTecLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton ignored, boolean isChecked) {
        FenvaTecLayoutView layoutView = this.layoutView;
        // A false flag means this change came from code rather than the user, so the whole branch
        // is skipped and only the reset at the end runs.
        if (layoutView.checkListenerEnabled) {
            if (isChecked) {
                if (StringUtils.isEmpty(AppContext.getLoginToken())) {
                    layoutView.notLoginDialog = new RemoteNotLoginDialog();
                    layoutView.notLoginDialog.setListener(new NotLoginListener(this));
                    layoutView.notLoginDialog.show(layoutView.activity.getSupportFragmentManager(), "remoteNotLoginDialog");
                    // Clearing the flag before setChecked matters because CompoundButton calls
                    // this listener again, synchronously, when setChecked changes the state.
                    // Without it, the revert would be read as the user unchecking the box and
                    // would open the unbind dialog.
                    layoutView.checkListenerEnabled = false;
                    layoutView.remoteCb.setChecked(false);
                } else if (BooleanUtils.isFalse(layoutView.deviceContext.isLocal())) {
                    layoutView.sameWifiDialog = new RemoteSameWifiDialog();
                    layoutView.sameWifiDialog.show(layoutView.activity.getSupportFragmentManager(), "remoteSameWifiDialog");
                    layoutView.checkListenerEnabled = false;
                    layoutView.remoteCb.setChecked(false);
                } else {
                    if (null != layoutView.loadingListener) {
                        layoutView.loadingListener.onLoadingRetry();
                    }
                    // The presenter does not read requestType itself; this branch resets it to 0
                    // before each bind.
                    layoutView.presenter.requestType = 0;
                    layoutView.presenter.bindCloud(layoutView.deviceContext);
                }
            } else {
                // Keep the box checked until the user confirms the unbind
                layoutView.checkListenerEnabled = false;
                layoutView.remoteCb.setChecked(true);
                layoutView.unbindDialog = new RemoteUnbindDialog();
                layoutView.unbindDialog.setListener(new UnbindListener(this));
                layoutView.unbindDialog.show(layoutView.activity.getSupportFragmentManager(), "remoteUnBindDialog");
            }
        }

        // This runs on every call, including the nested one fired by setChecked above, so a
        // cleared flag suppresses exactly one change.
        layoutView.checkListenerEnabled = true;
    }
}
