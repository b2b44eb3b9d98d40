/*
 * Shows a two-button dialog and reports the choice to one optional RelayLimitListener: each button
 * dismisses the dialog first, then calls onCancel or onContinue.
 */
package com.jaltatia.skylight.feature.play.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class RelayLimitDialogFragment extends TPDialogFragment {
    /**
     * May stay null; the buttons then only dismiss.
     */
    public RelayLimitListener relayLimitListener;

    public interface RelayLimitListener {
        void onCancel();

        void onContinue();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_relay_limit, container);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }

    @OnClick(R.id.cancel_action)
    public void doCancel() {
        // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
        // been saved, and the listener still runs afterwards.
        dismissAllowingStateLoss();
        if (relayLimitListener != null) {
            relayLimitListener.onCancel();
        }
    }

    @OnClick(R.id.continue_action)
    public void doContinue() {
        dismissAllowingStateLoss();
        if (relayLimitListener != null) {
            relayLimitListener.onContinue();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnRelayLimitListener(RelayLimitListener relayLimitListener) {
        this.relayLimitListener = relayLimitListener;
    }
}
