/*
 * Routes touch events by mode to one of three targets held as a plain Object, and each branch
 * casts the target to the type it expects.
 */
package feature.memories;

import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;
import com.jaltatia.widget.modeDeviceChoose.DetectScrollStopHorizontalScrollView;
import com.jaltatia.widget.modeDeviceChoose.TagContentLayout;

/** Touch listener for the memories fragment and related components. */
public final class MemoriesTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    /** Creates a MemoriesTouchListener with the given target and mode. */
    public MemoriesTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    /** Handles touch events based on the mode. */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                // In mode 0 the target must be a MemoriesFragment, and the result of hideCalendar
                // decides whether the touch is consumed.
                return ((MemoriesFragment) this.target).hideCalendar();
            // Mode 1 passes every event to the activity's gesture detector and always consumes it.
            case 1:
                ((MemoriesVideoPlayNC200Activity) this.target).gestureDetector.onTouchEvent(motionEvent);
                return true;
            default:
                int action = motionEvent.getAction();
                // Other modes act only on ACTION_UP (1) and ACTION_CANCEL (3) and never consume
                // the event, so the scroll view still handles the touch.
                if (action != 1 && action != 3) {
                    return false;
                }
                DetectScrollStopHorizontalScrollView detectScrollStopHorizontalScrollView = ((TagContentLayout) this.target).scrollView;
                // The scroll position at release is stored in lastScrollX before scrollStopChecker
                // is posted to run after stopDelay milliseconds.
                detectScrollStopHorizontalScrollView.lastScrollX = detectScrollStopHorizontalScrollView.getScrollX();
                detectScrollStopHorizontalScrollView.postDelayed(detectScrollStopHorizontalScrollView.scrollStopChecker, detectScrollStopHorizontalScrollView.stopDelay);
                return false;
        }
    }
}
