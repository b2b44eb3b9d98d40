/*
 * Sends a debounced click on the onboarding quit dialog to the fragment's quit or continue method,
 * chosen by the index fixed at construction, so each instance is tied to one action.
 */
package quitonboarding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.feature.onBoarding.dialog.quitOnBoarding.QuitOnBoardingDialogFragment;

/**
 * Clicks of the quit dialog: index 0 is quit, any other continue.
 */
public final class QuitOnBoardingClickListener extends DebouncingOnClickListener {
    public final QuitOnBoardingDialogFragment target;
    public final int index;

    public QuitOnBoardingClickListener(QuitOnBoardingDialogFragment target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void doClick(View view) {
        // Only index 0 quits; every other value continues.
        if (index == 0) {
            target.doQuit();
        } else {
            target.doContinue();
        }
    }
}
