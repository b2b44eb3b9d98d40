package com.jaltatia.skylight.feature.mainTab.memories;

import player.PlayerUiListener;

public final class PlaybackControlsListener implements PlayerUiListener {

    public final MemoriesVideoPlayActivity activity;

    public PlaybackControlsListener(MemoriesVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Code 0 plays the enter animation, any other code the exit one. Full screen animates the
     * title bar, otherwise the control bar; visibility is not changed.
     */
    public final void toggleControls(int code) {
        MemoriesVideoPlayActivity act = activity;

        if (act.fullScreen) {
            act.playTitleLayout.startAnimation(code == 0 ? act.headEnterAnim : act.headExitAnim);
        } else {
            act.videoControlBarLayout.startAnimation(code == 0 ? act.footEnterAnim : act.footExitAnim);
        }
    }
}
