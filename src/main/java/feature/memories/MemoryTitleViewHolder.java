package feature.memories;

import android.view.View;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.swipeRecyclerView.ExpandableSwipeItemViewHolder;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemState;

/** ViewHolder for a memory group title item in the memories list. */
public final class MemoryTitleViewHolder extends ExpandableSwipeItemViewHolder {

    public final TextView titleText;

    /** Creates a MemoryTitleViewHolder and binds the view title field. */
    public MemoryTitleViewHolder(View view) {
        super(view);
        // The only bound view; the adapter sets it to the group name.
        this.titleText = view.findViewById(R.id.item_memory_title);
    }

    @Override
    /** Returns the expand state of this item holder. */
    public ExpandableItemState getExpandState() {
        // Title rows keep no expand or swipe state and expose no swipeable container, so all three
        // getters return null.
        return null;
    }

    @Override
    /** Returns the swipe state of this item holder. */
    public SwipeableItemState getSwipeState() {
        return null;
    }

    @Override
    /** Returns the container view that supports swipe interaction. */
    public View getSwipeableContainerView() {
        return null;
    }
}
