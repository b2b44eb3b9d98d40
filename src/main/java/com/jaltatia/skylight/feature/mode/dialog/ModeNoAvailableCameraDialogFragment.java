/*
 * Shows the dialog_mode_no_available_device layout with a single cancel action that dismisses it,
 * allowing state loss so the dismiss still works after the activity has saved its state.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ModeNoAvailableCameraDialogFragment extends TPDialogFragment {
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_mode_no_available_device, viewGroup);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
    }

    @OnClick
    public void onCancelClick() {
        dismissAllowingStateLoss();
    }
}
