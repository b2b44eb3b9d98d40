/*
 * Shows the onboarding hint screen about checking the camera status and reports a fixed progress
 * of 30 to the host activity. onAttach keeps the activity as the progress callback only when it
 * implements OnBoardingStepShowCallBack, and initData depends on that stored reference. If the
 * activity does not implement the interface, the callback stays null and no progress is sent.
 */
package com.jaltatia.skylight.feature.onBoarding.checkStatusHint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class CheckStatusHintFragment extends TPFragment {

    public final int progress = 30;

    public OnBoardingStepShowCallBack onBoardingCallBack;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_check_status_hint, container, false);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        if (onBoardingCallBack != null) {
            onBoardingCallBack.setOnBoardingProgress(progress);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is checked rather than the context argument, so the callback always comes
        // from the hosting activity.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            onBoardingCallBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }
}
