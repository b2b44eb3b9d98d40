/*
 * Shows a dialog reporting that binding failed, with two choices: try again or use anyway. Each
 * choice first dismisses the dialog with state loss allowed, so dismissal works even after the
 * host has saved its state. It then notifies the listener set through setOnBindFailedDealListener,
 * if one was given.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.bindFailed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class BindFailedDialogFragment extends TPDialogFragment {

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // With the two-argument inflate, a non-null container gets the inflated view attached to
        // it.
        return inflater.inflate(R.layout.dialog_bind_failed, container);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }

    public void setOnBindFailedDealListener(BindFailedDealListener listener) {
        this.dealListener = listener;
    }

    @BindView(R.id.tryAgain_action)
    TextView tryAgain;

    @BindView(R.id.use_anyway_action)
    TextView useAnyway;

    public BindFailedDealListener dealListener;

    // OnClick
    @OnClick
    public void doClickTryAgain() {
        // With no listener set, both buttons only close the dialog.
        dismissAllowingStateLoss();
        if (dealListener != null) {
            dealListener.onTryAgain();
        }
    }

    @OnClick
    public void doClickUseAnyway() {
        dismissAllowingStateLoss();
        if (dealListener != null) {
            dealListener.onUseAnyway();
        }
    }

    /**
     * Implemented by the caller to react to whichever button the user presses.
     */
    public interface BindFailedDealListener {

        void onTryAgain();

        void onUseAnyway();
    }

}
