/*
 * Shows the join-network failure screen during onboarding. When the host activity implements
 * OnBoardingStepShowCallBack, initData reports progress 60 and step readiness through it. The
 * restart action asks the activity to show the status-check step again. The callback is the only
 * shared state, and every use checks it for null, so a host without the interface gets neither
 * progress nor navigation.
 */
package com.jaltatia.skylight.feature.onBoarding.networkFailed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class JoinNetworkFailedFragment extends TPFragment {

    public OnBoardingStepShowCallBack callback;
    public final int progress = 60;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_join_network_fail, container, false);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        if (null != callback){
            callback.setOnBoardingProgress(progress);
            callback.onStepReady();
        }
    }

    @OnClick
    public void doRestart(){
        if (null != callback){
            // A null bundle is passed, so this route hands the check step no camera model or
            // address.
            callback.showStep("onBoarding.CheckStatusFragment", null);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack){
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }
}
