/*
 * Reacts to the user choosing to skip the network in the join-network dialog of the Wi-Fi password
 * screen, working through the fragment it wraps. If the fragment's static retryLimitReached flag
 * is set, it first asks the presenter to disable wireless on the fragment's device with a count of
 * 3. Then, if a step callback exists, it moves on to the set-location step and passes the camera
 * MAC address in a Bundle.
 */
package app.onboarding.wifi;

import android.os.Bundle;

import com.jaltatia.skylight.feature.onBoarding.dialog.skipNetwork.JoinNetworkSkipDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordPresenter;

public final class SkipNetworkListener implements JoinNetworkSkipDialogFragment.JoinNetworkChooseListener {
    public final InputWifiPasswordFragment fragment;

    public SkipNetworkListener(InputWifiPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSkip() {
        InputWifiPasswordFragment inputWifiPasswordFragment = this.fragment;
        if (InputWifiPasswordFragment.retryLimitReached) {
            ((InputWifiPasswordPresenter) inputWifiPasswordFragment.presenter).disableWireless(inputWifiPasswordFragment.deviceContext, 3);
        }
        // With no stepCallback the skip ends after the optional disable, and no step change
        // happens.
        if (inputWifiPasswordFragment.stepCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", inputWifiPasswordFragment.cameraMacAddress);
            inputWifiPasswordFragment.stepCallback.showStep("onBoarding.SetLocationFragment", bundle);
        }
    }
}
