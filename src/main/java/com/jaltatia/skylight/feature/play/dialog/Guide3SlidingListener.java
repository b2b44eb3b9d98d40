/*
 * Moves the play guide from its third tip to its fourth once the third sliding view reports a
 * finished slide; with false nothing changes, so the third tip stays visible.
 */
package com.jaltatia.skylight.feature.play.dialog;

import android.view.View;

import com.jaltatia.widget.guideSlidingView.GuideSlidingView;

public final class Guide3SlidingListener implements GuideSlidingView.SlidingViewListener {
    public final PlayGuideDialogFragment fragment;

    public Guide3SlidingListener(PlayGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSlideComplete(boolean isComplete) {
        if (isComplete) {
            this.fragment.guide3Layout.setVisibility(View.GONE);
            this.fragment.guide4Layout.setVisibility(View.VISIBLE);
        }
    }
}
