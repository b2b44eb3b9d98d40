package com.jaltatia.widget.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import expandable.ExpandableHelper;
import expandable.ExpandableHelperAdapter;

import v4.ExpandableItemManager;
import expandable.ExpandableWrapperAdapter;

import va.ExpandStateChangeListener;
import va.PendingScrollListener;

import app.swipe.SwipeAdapterListener;
import app.swipe.SwipeItemHelper;
import app.swipe.SwipeManager;
import app.swipe.SwipeTouchListener;
import app.swipe.SwipeWrapperAdapter;

import app.touch.DragInterceptListener;
import app.touch.TouchState;

import z4.AdapterUtils;

/**
 * 支持侧滑的RecyclerView，type为1时同时支持分组折叠
 */

public class SwipeRecyclerView extends RecyclerView {

    /**
     * All managers and wrappers below are created in setAdapter and cleared in
     * onDetachedFromWindow.
     */
    public TouchState touchManager;
    public SwipeManager swipeManager;
    public ExpandableItemManager expandableItemManager;
    /**
     * Holds the outermost wrapper that was installed, not the adapter the caller passed in.
     */
    public Adapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public OnFirstGroupChangedListener firstGroupChangedListener;
    /**
     * Must be set before setAdapter; 1 adds group folding and first-group reporting, any other
     * value gives swipe only.
     */
    public int type = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecycleViewType {
    }

