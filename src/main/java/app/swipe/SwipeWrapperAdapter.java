/*
 * Wraps another adapter so that swipe state stays consistent through binding, recycling and data
 * changes. pinnedItemId (-1 for none) and the SwipeManager's swipingItemPosition track the item
 * being swiped. Binding stamps each swipeable holder with state flags and reapplies its slide
 * amount when needed, and recycling in p resets holders to unswiped. Callbacks A to E and G
 * forward change notifications while cancelling or shifting the pinned position, and H drops the
 * pinned id and both references.
 */
package app.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;

import java.util.List;

public final class SwipeWrapperAdapter extends SimpleWrapperAdapter {

    public SwipeWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public final void p(RecyclerView.ViewHolder holder, int wrappedItemPosition) {
        super.p(holder, wrappedItemPosition);
        // Recycling the pinned item's holder cancels the ongoing swipe.
        if (this.pinnedItemId != -1 && this.pinnedItemId == holder.getItemId()) {
            this.swipePresenter.cancelSwipe(false);
        }
        if ((holder instanceof SwipeableViewHolder)) {
            SwipeableViewHolder h = (SwipeableViewHolder) holder;
            if (this.swipePresenter != null && this.swipePresenter.itemSlideAnimator != null)
                this.swipePresenter.itemSlideAnimator.endAnimation(holder);
            // Zeroing the result, reaction and slide amounts lets a reused holder start unswiped,
            // with proportional mode on.
            h.setSwipeResult(0);
            h.setAfterSwipeReaction(0);
            h.setSwipeItemHorizontalSlideAmount(0.0F);
            h.setSwipeItemVerticalSlideAmount(0.0F);
            h.setProportionalSwipeAmountModeEnabled(true);
            View containerView = SwipeViews.getSwipeableView(h);
            if (containerView != null) {
                // Any running animation is cancelled before the translation is zeroed, so it
                // cannot move the view again afterwards.
                ViewCompat.animate(containerView).cancel();
                containerView.setTranslationX(0.0F);
                containerView.setTranslationY(0.0F);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        SwipeableViewHolder h = (holder instanceof SwipeableViewHolder) ? (SwipeableViewHolder) holder : null;

        // The amount is captured before the wrapped bind so that any change made by that bind can
        // be detected afterwards.
        float beforeAmount;
        if (h != null) {
            if (this.swipePresenter.swipeHorizontal) {
                beforeAmount = h.getSwipeItemHorizontalSlideAmount();
            } else {
                beforeAmount = h.getSwipeItemVerticalSlideAmount();
            }
        } else {
            beforeAmount = 0.0F;
        }
        if (this.isPinned()) {
            // The flags are 3 for the pinned item, 1 for other items while one is pinned, and 0
            // when nothing is pinned.
            updateSwipeFlags(holder, holder.getItemId() == this.pinnedItemId ? 3 : 1);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateSwipeFlags(holder, 0);
            super.onBindViewHolder(holder, position, payloads);
        }
        if (h != null) {
            float afterAmount = this.swipePresenter.swipeHorizontal ? h.getSwipeItemHorizontalSlideAmount() : h.getSwipeItemVerticalSlideAmount();
            boolean isSwiping = h.isProportionalSwipeAmountModeEnabled();
            boolean resultReactionFinished = this.swipePresenter.isSwiping();
            boolean afterReactionFinished = this.swipePresenter.itemSlideAnimator != null && this.swipePresenter.itemSlideAnimator.activeHolders.contains(holder);
            boolean bJustAfterReactionFinished = afterReactionFinished;
            // The slide is reapplied when the bind changed the amount, or when the manager is not
            // swiping and the holder is not being animated.
            if (beforeAmount != afterAmount || !resultReactionFinished && !bJustAfterReactionFinished) {
                this.swipePresenter.applySlideItem(holder, position, beforeAmount, afterAmount,
                        isSwiping, this.swipePresenter.swipeHorizontal,
                        true, resultReactionFinished);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder instanceof SwipeableViewHolder) {
            ((SwipeableViewHolder) holder).setSwipeStateFlags(-1);
        }
        return holder;
    }

    public static void updateSwipeFlags(RecyclerView.ViewHolder holder, int swipeStateFlags) {
        if (!(holder instanceof SwipeableViewHolder)) {
            return;
        }
        SwipeableViewHolder h = (SwipeableViewHolder) holder;
        int curFlags = h.getSwipeStateFlags();
        int newFlags;
        // Shifting left by one drops bit 31, so only the low 31 bits are compared. On a change or
        // on -1, bit 31 (-2147483648) is set over the new flags. For example, current 1 and new 3
        // give 0x80000003, while current 0x80000001 and new 1 give plain 1.
        if (curFlags == -1 || (curFlags ^ swipeStateFlags) << 1 != 0) {
            newFlags = -2147483648 | swipeStateFlags;
        } else {
            newFlags = swipeStateFlags;
        }
        h.setSwipeStateFlags(newFlags);
    }

    @Override
    public final void A() {
        // A full data change cancels the pinned swipe unless the adapter is paused.
        if (this.isPinned() && !this.paused && this.swipePresenter != null)
            this.swipePresenter.cancelSwipe(false);
        notifyDataSetChanged();
    }

    @Override
    public final void B(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void C(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public final void D(int positionStart, int itemCount) {
        // An insert at or before the pinned position shifts it by itemCount; pinned 5 with 2 items
        // inserted at 3 becomes 7.
        if (this.isPinned() && this.swipePresenter.swipingItemPosition >= positionStart) {
            SwipeManager swipe = this.swipePresenter;
            swipe.updateSwipingItemPosition(swipe.swipingItemPosition + itemCount);
        }

        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void E(int positionStart, int itemCount) {
        if (this.isPinned()) {
            int pinnedPosition = this.swipePresenter.swipingItemPosition;
            // A removal covering the pinned position cancels the swipe, and one wholly before it
            // shifts it down; pinned 7 with 2 items removed at 3 becomes 5. A removal after it
            // leaves it unchanged.
            if (pinnedPosition >= positionStart && pinnedPosition < positionStart + itemCount) {
                if (this.swipePresenter != null) {
                    this.swipePresenter.cancelSwipe(false);
                }
            } else if (positionStart < pinnedPosition) {
                this.swipePresenter.updateSwipingItemPosition(pinnedPosition - itemCount);
            }
        }

        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public final void G(int fromPosition, int toPosition, int itemCount) {
        if (this.isPinned()) {
            // A move reapplies the current swiping position unchanged before the move is
            // forwarded.
            swipePresenter.updateSwipingItemPosition(swipePresenter.swipingItemPosition);
        }

        super.G(fromPosition, toPosition, itemCount);
    }

    @Override
    public final void H() {
        this.pinnedItemId = -1;
        this.swipePresenter = null;
        this.swipeManager = null;
    }

    public final boolean isPinned() {
        return this.pinnedItemId != -1;
    }

    public SwipeAdapterListener swipeManager;
    public boolean paused;
    public SwipeManager swipePresenter;
    /**
     * -1 means no item is pinned; isPinned and every change callback rely on this value.
     */
    public long pinnedItemId;
}
