package playdialog;

import com.jaltatia.skylight.feature.play.dialog.PlayGuideDialogFragment;
import com.jaltatia.widget.guideSlidingView.GuideSlidingView;

/**
 * A finished left slide of guide 4 marks its step done and lets the guide advance once
 * both of its slides are done. An unfinished slide changes nothing.
 */
public final class Guide4LeftSlidingListener implements GuideSlidingView.SlidingViewListener {
    public final PlayGuideDialogFragment fragment;

    public Guide4LeftSlidingListener(PlayGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSlideComplete(boolean isComplete) {
        if (isComplete) {
            fragment.rulerStep1Finished = true;
            PlayGuideDialogFragment.advanceRulerGuide(fragment);
        }
    }
}
