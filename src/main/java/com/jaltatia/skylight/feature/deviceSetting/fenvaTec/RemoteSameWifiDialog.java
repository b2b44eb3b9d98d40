/*
 * Informational dialog shown when remote access is turned on for a device reported as not local.
 * Its only action dismisses it, and CheckedChangeListener has already reverted the checkbox before
 * showing it. Its Listener interface declares no methods.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class RemoteSameWifiDialog extends TPDialogFragment {

    @OnClick
    public void cancelOnclick() {
        // dismissAllowingStateLoss avoids an exception if the dialog is dismissed after the host
        // saved its state.
        this.dismissAllowingStateLoss();
    }

    public Listener listener;

    public interface Listener {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_remote_home_wifi, container);
    }
}
