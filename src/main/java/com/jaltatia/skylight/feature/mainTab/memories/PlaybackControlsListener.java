package com.jaltatia.skylight.feature.mainTab.memories;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlaybackControlsListener implements PlayerControlView.VisibilityListener {

    public final MemoriesVideoPlayActivity activity;

    public PlaybackControlsListener(MemoriesVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Visibility 0 (VISIBLE) plays the enter animation, any other code the exit one. Full screen animates the
     * title bar, otherwise the control bar; visibility is not changed.
     */
    @Override
    public final void onVisibilityChange(int code) {
        MemoriesVideoPlayActivity act = activity;

        if (act.fullScreen) {
            act.playTitleLayout.startAnimation(code == 0 ? act.headEnterAnim : act.headExitAnim);
        } else {
            act.videoControlBarLayout.startAnimation(code == 0 ? act.footEnterAnim : act.footExitAnim);
        }
    }
}
