/*
 * Dialog shown when remote access is turned on without a login token. Cancel only dismisses it;
 * continue dismisses it and then notifies the listener, if one is set. Clicks reach these methods
 * through RemoteNotLoginDialog_ViewBinding.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class RemoteNotLoginDialog extends TPDialogFragment {

    public Listener listener;

    public interface Listener {
        void onContinue();
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_remote_not_login, container);
    }

    @OnClick
    public void cancelOnclick() {
        // dismissAllowingStateLoss does not throw when the host state has already been saved,
        // unlike dismiss.
        this.dismissAllowingStateLoss();
    }

    @OnClick
    public void continueOnClick() {
        this.dismissAllowingStateLoss();
        // With no listener set, continue behaves the same as cancel.
        if (listener != null) {
            listener.onContinue();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
