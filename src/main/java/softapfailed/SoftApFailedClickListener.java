/*
 * Debounced click handler fixed at construction to one of two actions on the soft AP failure
 * fragment, chosen by the index it was built with.
 */
package softapfailed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.feature.onBoarding.findFailed.softAp.SoftApFailedFindCameraFragment;

/**
 * Clicks of the soft AP search failure step: index 0 restarts, any other opens troubleshooting.
 */
public final class SoftApFailedClickListener extends DebouncingOnClickListener {
    public final SoftApFailedFindCameraFragment target;
    public final int index;

    public SoftApFailedClickListener(SoftApFailedFindCameraFragment target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void doClick(View view) {
        // Only an index of exactly 0 restarts the search; 1, 2 or a negative index all fall
        // through to troubleshooting.
        if (index == 0) {
            target.doRestartSearch();
        } else {
            target.doClickTroubleshooting();
        }
    }
}
