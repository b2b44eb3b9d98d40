/*
 * Routes clicks on the Wi-Fi password screen to the fragment through SafeClickListener's
 * onSafeClick. Action 0 calls doClickSkip, 1 calls doClickNext, and any other value calls
 * changeWifiOnclick, so one class serves three buttons.
 */
package app.onboarding.wifi;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;

import listener.SafeClickListener;

public final class WifiPasswordClickListener extends SafeClickListener {
    public final int action;
    public final InputWifiPasswordFragment fragment;

    public WifiPasswordClickListener(InputWifiPasswordFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.doClickSkip();
                return;
            case 1:
                this.fragment.doClickNext();
                return;
            default:
                this.fragment.changeWifiOnclick();
                return;
        }
    }
}
