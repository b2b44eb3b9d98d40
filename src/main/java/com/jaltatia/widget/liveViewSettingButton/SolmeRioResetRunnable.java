/*
 * Posted after releaseDuration once a held press ends: it resets the status, stops the ripples and
 * reports onTalkReleased to the listener if one is set.
 */
package com.jaltatia.widget.liveViewSettingButton;

public final class SolmeRioResetRunnable implements Runnable {

    private final LiveViewSolmeRioButton solmeRioButton;

    public final void run() {
        // State 101 lets SolmeRioTouchListener accept the next press.
        this.solmeRioButton.status = 101;
        // Does nothing unless the ripples are running.
        this.solmeRioButton.rippleLayout.stopRipples();
        LiveViewSolmeRioButton.SolmeRioListener dialog = this.solmeRioButton.listener;
        if (dialog != null)
            dialog.onTalkReleased();

    }

    public SolmeRioResetRunnable(LiveViewSolmeRioButton solmeRioButton) {
        this.solmeRioButton = solmeRioButton;
    }
}
