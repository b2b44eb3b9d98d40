/*
 * Dialog with no data or view setup whose only button closes it.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.rebootCamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

/**
 * RensaNoCheck shows this as non-cancelable. Its single action only dismisses it.
 */
public class RebootCameraDialogFragment extends TPDialogFragment {

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the dialog framework attaches the view itself.
        return inflater.inflate(R.layout.dialog_reboot_camera, parent, false);
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
    }

    @OnClick(R.id.reboot_camera_back_tv)
    public void onRebootCamera() {
        // dismissAllowingStateLoss keeps the dismiss from throwing if the host has already saved
        // its state.
        this.dismissAllowingStateLoss();
    }
}
