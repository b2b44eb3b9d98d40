package feature.memories;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.swipeRecyclerView.ExpandableSwipeItemViewHolder;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemState;

/** ViewHolder for a single memory item in the memories list. */
public final class MemoryItemViewHolder extends ExpandableSwipeItemViewHolder {

    /** The root container view of the memory item. */
    public final RelativeLayout container;

    /**
     * Bound by id in the constructor; each field is null if the inflated layout lacks its id.
     */
    public final ImageView coverImage;
    public final ImageView likeIcon;
    public final ImageView locationIcon;
    public final ImageView playIcon;
    public final TextView locationText;
    public final TextView timeText;
    public final TextView lengthText;

    /** Creates a MemoryItemViewHolder and binds the view fields. */
    public MemoryItemViewHolder(View view) {
        super(view);
        // container is the view handed out for swiping, and it also carries the click, long-click
        // and selected state set by the adapter.
        container = view.findViewById(R.id.item_memory_container);
        locationIcon = view.findViewById(R.id.item_memory_location);
        timeText = view.findViewById(R.id.item_memory_time_tv);
        locationText = view.findViewById(R.id.item_memory_location_tv);
        coverImage = view.findViewById(R.id.item_memory_cover_iv);
        playIcon = view.findViewById(R.id.item_memory_video_play_iv);
        likeIcon = view.findViewById(R.id.item_memory_like_iv);
        lengthText = view.findViewById(R.id.item_memory_video_length_tv);
    }

    @Override
    /** Returns the expand state of this item holder. */
    public ExpandableItemState getExpandState() {
        // This holder keeps no expand or swipe state of its own, so both getters return null.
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
        // onBindChildViewHolder resets the slide amount of this container to 0 on every bind.
        return container;
    }
}
