package app.dialog;

import android.view.View;

import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

/**
 * The two buttons of a CommonConfirmBottomDialog: 0 is the first, the action ("Delete", "Log out",
 * "Yes"), which the callbacks take in onCancel; any other value is the second ("Cancel"), which
 * they take in onConfirm. Either closes the dialog and then tells its callback, if one is set.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final CommonConfirmBottomDialog dialog;
    public final int type;

    public ButtonClickListener(CommonConfirmBottomDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
        CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback callback = dialog.clickCallback;
        if (callback == null) {
            return;
        }
        if (type == 0) {
            callback.onCancel();
        } else {
            callback.onConfirm();
        }
    }
}
