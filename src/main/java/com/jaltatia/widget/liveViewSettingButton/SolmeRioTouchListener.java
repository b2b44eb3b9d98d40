/*
 * Turns touches on a LiveViewSolmeRioButton into state changes. A press while status is 101 queues
 * a delayed hold check. A release reports a tap when status is 100; when status is 102 it
 * schedules the reset after releaseDuration. Status 0 in between makes new presses do nothing.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.view.MotionEvent;
import android.view.View;

public final class SolmeRioTouchListener implements View.OnTouchListener {

    private final LiveViewSolmeRioButton solmeRioButton;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                if (this.solmeRioButton.status == 101) {
                    LiveViewSolmeRioButton it = this.solmeRioButton;
                    // mode counts hold checks still pending, so SolmeRioHoldRunnable acts
                    // only for the newest press.
                    ++it.mode;
                    it.ready.set(false);
                    this.solmeRioButton.postDelayed(this.solmeRioButton.touchStateHandler, this.solmeRioButton.pressDuration);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Set before the status checks so that a pending hold check sees the finger lifted
                // and does nothing.
                this.solmeRioButton.ready.set(true);
                if (this.solmeRioButton.status == 100) {
                    this.solmeRioButton.startRotation();
                    this.solmeRioButton.status = 0;
                    LiveViewSolmeRioButton.SolmeRioListener dialogText = this.solmeRioButton.listener;
                    if (dialogText != null)
                        dialogText.onSolmeRioClick();
                } else if (this.solmeRioButton.status == 102) {
                    LiveViewSolmeRioButton it = this.solmeRioButton;
                    it.status = 0;
                    // The return to 101 happens in SolmeRioResetRunnable after releaseDuration; until
                    // then, presses are ignored.
                    it.postDelayed(it.longPressHandler, this.solmeRioButton.releaseDuration);
                }
            }
        }


        // Returning true consumes every event, including ACTION_DOWN, so the listener keeps
        // receiving the gesture and the view's own click handling does not run.
        return true;
    }

    public SolmeRioTouchListener(LiveViewSolmeRioButton solmeRioButton) {
        this.solmeRioButton = solmeRioButton;
    }
}
