/*
 * Sends a click to the given fragment according to the mode fixed at construction: mode 0 calls
 * doClickReset and any other value calls doClickNext.
 */
package onboarding2;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.inputCameraPwd.InputCameraPwdFragment;

import listener.SafeClickListener;

public final class PwdClickListener extends SafeClickListener {
    public final int mode;
    public final InputCameraPwdFragment fragment;

    public PwdClickListener(InputCameraPwdFragment inputCameraPwdFragment, int mode) {
        this.mode = mode;
        this.fragment = inputCameraPwdFragment;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (mode) {
            case 0:
                fragment.doClickReset();
                return;
            default:
                fragment.doClickNext();
                return;
        }
    }
}
