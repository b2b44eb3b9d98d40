/*
 * Confirmation dialog whose only action, the OK button, dismisses it and, when a listener is set,
 * sends that listener back to MainActivity.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import feedback.FeedBackListener;

public class FeedBackSuccessDialog extends TPDialogFragment {

    public FeedBackListener listener;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_feedback_success, container, false);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {}

    public void setListener(final FeedBackListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.feedback_success_ok})
    public void onOkClick() {
        dismissAllowingStateLoss();
        // The listener is cast to FeedBackActivity, so whatever is passed to setListener must be
        // one; allowing state loss keeps the dismiss above from failing after the host's state is
        // saved.
        if (listener != null) {
            ((FeedBackActivity) listener).backToActivity(MainActivity.class, 2);
        }
    }
}
