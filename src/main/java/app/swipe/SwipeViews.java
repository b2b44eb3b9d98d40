/*
 * Finds the view that moves during a swipe. That is the holder's swipeable container view, or null
 * when the holder does not implement SwipeableViewHolder or is not a RecyclerView.ViewHolder.
 */
package app.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeViews {
    public static View findSwipeableView(RecyclerView.ViewHolder viewHolder) {
        View view;
        if (viewHolder instanceof SwipeableViewHolder) {
            view = getSwipeableView((SwipeableViewHolder) viewHolder);
        } else {
            view = null;
        }
        return view;
    }

    public static View getSwipeableView(SwipeableViewHolder holder) {
        View view = null;
        if (holder instanceof RecyclerView.ViewHolder) {
            view = holder.getSwipeableContainerView();
            // A container equal to itemView is rejected with IllegalStateException, so the swiped
            // view is always a child of the item.
            if (view == ((RecyclerView.ViewHolder) holder).itemView) {
                throw new IllegalStateException("Inconsistency detected! getSwipeableContainerView() returns itemView");
            }
        }
        return view;
    }
}
