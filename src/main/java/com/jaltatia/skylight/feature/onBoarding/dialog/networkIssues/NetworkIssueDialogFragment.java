/*
 * A single-button dialog: createView inflates its layout into the given container, and tapping the
 * got-it view only dismisses it, with no listener to notify. initViews and initData have nothing
 * to set up.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.networkIssues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class NetworkIssueDialogFragment extends TPDialogFragment {

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dialog_network_issue, container);
    }

    @OnClick(R.id.gitItTextView)
    public void doGitIt() {
        // State loss is allowed, so dismissing does not throw if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public final void initViews() {
        /* Currently nothing to init. view */
    }

    @Override
    public final void initData() {
        /* Currently nothing to init. data */
    }

}
