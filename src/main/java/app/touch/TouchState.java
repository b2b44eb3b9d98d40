/*
 * Shared gesture state for one DragInterceptListener, which the constructor creates already bound
 * to this instance. Both flags start false, so interception stays off until they are set.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchState {
    public boolean dragging;
    public DragInterceptListener listener;
    public RecyclerView recyclerView;
    public int startY;
    public int touchSlop;
    public boolean enabled = false;
    public boolean scrollEnabled = false;

    public TouchState() {
        this.listener = new DragInterceptListener(this);
    }
}
