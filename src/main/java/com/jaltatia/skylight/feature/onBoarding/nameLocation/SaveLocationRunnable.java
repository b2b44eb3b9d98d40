/*
 * Moves onboarding on after a location save. It takes the presenter's view as a
 * NameLocationFragment, clears its error bar and spinner, and bundles the MAC address, location
 * name, avatar file path and a customized flag. That bundle goes to the completion step when there
 * is no login token, or to the almost-done step otherwise.
 */
package com.jaltatia.skylight.feature.onBoarding.nameLocation;

import app.device.avatar.AvatarPresenter;

import android.os.Bundle;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import org.apache.commons.lang.StringUtils;

public final class SaveLocationRunnable implements Runnable {
  public final AvatarPresenter presenter;

  public SaveLocationRunnable(AvatarPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    // The cast assumes the presenter's view is a NameLocationFragment. Another view type throws
    // ClassCastException.
    NameLocationFragment fragment = (NameLocationFragment) this.presenter.getView();
    fragment.mErrorBar.hideIfShown();
    fragment.mLoadingView.hide();

    // Both branches send this same bundle.
    Bundle bundle = new Bundle();
    bundle.putString("camera_mac_address", fragment.macAddress);
    bundle.putBoolean("Customized_Flag", true);
    bundle.putString("LocationName", fragment.locationName);
    bundle.putString("Customized_FilePath", fragment.customizedFilePath);

    // Without a login token the flow ends here, otherwise it continues to the account step
    if(StringUtils.isEmpty(AppContext.getLoginToken())) {
        // If the host did not implement the callback, the spinner is hidden but no step is shown.
        OnBoardingStepShowCallBack stepCallBack = fragment.stepCallBack;
        if(stepCallBack != null) {
            stepCallBack.showStep("onBoarding.OnBoardingCompleteFragment", bundle);
        }
    }else {
        OnBoardingStepShowCallBack stepCallBack = fragment.stepCallBack;
        if (stepCallBack != null) {
            stepCallBack.showStep("onBoarding.AlmostDoneFragment", bundle);
        }
    }
  }
}
