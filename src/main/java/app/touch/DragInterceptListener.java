/*
 * Lets a RecyclerView take over a vertical drag that starts while the list is still animating,
 * using the shared TouchState for the gesture's start Y and drag flag. On down (0) it records the
 * start Y. On move (2) it intercepts once the finger has travelled more than touchSlop while
 * scrolling is enabled and the view is animating. Up (1) and cancel (3) reset the state. Nothing
 * happens while the state's enabled flag is false.
 */
package app.touch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class DragInterceptListener implements RecyclerView.OnItemTouchListener {
    public final TouchState state;

    public DragInterceptListener(TouchState touchState) {
        this.state = touchState;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        TouchState touchState = this.state;
        if (!touchState.enabled) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Once a gesture is intercepted, its later events arrive here instead of in
        // onInterceptTouchEvent, so this is where up and cancel reset the state.
        if (actionMasked != 1 && actionMasked != 3) {
            return;
        }
        touchState.dragging = false;
        touchState.startY = 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        TouchState touchState = this.state;
        if (!touchState.enabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                    touchState.dragging = false;
                    touchState.startY = 0;
                    return false;
                }
                // Intercept a move beyond the touch slop while the list is still animating
                if (!touchState.dragging) {
                    // Adding 0.5f before the int cast rounds a non-negative Y to the nearest
                    // pixel; for example, 10.6 becomes 11.
                    int y = (int) (motionEvent.getY() + 0.5f);
                    int startY = touchState.startY;
                    // Example: with touchSlop 8 and startY 100, a move to y 109 intercepts while
                    // the list is animating, but a move to y 108 does not.
                    if (touchState.scrollEnabled && Math.abs(y - startY) > touchState.touchSlop && recyclerView.isAnimating()) {
                        touchState.dragging = true;
                    }
                }
                return touchState.dragging;
            }
            touchState.dragging = false;
            touchState.startY = 0;
            return false;
        }
        touchState.startY = (int) (motionEvent.getY() + 0.5f);
        touchState.dragging = false;
        return false;
    }
}
