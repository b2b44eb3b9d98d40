/*
 * Click listener for the manual firmware update page that forwards a click to its fragment. The
 * int action fixed at construction picks the fragment method, so one class serves two buttons.
 */
package app.firmwareupdate;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.manuallyUpdateFw.ManuallyUpdateFwFragment;

import listener.SafeClickListener;

/**
 * Click listener for UpdateManually Page
 */
public final class HelpOrFinishClickListener extends SafeClickListener {
    public final int action;
    public final ManuallyUpdateFwFragment fragment;

    public HelpOrFinishClickListener(ManuallyUpdateFwFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        // Action 0 triggers the help path; every other value, such as 1 or -1, falls through to
        // finishing.
        switch (action) {
            case 0:
                fragment.doClickNeedHelp();
                break;
            default:
                fragment.doFinish();
                break;
        }
    }
}
