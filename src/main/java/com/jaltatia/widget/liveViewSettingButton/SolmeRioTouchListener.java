package com.jaltatia.widget.liveViewSettingButton;

import android.view.MotionEvent;
import android.view.View;

public final class SolmeRioTouchListener implements View.OnTouchListener {

    private final LiveViewSolmeRioButton solmeRioButton;

    /**
     * States 101, 100 and 102 are read and 0 is written. A press is accepted only in state 101.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                if (this.solmeRioButton.state == 101) {
                    LiveViewSolmeRioButton it = this.solmeRioButton;
                    // pressCount counts hold checks still pending, so SolmeRioHoldRunnable acts
                    // only for the newest press.
                    ++it.pressCount;
                    it.released.set(false);
                    this.solmeRioButton.postDelayed(this.solmeRioButton.holdRunnable, this.solmeRioButton.holdDelay);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so an interrupted gesture ends a talk the same way
            // lifting the finger does.
            case MotionEvent.ACTION_UP: {
                this.solmeRioButton.released.set(true);
                if (this.solmeRioButton.state == 100) {
                    this.solmeRioButton.stopTalk();
                    this.solmeRioButton.state = 0;
                    LiveViewSolmeRioButton.SolmeRioListener dialogText = this.solmeRioButton.listener;
                    if (dialogText != null)
                        dialogText.onTalkStopped();
                } else if (this.solmeRioButton.state == 102) {
                    LiveViewSolmeRioButton it = this.solmeRioButton;
                    it.state = 0;
                    // The return to 101 happens in SolmeRioResetRunnable after resetDelay; until
                    // then, presses are ignored.
                    it.postDelayed(it.resetRunnable, this.solmeRioButton.resetDelay);
                }
            }
        }


        // Consuming ACTION_DOWN is what lets the later UP or CANCEL arrive here.
        return true;
    }

    public SolmeRioTouchListener(LiveViewSolmeRioButton solmeRioButton) {
        this.solmeRioButton = solmeRioButton;
    }
}
