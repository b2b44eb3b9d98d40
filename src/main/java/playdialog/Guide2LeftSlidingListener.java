package playdialog;

import com.jaltatia.skylight.feature.play.dialog.PlayGuideDialogFragment;
import com.jaltatia.widget.guideSlidingView.GuideSlidingView;

/**
 * A finished left slide of guide 2 marks its step done and lets the guide advance once
 * both of its slides are done. An unfinished slide changes nothing.
 */
public final class Guide2LeftSlidingListener implements GuideSlidingView.SlidingViewListener {
    public final PlayGuideDialogFragment fragment;

    public Guide2LeftSlidingListener(PlayGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSlideComplete(boolean isComplete) {
        if (isComplete) {
            fragment.ptzStep1Finished = true;
            PlayGuideDialogFragment.advancePtzGuide(fragment);
        }
    }
}
