/*
 * Sets one of the LiveViewSettingButton's outer buttons to GONE when an animation it listens to
 * ends.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides an outer button of a LiveViewSettingButton once its retract animation has ended.
 */
public final class SettingAnimatorListener extends AnimatorListenerAdapter {
    public final LiveViewSettingButton settingButton;
    /**
     * Position in settingButton.buttons of the button to hide; it must be a valid index when the
     * animation ends.
     */
    public final int index;

    public SettingAnimatorListener(LiveViewSettingButton settingButton, int index) {
        this.settingButton = settingButton;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((View) settingButton.buttons.get(index)).setVisibility(View.GONE);
    }
}
