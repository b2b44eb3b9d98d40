/*
 * A confirm dialog with cancel and skip choices. Cancel only dismisses. Skip dismisses and then
 * calls onSkip on the listener given to setOnJoinNetworkChooseListener. Because that listener is
 * optional, skip without one behaves exactly like cancel.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.skipNetwork;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class JoinNetworkSkipDialogFragment extends TPDialogFragment {
    /**
     * Null until setOnJoinNetworkChooseListener is called, and each use checks it first.
     */
    public JoinNetworkChooseListener chooseListener;
    public interface JoinNetworkChooseListener {
        void onSkip();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_join_network_skip, container);
    }

    @OnClick(R.id.cancelTextView)
    public void doClickCancel() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.skipTextView)
    public void doClickSkip() {
        // The dismissal comes first, so onSkip runs after the dialog has been asked to close.
        dismissAllowingStateLoss();
        if (chooseListener != null) {
            chooseListener.onSkip();
        }
    }

    @Override
    public final void initViews() {
        /* Currently nothing to init. view */
    }

    @Override
    public final void initData() {
        /* Currently nothing to init. data */
    }

    public void setOnJoinNetworkChooseListener(JoinNetworkChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }
}
