/*
 * Shows the reset instructions for the NC210 camera. On attach it takes the hosting activity as
 * the onboarding callback, reports progress 20 when its data is set up, and on try again moves to
 * the status check step with no arguments. When the activity does not implement the callback, both
 * the progress update and the button do nothing.
 */
package com.jaltatia.skylight.feature.onBoarding.reset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class ResetNC210CameraFragment extends TPFragment {



    public OnBoardingStepShowCallBack callBack;
    public final int progress = 20;

    @Override
    public final void initViews() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_reset_nc210_camera, container, false);
    }

    @Override
    public final void initData() {
        if (null != callBack) {
            callBack.setOnBoardingProgress(progress);
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @OnClick
    public void doTryAgain() {
        if (callBack != null) {
            callBack.showStep("onBoarding.CheckStatusFragment", null);
        }
    }
}
