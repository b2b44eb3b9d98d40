package playdialog;

import com.jaltatia.skylight.feature.play.dialog.PlayGuideDialogFragment;

/**
 * Posted 100 ms after the guide ends: action 0 after the PTZ guide, 1 after the ruler guide, 2
 * after skip. Each closes the guide dialog.
 */
public final class DelayedGuideAction implements Runnable {
    public final PlayGuideDialogFragment fragment;
    public final int action;

    public DelayedGuideAction(PlayGuideDialogFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        fragment.dismissAllowingStateLoss();
    }
}
