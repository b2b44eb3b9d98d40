/*
 * Wraps a RecyclerView adapter through SimpleWrapperAdapter and answers swipe callbacks by
 * forwarding each one to field a when that object implements SwipeAdapterListener, falling back to
 * IdleState, 0 or no action otherwise. Refresh, insert and remove calls map straight to
 * RecyclerView's notify methods, and view types and ids are read from field a.
 */
package expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;

import app.swipe.SwipeAdapterListener;
import state.BaseState;
import state.IdleState;

import java.util.List;

public final class ExpandableWrapperAdapter extends SimpleWrapperAdapter implements SwipeAdapterListener {
    public ExpandableWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof ExpandableHolder) {
            ((ExpandableHolder) holder).getPinnedCount();
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is delegated to field a; holders implementing ExpandableHolder then get
        // clearPinned before the list sees them.
        RecyclerView.ViewHolder holder = this.a.onCreateViewHolder(parent, viewType);
        if (holder instanceof ExpandableHolder) {
            ((ExpandableHolder) holder).clearPinned();
        }
        return holder;
    }

    @Override
    public final void refreshAll() {
        // A full notifyDataSetChanged makes RecyclerView rebind every visible row.
        notifyDataSetChanged();
    }

    @Override
    public final void refreshRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void insertRange(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    @Override
    public final void removeRange(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }

    @Override
    public final BaseState getSwipeReaction(RecyclerView.ViewHolder holder, int position, int direction) {
        // Swipe calls go to field a only when it implements SwipeAdapterListener; otherwise a new
        // IdleState is returned on each call.
        if (!(this.a instanceof SwipeAdapterListener)) {
            return new IdleState();
        }
        return ((SwipeAdapterListener) this.a).getSwipeReaction(holder, position, direction);
    }

    @Override
    public final void onSwipeStart(RecyclerView.ViewHolder holder, int direction) {
        if (!(this.a instanceof SwipeAdapterListener)) {
            return;
        }
        ((SwipeAdapterListener) this.a).onSwipeStart(holder, direction);
    }

    @Override
    public final void onSwipeItem(RecyclerView.ViewHolder holder, int pos, int direction) {
        if (!(this.a instanceof SwipeAdapterListener)) {
            return;
        }
        ((SwipeAdapterListener) this.a).onSwipeItem(holder, pos, direction);
    }

    @Override
    public final int getSwipeResultFlags(RecyclerView.ViewHolder holder, int position, int reaction, int pinnedItemStates) {
        // Without a SwipeAdapterListener in field a, 0 is returned as the result flags.
        if (!(this.a instanceof SwipeAdapterListener)) {
            return 0;
        }
        return ((SwipeAdapterListener) this.a).getSwipeResultFlags(holder, position, reaction, pinnedItemStates);
    }

    @Override
    public final int getItemViewType(int position) {
        // View types and ids come from field a unchanged, so the list matches rows exactly as
        // field a reports them.
        return this.a.getItemViewType(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.a.getItemId(position);
    }
}
