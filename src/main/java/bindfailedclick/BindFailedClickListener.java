/*
 * Routes a debounced click on one of the bind-failed dialog's two buttons to the matching fragment
 * method.
 */
package bindfailedclick;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jaltatia.skylight.feature.onBoarding.dialog.bindFailed.BindFailedDialogFragment;

/**
 * Clicks of the bind-failed dialog: index 0 is try again, any other use anyway.
 */
public final class BindFailedClickListener extends DebouncingOnClickListener {
    public final BindFailedDialogFragment target;
    /**
     * Fixed per button when the listener is built. Only 0 is compared, so every other value leads
     * to use anyway.
     */
    public final int index;

    public BindFailedClickListener(BindFailedDialogFragment target, int index) {
        this.target = target;
        this.index = index;
    }

    /**
     * DebouncingOnClickListener calls doClick only for clicks it lets through, so rapid repeated
     * taps do not start two actions.
     */
    @Override
    public final void doClick(View view) {
        if (index == 0) {
            target.doClickTryAgain();
        } else {
            target.doClickUseAnyway();
        }
    }
}
