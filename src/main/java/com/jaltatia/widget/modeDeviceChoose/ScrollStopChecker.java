/*
 * Polls the scroll view's offset every stopDelay ms, using the view's own fields as the state
 * shared between polls.
 */
package com.jaltatia.widget.modeDeviceChoose;

// Reposts itself until the scroll position stops changing, then notifies the listener.
public final class ScrollStopChecker implements Runnable {

    public final DetectScrollStopHorizontalScrollView scrollView;

    public ScrollStopChecker(DetectScrollStopHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        int scrollX = this.scrollView.getScrollX();
        // Equal offsets mean nothing moved since the last poll; the listener fires and no repost
        // follows, which ends the loop.
        if (this.scrollView.lastScrollX - scrollX == 0) {
            if (this.scrollView.scrollStoppedListener != null) {
                this.scrollView.scrollStoppedListener.onScrollStopped();
            }
        } else {
            this.scrollView.lastScrollX = this.scrollView.getScrollX();
            // Reposts the view's single checker instance rather than a new one.
            this.scrollView.postDelayed(this.scrollView.scrollStopChecker, this.scrollView.stopDelay);
        }
    }
}
