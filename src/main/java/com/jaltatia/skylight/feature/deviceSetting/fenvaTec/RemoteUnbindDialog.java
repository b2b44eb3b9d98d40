/*
 * Confirmation dialog for removing the device's cloud binding. Cancel only dismisses it, leaving
 * the checkbox checked as CheckedChangeListener set it. Confirm dismisses the dialog, then calls
 * the listener's onUnbind, which starts the actual unbind.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class RemoteUnbindDialog extends TPDialogFragment {

    @OnClick
    public void cancelOnclick() {
        // Cancelling sends nothing, so the device stays bound and the box stays checked.
        this.dismissAllowingStateLoss();
    }

    public Listener listener;

    public interface Listener {
        void onUnbind();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick
    public void unbindOnClick() {
        // The dialog is dismissed before the listener runs, so it is already closing when the
        // unbind request and loading indicator start.
        this.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onUnbind();
        }
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_remote_unbind, container);
    }
}
