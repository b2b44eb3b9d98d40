/*
 * Shows a static troubleshooting page in the onboarding flow and reports a fixed progress value of
 * 10 to the host activity. onAttach captures the host as the progress callback when it implements
 * OnBoardingStepShowCallBack. initData then reports the progress, which relies on onAttach having
 * run first. If the host does not implement the interface, the callback stays null and nothing is
 * reported.
 */
package com.jaltatia.skylight.feature.onBoarding.troubleshooting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class SoftApTroubleshootingFragment extends TPFragment {
    public final int progress = 10;

    public OnBoardingStepShowCallBack stepCallback;

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        if (stepCallback != null) {
            stepCallback.setOnBoardingProgress(progress);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment's caller adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_softap_troubleshooting, container, false);
    }
}
