/*
 * Handles the two buttons of a bottom confirmation dialog on the region screen. Confirm only
 * closes the dialog, while cancel closes it, logs the account out and opens the login screen.
 */
package region;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.LogoutRequest;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

import mainTab.me.handlers.EmptyCloudResponseHandler;

public final class LogoutDialogCallback implements CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback {
    public final CloudRegionChooseActivity activity;
    public final CommonConfirmBottomDialog dialog;

    public LogoutDialogCallback(CloudRegionChooseActivity cloudRegionChooseActivity, CommonConfirmBottomDialog commonConfirmBottomDialog) {
        this.activity = cloudRegionChooseActivity;
        this.dialog = commonConfirmBottomDialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onCancel() {
        this.dialog.dismissAllowingStateLoss();
        TPActivity anyActivity = this.activity;
        // The disk-cache callback may be unset; in that case moving the devices is skipped and the
        // logout continues.
        DeviceModeConfigManager.ModeConfigDiskCacheCallback modeConfigCacheCallback = DeviceModeConfigManager.getInstance().diskCacheCallback;
        if (modeConfigCacheCallback != null) {
            modeConfigCacheCallback.moveDevicesToPublic();
        }
        // The logout request reads the current account and user context before AppContext.logout()
        // runs. Its reply goes to an empty handler, so nothing here reacts to the server's answer.
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setEmail(AppContext.getCurrentLoginAccount());
        AppServerService.getInstance()
                .invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(logoutRequest).build(),
                new EmptyCloudResponseHandler());
        AppContext.logout();
        anyActivity.startActivityAndFinish(LoginActivity.class, 2);
    }
}
