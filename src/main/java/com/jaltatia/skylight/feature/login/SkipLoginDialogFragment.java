/*
 * Asks the user to confirm skipping login. Confirm stores skipFlag as true, then notifies the
 * listener, then dismisses. Cancel only notifies and dismisses. The listener is optional, and each
 * handler checks it for null. dismissAllowingStateLoss lets the dialog close even after the host's
 * state has been saved.
 */
package com.jaltatia.skylight.feature.login;

import login.SkipLoginListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class SkipLoginDialogFragment extends TPDialogFragment {

    public SkipLoginListener skipLoginListener;

    @OnClick(R.id.dialog_skip_confirm_tv)
    public void skipLogin() {
        // The flag is written before the listener runs. LoginActivity.initViews sets it back to
        // false.
        PreferenceHelper.getInstance().putBoolean("skipFlag", true);
        if (skipLoginListener != null) {
            skipLoginListener.onSkipLoginConfirm();
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.dialog_skip_cancel_tv)
    public void cancelSkipLogin() {
        if (skipLoginListener != null) {
            skipLoginListener.onSkipLoginCancel();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup root) {
        // With a non-null root, this two-argument inflate attaches the layout to root and returns
        // root instead of the layout's own top view.
        return inflater.inflate(R.layout.dialog_skip_login, root);
    }

    public void setSkipLoginListener(SkipLoginListener skipLoginListener) {
        this.skipLoginListener = skipLoginListener;
    }
}
