/*
 * An onboarding failure step that reports a fixed progress of 30 to its host activity. onAttach
 * keeps the activity as callback only when it implements OnBoardingStepShowCallBack, and initData
 * forwards the progress through it. Under any other host, callback stays null and nothing is
 * reported.
 */
package com.jaltatia.skylight.feature.onBoarding.failToConnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class FailToConnectFragment extends TPFragment {
    public OnBoardingStepShowCallBack callback;
    /**
     * Fixed at 30. It is passed to setOnBoardingProgress each time initData runs with a callback
     * present.
     */
    public final int progress = 30;

    @Override
    public final void initViews() {
        // currently nothing to init views
    }

    @Override
    public final void initData() {
        if (callback != null) {
            callback.setOnBoardingProgress(progress);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing false keeps the inflated view detached, so it is returned for the fragment to
        // attach instead of being added to container here.
        return inflater.inflate(R.layout.fragment_fail_to_connect, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity implementing the interface is kept. Otherwise every callback use in
        // this class is skipped.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }
}
