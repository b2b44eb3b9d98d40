/*
 * An onboarding step that talks to its host activity only through the callback set in onAttach.
 * When views initialize, it reports ready and then cancelled. initData sets progress to 30. Its
 * two buttons ask the host to show either a troubleshooting step or a connect step, naming each by
 * string. Every call is skipped when the host does not implement OnBoardingStepShowCallBack.
 */
package com.jaltatia.skylight.feature.onBoarding.findFailed.softAp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class SoftApFailedFindCameraFragment extends TPFragment{
    public OnBoardingStepShowCallBack callback;

    @Override
    public final void initViews() {
        if (callback != null) {
            // onStepReady is followed at once by onStepCancelled, in that order, each time
            // initViews runs with a callback.
            callback.onStepReady();
            callback.onStepCancelled();
        }
    }

    @Override
    public final void initData() {
        if (callback != null) {
            callback.setOnBoardingProgress(30);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_softap_failed_find, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @OnClick(R.id.troubleshootingTextView)
    public void doClickTroubleshooting() {
        if (callback != null) {
            // The step is chosen by its name string, and no second argument is passed along.
            callback.showStep("onBoarding.SoftApTroubleshootingFragment", null);
        }
    }

    @OnClick(R.id.actionRestartBtn)
    public void doRestartSearch() {
        if (callback != null) {
            // Restarting goes to the connect step, again with a null second argument.
            callback.showStep("onBoarding.ConnectSoftApFragment", null);
        }
    }
}
