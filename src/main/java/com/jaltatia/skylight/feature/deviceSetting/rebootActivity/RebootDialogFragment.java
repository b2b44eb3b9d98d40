/*
 * Confirmation dialog for a reboot: it inflates dialog_reboot, both buttons dismiss it, and only
 * continue passes the confirmation to the registered Listener.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class RebootDialogFragment extends TPDialogFragment {
    public Listener listener;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_reboot, container);
    }

    @Override
    public final void initViews() {}

    @Override
    public final void initData() {
    }

    @OnClick
    public void cancelOnclick() {
        // dismissAllowingStateLoss lets the dismiss go ahead even after the host's state has been
        // saved.
        dismissAllowingStateLoss();
    }

    @OnClick
    public void continueOnClick() {
        dismissAllowingStateLoss();
        // Without a listener, continue only closes the dialog.
        if (listener != null) {
            listener.onRebootConfirmed();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onRebootConfirmed();
    }
}
