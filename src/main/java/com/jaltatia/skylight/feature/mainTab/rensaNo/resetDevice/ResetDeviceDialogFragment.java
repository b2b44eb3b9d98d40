/*
 * A dialog for a device being reset. It reads the device by MAC from its arguments and offers two
 * actions: closing itself, or starting onboarding for that device's model at the plugin tips step.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.resetDevice;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;

import app.device2.DeviceHelper;

public class ResetDeviceDialogFragment extends TPDialogFragment {

    @BindView(R.id.deviceTypeImageView)
    ImageView deviceTypeImageView;
    public DeviceContextImpl deviceContext;

    @Override
    public final void initData() {
        // Needs arguments that carry "camera_mac_address"; with no argument bundle, getArguments()
        // returns null and this throws.
        this.deviceContext = DeviceHelper.getDeviceContext(this.getArguments().getString("camera_mac_address"));
    }

    @Override
    public final void initViews() {
    }

    @OnClick(R.id.back_action)
    public void doBackAction() {
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.set_up_action)
    public void doSetUpAction() {
        DeviceContextImpl deviceContext = this.deviceContext;
        Intent intent = new Intent(this.getActivity(), OnBoardingActivity.class);
        intent.putExtra("fragment_tag", "onBoarding.PluginTipsFragment");
        // Onboarding receives only the target fragment tag and the device model.
        intent.putExtra("camera_model", deviceContext.getModel());
        ((TPActivity)ResetDeviceDialogFragment.this.getActivity()).startActivityWithAnim(intent, 0);
        // Dismissing with state loss allowed lets this work even after the host has saved its
        // state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, this two-argument inflate also attaches the view to it.
        return inflater.inflate(R.layout.dialog_reset_device, parent);
    }

}
