/*
 * A dialog pinned to the bottom of the screen that offers three fixed camera models plus a cancel
 * option, and passes the user's pick to a listener. onCreateDialog builds a plain Dialog with the
 * BottomDialog style. initViews sets its content, places the window full-width at the bottom with
 * an animation style, and routes all four text views to onClick. onClick maps each view id to a
 * model or to cancel. Dismissing the dialog is left to the listener.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ChooseCameraModelDialog extends TPDialogFragment
        implements View.OnClickListener{

    public TextView nc200TextView, nc220TextView, nc230TextView, cancelTextView;
    public onChooseDeviceInterface chooseDeviceListener;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_dialog_choose_device, container, false);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onClick(View v) {
        // With no listener set, every tap does nothing, including cancel, and the dialog stays
        // open.
        if (chooseDeviceListener == null) {
            return;
        }
        // An id not listed here falls through with no action.
        switch (v.getId()) {
            case R.id.nc200TextView:
                chooseDeviceListener.onDeviceChosen(DeviceModel.CAMERA_NC200);
                break;
            case R.id.nc220TextView:
                chooseDeviceListener.onDeviceChosen(DeviceModel.CAMERA_NC220);
                break;
            case R.id.nc230TextView:
                chooseDeviceListener.onDeviceChosen(DeviceModel.CAMERA_NC230);
                break;
            case R.id.cancel:
                chooseDeviceListener.onCancelClick();
                break;
        }
    }

    public void setonChooseDeviceListener(onChooseDeviceInterface listener) {
        chooseDeviceListener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.BottomDialog);
    }

    @Override
    public final void initViews() {
        Dialog dialog = getDialog();
        // The lookups below go through the dialog, so this content view has to be set before them.
        dialog.setContentView(R.layout.fragment_dialog_choose_device);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width make the dialog span the full screen width at the
        // bottom edge. setAttributes then applies the changed parameters.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        nc200TextView = dialog.findViewById(R.id.nc200TextView);
        nc220TextView = dialog.findViewById(R.id.nc220TextView);
        nc230TextView = dialog.findViewById(R.id.nc230TextView);
        cancelTextView = dialog.findViewById(R.id.cancel);
        nc200TextView.setOnClickListener(this);
        nc220TextView.setOnClickListener(this);
        nc230TextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    /**
     * A callback for a model pick or a cancel tap.
     */
    public interface onChooseDeviceInterface {
        void onDeviceChosen(DeviceModel deviceModel);
        void onCancelClick();
    }
}
