package bindings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.feature.onBoarding.checkStatus.CheckStatusFragment;

/**
 * Clicks of the LED status step: index 0 is next, any other the FAQ tip.
 */
public final class StepClickListener extends DebouncingOnClickListener {
    public final CheckStatusFragment target;
    public final int index;

    public StepClickListener(CheckStatusFragment target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void doClick(View view) {
        if (index == 0) {
            target.nextStep();
        } else {
            target.doClickTip();
        }
    }
}