    /**
     * With listen true the listener fires only when the group changes; with false it always fires
     * with the current group. Callers need type 1, since expandableItemManager is dereferenced.
     */
    public final void dealFirstGroup(boolean listen) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (position >= 0) {
                ExpandableWrapperAdapter wrapperAdapter = expandableItemManager.expandableAdapter;
                // 分组位置保存在打包位置的低32位
                int group = (int) ((wrapperAdapter == null ? -1L : wrapperAdapter.positionTranslator.getPackedPosition(position)) & 0xffffffffL);
                if (group >= 0 && (!listen || currentGroup != group)) {
                    currentGroup = group;
                    if (firstGroupChangedListener != null) {
                        firstGroupChangedListener.onFirstGroupChanged(group);
                    }
                }
            }
        }
    }

    /**
     * Returns NO_POSITION (-1) when the layout manager is not a LinearLayoutManager.
     */
    public int getFirstVisibleItemPosition() {
        int firstVisibleItemPosition = RecyclerView.NO_POSITION;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisibleItemPosition;
    }

    public int getLastVisibleItemPosition() {
        int lastVisibleItemPosition = RecyclerView.NO_POSITION;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableItemManager getRecyclerViewExpandableItemManager() {
        return expandableItemManager;
    }

    /**
     * Wrapping order is fixed: expandable wrapper, then ExpandableHelperAdapter, then the swipe
     * wrapper outermost. Every layer must report stable IDs or this throws.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (null != adapter) {
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            touchManager = new TouchState();
            touchManager.scrollEnabled = true;
            if (!touchManager.enabled) {
                touchManager.enabled = true;
            }
            swipeManager = new SwipeManager();
            this.adapter = adapter;
            if (1 == type) {
                expandableItemManager = new ExpandableItemManager();
                ExpandStateChangeListener expandListener = new ExpandStateChangeListener(this);
                ExpandableWrapperAdapter expandableAdapter = expandableItemManager.expandableAdapter;
                // The listener goes straight to the wrapper if it exists, otherwise it is parked
                // on the manager.
                if (expandableAdapter != null) {
                    expandableAdapter.expandListener = expandListener;
                } else {
                    expandableItemManager.pendingExpandListener = expandListener;
                }
                expandableItemManager.attachRecyclerView(this);
                this.adapter = expandableItemManager.createWrappedAdapter(adapter);
                ExpandableHelper expandableHelper = new ExpandableHelper();
                Adapter expandedAdapter = this.adapter;
                if (!expandedAdapter.hasStableIds()) {
                    throw new IllegalArgumentException("The passed adapter does not support stable IDs");
                }
                if (expandableHelper.helperAdapter != null) {
                    throw new IllegalStateException("already have a wrapped adapter");
                }
                this.adapter = expandableHelper.helperAdapter = new ExpandableHelperAdapter(expandedAdapter);
            }
            Adapter swipeSourceAdapter = this.adapter;
            if (!swipeSourceAdapter.hasStableIds()) {
                throw new IllegalArgumentException("The passed adapter does not support stable IDs");
            }
            if (swipeManager.swipeWrapperAdapter != null) {
                throw new IllegalStateException("already have a wrapped adapter");
            }
            SwipeWrapperAdapter swipeWrapperAdapter = new SwipeWrapperAdapter(swipeSourceAdapter);
            swipeWrapperAdapter.swipingItemId = -1L;
            // Some adapter in the chain must implement SwipeAdapterListener or this throws.
            if ((swipeWrapperAdapter.swipeableAdapter = (SwipeAdapterListener) AdapterUtils.findWrappedAdapter(swipeSourceAdapter, SwipeAdapterListener.class)) == null) {
                throw new IllegalArgumentException("adapter does not implement SwipeableItemAdapter");
            }
            swipeWrapperAdapter.manager = swipeManager;
            swipeManager.swipeWrapperAdapter = swipeWrapperAdapter;
            this.adapter = swipeWrapperAdapter;
            SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();
            animator.setSupportsChangeAnimations(false);
            // The layout manager is set before the adapter so the orientation check further down
            // sees it.
            setLayoutManager(linearLayoutManager);
            super.setAdapter(this.adapter);
            setItemAnimator(animator);

            DragInterceptListener touchListener = touchManager.touchListener;
            if (touchListener == null) {
                throw new IllegalStateException("Accessing released object");
            }
            if (touchManager.recyclerView != null) {
                throw new IllegalStateException("RecyclerView instance has already been set");
            }
            touchManager.recyclerView = this;
            addOnItemTouchListener(touchListener);
            // Uses the platform touch slop for the current display.
            touchManager.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            if (swipeManager.itemTouchListener == null) {
                throw new IllegalStateException("Accessing released object");
            }
            if (swipeManager.recyclerView != null) {
                throw new IllegalStateException("RecyclerView instance has already been set");
            }
            // 侧滑需要知道列表方向
            LayoutManager layoutManager = getLayoutManager();
            int orientation;
            if (layoutManager instanceof GridLayoutManager) {
                orientation = ((GridLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            } else {
                orientation = -1;
            }
            if (orientation == -1) {
                throw new IllegalStateException("failed to determine layout orientation");
            }
            swipeManager.recyclerView = this;
            addOnItemTouchListener(swipeManager.itemTouchListener);
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            swipeManager.touchSlop = configuration.getScaledTouchSlop();
            swipeManager.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            swipeManager.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            // Example: a touch slop of 8 px gives a move threshold of 40 px.
            swipeManager.moveThreshold = swipeManager.touchSlop * 5;
            swipeManager.swipeItemHelper = new SwipeItemHelper(swipeManager.swipeWrapperAdapter);
            // Converts 8 dp to pixels, rounded: density 1.5 gives 12.5, which becomes 12.
            swipeManager.swipeItemHelper.translationThreshold = (int) (getResources().getDisplayMetrics().density * 8.0F + 0.5F);
            // Swipe direction handling depends on this flag, so it is derived from the actual
            // layout manager.
            swipeManager.verticalOrientation = orientation == RecyclerView.VERTICAL;
            android.support.v4.media.a_2 handler = new android.support.v4.media.a_2();
            handler.b = swipeManager;
            swipeManager.handler = handler;
            addOnScrollListener(new FirstGroupScrollListener(this));
        } else {
            super.setAdapter(null);
        }
    }

    public void setOnFirstGroupChangedListener(OnFirstGroupChangedListener listener) {
        firstGroupChangedListener = listener;
    }

    public void setType(@RecycleViewType int type) {
        this.type = type;
    }

    /**
     * Releases everything setAdapter built. After detaching, setAdapter must be called again
     * before the view is reused.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != swipeManager) {
            // The active swipe is cancelled before the helpers it may use are released.
            swipeManager.cancelSwipe(true);
            android.support.v4.media.a_2 handler = swipeManager.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.b = null;
                swipeManager.handler = null;
            }
            RecyclerView swipeRecyclerView = swipeManager.recyclerView;
            if (swipeRecyclerView != null) {
                SwipeTouchListener itemTouchListener = swipeManager.itemTouchListener;
                if (itemTouchListener != null) {
                    swipeRecyclerView.removeOnItemTouchListener(itemTouchListener);
                }
            }
            swipeManager.itemTouchListener = null;
            VelocityTracker velocityTracker = swipeManager.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                swipeManager.velocityTracker = null;
            }
            SwipeItemHelper swipeItemHelper = swipeManager.swipeItemHelper;
            if (swipeItemHelper != null) {
                ArrayList activeViewHolders = swipeItemHelper.activeViewHolders;
                // Walks backward so the loop still holds if endAnimation removes the holder from
                // the list.
                for (int i = activeViewHolders.size() - 1; i >= 0; i--) {
                    swipeItemHelper.endAnimation((ViewHolder) activeViewHolders.get(i));
                }
                swipeManager.swipeItemHelper = null;
            }
            swipeManager.swipeWrapperAdapter = null;
            swipeManager.recyclerView = null;
            swipeManager = null;
        }
        if (null != touchManager) {
            RecyclerView touchRecyclerView = touchManager.recyclerView;
            if (touchRecyclerView != null) {
                DragInterceptListener touchListener = touchManager.touchListener;
                if (touchListener != null) {
                    touchRecyclerView.removeOnItemTouchListener(touchListener);
                }
            }
            touchManager.touchListener = null;
            touchManager.recyclerView = null;
            touchManager = null;
        }
        setItemAnimator(null);
        // super.setAdapter(null) does not touch the adapter field, so the full wrapper chain is
        // still available to release below.
        setAdapter(null);
        if (null != adapter) {
            AdapterUtils.releaseAll(adapter);
            adapter = null;
        }
        linearLayoutManager = null;
    }

    /**
     * Jumps first, then checks whether the target is visible. If it is, a smooth scroll brings its
     * top to the view's top; otherwise pendingScrollListener finishes the job and the position
     * stays pending.
     */
    @Override
    public final void smoothScrollToPosition(int position) {
        pendingScrollPosition = position;
        scrollToPosition(pendingScrollPosition);
        int firstItemPosition = getFirstVisibleItemPosition();
        int lastItemPosition = getLastVisibleItemPosition();
        if (pendingScrollPosition < firstItemPosition || pendingScrollPosition > lastItemPosition) {
            addOnScrollListener(pendingScrollListener);
        } else {
            // Child indexes count from the first visible item, so the offset from
            // firstItemPosition selects the target's view.
            View child = getChildAt(pendingScrollPosition - firstItemPosition);
            smoothScrollBy(0, child.getTop());
            pendingScrollPosition = -1;
        }
    }

    /**
     * -1 means no group has been reported yet, so the first group seen is always reported.
     */
    public int currentGroup = -1;
    /**
     * -1 means no scroll is pending.
     */
    public int pendingScrollPosition = -1;

    public interface OnFirstGroupChangedListener {
        void onFirstGroupChanged(int groupPosition);
    }

    public final PendingScrollListener pendingScrollListener = new PendingScrollListener(this);
}
