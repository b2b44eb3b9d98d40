/*
 * Dialog for a failed update with cancel and try-again actions; try-again notifies the registered
 * UpdateFailListener, which FirmwareUpdateActivity implements, and both actions close the dialog.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class UpdateFailDialogFragment extends TPDialogFragment {

    public UpdateFailListener listener;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_update_fail, container, false);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }
    @OnClick
    public void onCancelClick() {
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @OnClick
    public void onTryAgainClick() {
        // With no listener set, try-again only closes the dialog.
        if (listener != null) {
            listener.onRetryUpdate();
        }
        dismissAllowingStateLoss();
    }

    public void setUpdateFailListener(UpdateFailListener listener) {
        this.listener = listener;
    }

    public interface UpdateFailListener {
        void onRetryUpdate();
    }
}
