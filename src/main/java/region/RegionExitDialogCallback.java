/*
 * Handles a bottom confirmation dialog on the region screen: confirm only closes the dialog, while
 * cancel closes it and then ends the activity with finishWithAnim(0).
 */
package region;

import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

public final class RegionExitDialogCallback implements CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback {
    public final CloudRegionChooseActivity activity;
    public final CommonConfirmBottomDialog dialog;

    public RegionExitDialogCallback(CloudRegionChooseActivity cloudRegionChooseActivity, CommonConfirmBottomDialog commonConfirmBottomDialog) {
        this.activity = cloudRegionChooseActivity;
        this.dialog = commonConfirmBottomDialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onCancel() {
        // The dialog is dismissed before the activity finishes.
        this.dialog.dismissAllowingStateLoss();
        this.activity.finishWithAnim(0);
    }
}
