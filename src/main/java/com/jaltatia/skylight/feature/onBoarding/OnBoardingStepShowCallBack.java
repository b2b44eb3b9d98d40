/*
 * Contract an onboarding host activity implements so step fragments can switch steps, report
 * readiness, cancellation or completion, and push a progress target.
 */
package com.jaltatia.skylight.feature.onBoarding;

import android.os.Bundle;

import com.jaltatia.skylight.feature.onBoarding.setLocation.MenuClickListener;

public interface OnBoardingStepShowCallBack {

    void showStep(String tag, Bundle data);

    void onStepCancelled();

    void onStepCompleted();

    void onStepReady();

    void setBackFragment(String tag);

    /**
     * valueTo is a target progress value; AlmostDoneFragment passes 100.
     */
    void setOnBoardingProgress(int valueTo);

    void showLocationStep(boolean isFirstTime, MenuClickListener menuClickListener);

}
