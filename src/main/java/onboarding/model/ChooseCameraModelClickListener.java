/*
 * Click listener for the camera model chooser that forwards a click to one of two fragment actions
 * fixed at construction.
 */
package onboarding.model;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.chooseCameraModel.ChooseCameraModelFragment;

import listener.SafeClickListener;

public final class ChooseCameraModelClickListener extends SafeClickListener {

    public final ChooseCameraModelFragment fragment;
    public final int action;

    public ChooseCameraModelClickListener(ChooseCameraModelFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View view) {
        // Action 0 starts the pre-configure step; any other value opens more options.
        switch(action) {
            case 0:
                this.fragment.doClickPreConfigure();
                break;
            default:
                this.fragment.doClickMoreOption();
        }
    }
}
