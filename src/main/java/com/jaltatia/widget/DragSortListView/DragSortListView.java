/*
 * Watches each touch before the ListView sees it: a drag starts from a pressed row, swallows moves
 * while it lasts, and ends on the up with a callback to the drop listener.
 */
package com.jaltatia.widget.DragSortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place while dragging is enabled: a row pressed and
 * moved further than the touch slop is dropped on the row under the finger when it lifts, and the
 * drop listener reorders the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public DropListener dropListener;
    public boolean dragEnabled = true;
    /**
     * Pixels a move must exceed before a drag starts.
     */
    private final int touchSlop;
    /**
     * Row pressed on the last down, INVALID_POSITION when the press hit no row.
     */
    private int dragFrom = INVALID_POSITION;
    private float downY;
    private boolean dragging;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = pointToPosition((int) event.getX(), (int) event.getY());
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance counts, and a down that hit no row never starts a drag.
                if (!dragging && dragFrom != INVALID_POSITION && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Sends the list a cancelled copy of the event so it drops its press and any
                    // scrolling; the copy is then recycled.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Moves are swallowed so the list does not scroll during a drag.
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int to = pointToPosition((int) event.getX(), (int) event.getY());
                    // Off the rows, the drop goes to an end: above the list (y below 0) to row 0,
                    // otherwise to the last row, e.g. row 9 of 10.
                    if (to == INVALID_POSITION) {
                        to = event.getY() < 0 ? 0 : getCount() - 1;
                    }
                    dragging = false;
                    if (dropListener != null) {
                        dropListener.drop(dragFrom, to);
                    }
                    return true;
                }
                break;
            // Any other action, such as ACTION_CANCEL, ends a drag without a drop.
            default:
                dragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
