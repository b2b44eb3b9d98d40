/*
 * Bottom-anchored dialog asking the user to confirm device removal. initViews sets the layout
 * directly as the dialog's content, places the window full width at the bottom, and wires the
 * remove button to RemoveDeviceConfirmListener and the cancel button to a NavigationClickListener.
 * The caller supplies the confirmation target through setRemoveDeviceInterface, and that target
 * may be set at any time before the click.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import app.listeners.NavigationClickListener;

public class RemoveDeviceDialog extends TPDialogFragment {

    public RemoveDeviceInterface removeDeviceInterface;

    public TextView removeDeviceTv, cancelTv;

    public void setRemoveDeviceInterface(RemoveDeviceInterface removeDeviceInterface) {
        this.removeDeviceInterface = removeDeviceInterface;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dialog_remove_device, container, false);
    }

    @Override
    public final void initViews() {
        Dialog dialog = getDialog();
        // The buttons are looked up on the dialog below, so they come from this content view, not
        // from the view that createView inflates.
        dialog.setContentView(R.layout.fragment_dialog_remove_device);
        dialog.setCanceledOnTouchOutside(true);
        // The animation is set on the window's current attributes, which are then edited further
        // for position and width.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        // Show the dialog full width at the bottom of the screen
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = android.view.Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


        removeDeviceTv = dialog.findViewById(R.id.device_setting_chose_remove_device);
        cancelTv = dialog.findViewById(R.id.device_setting_chose_cancel);

        removeDeviceTv.setOnClickListener(new RemoveDeviceConfirmListener(this));
        cancelTv.setOnClickListener(new NavigationClickListener(this, 13));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the BottomDialog theme and the fragment's activity as its
        // context.
        return new Dialog(this.getActivity(), R.style.BottomDialog);
    }

    @Override
    public final void initData() {

    }

    /**
     * Implemented by whoever opens the dialog to act once removal is confirmed.
     */
    public interface RemoveDeviceInterface {
        void onRemoveConfirmed();
    }
}
