/*
 * Records the starting state of a swipe on one view holder. It splits the packed swipe flags into
 * four 2-bit direction fields and stores the swipeable view's size along with the reciprocals of
 * width and height. The reaction, result, position and ratio fields are left for callers to fill
 * in.
 */
package app.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeState2 {
    public SwipeManager presenter;
    public RecyclerView.ViewHolder viewHolder;
    public View swipeView;

    public float inverseWidth;
    public float inverseHeight;
    public int viewWidth;
    public final int viewHeight;

    public int startSwipeFlags;
    public int topSwipeFlags;
    public int endSwipeFlags;
    public int bottomSwipeFlags;

    public int reactionState;
    public int resultState;

    public int lastX;
    public int lastY;
    public float swipeRatio;
    public final boolean clampEnabled;

    public SwipeState2(SwipeManager presenter, RecyclerView.ViewHolder viewHolder, int swipeFlags, boolean clampEnabled) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;

        // Each direction takes two bits, at offsets 0, 6, 12 and 18. For swipeFlags 65 (binary
        // 1000001), start is 1, top is 1, and end and bottom are 0.
        this.startSwipeFlags = (swipeFlags) & 0b011;
        this.topSwipeFlags = (swipeFlags >>> 6) & 0b011;
        this.endSwipeFlags = (swipeFlags >>> 12) & 0b011;
        this.bottomSwipeFlags = (swipeFlags >>> 18) & 0b011;

        this.clampEnabled = clampEnabled;

        // A holder that is not a SwipeableViewHolder yields null here, so the size reads below
        // need one.
        this.swipeView = SwipeViews.findSwipeableView(viewHolder);

        this.viewWidth = this.swipeView.getWidth();
        this.viewHeight = this.swipeView.getHeight();

        // A zero size stores 0 rather than dividing by zero.
        this.inverseWidth = (this.viewWidth != 0) ? 1.0f / this.viewWidth : 0.0f;
        this.inverseHeight = (this.viewHeight != 0) ? 1.0f / this.viewHeight : 0.0f;
    }
}
