/*
 * Reacts to the quit dialog's onQuit callback by ending the onboarding activity through
 * finishWithAnim with argument 2; the listener holds the activity for as long as it lives.
 */
package app.onboarding;

import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;
import com.jaltatia.skylight.feature.onBoarding.dialog.quitOnBoarding.QuitOnBoardingDialogFragment;

public final class QuitOnBoardingListener implements QuitOnBoardingDialogFragment.QuitDialogListener {
    public final OnBoardingActivity activity;

    public QuitOnBoardingListener(final OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQuit() {
        activity.finishWithAnim(2);
    }
}
