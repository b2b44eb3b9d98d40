/*
 * Decides which rows of a vertical list may be dragged, and forwards each drag step to an
 * OnItemTouchCallbackListener as two adapter positions. Long-press drag follows canDrag, and
 * swiping is never enabled.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    public boolean canDrag;
    public OnItemTouchCallbackListener onItemMoveListener;

    public LiveItemTouchHelperCallBack() {
    }


    @Override
    public final boolean isLongPressDragEnabled() {
        return canDrag;
    }


    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (null != onItemMoveListener) {
            // The listener's answer goes back to ItemTouchHelper, which treats false as a step not
            // taken.
            return onItemMoveListener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Only type 1 rows in a vertical LinearLayoutManager get up and down drag. Headers and
            // other layouts get no flags, and swipe flags are always 0.
            return makeMovementFlags((linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL && viewHolder.getItemViewType() == 1) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
        }
        return 0;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public void setDragEnable(boolean enable) {
        this.canDrag = enable;
    }

    public interface OnItemTouchCallbackListener {

        /**
         * call when item move
         *
         * @param oldPosition the old position
         * @param newPosition the new position
         */
        boolean onMove(int oldPosition, int newPosition);
    }
}
