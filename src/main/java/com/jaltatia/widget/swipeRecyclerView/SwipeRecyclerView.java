/*
 * Builds a vertical list whose adapter is wrapped for swiping, and also for group expand and
 * collapse when type is 1 at the time setAdapter runs. setAdapter creates the touch guard, swipe
 * and optional expandable managers, chains the wrappers, installs the layout manager and animator,
 * then attaches each manager. A scroll listener added there calls dealFirstGroup, which maps the
 * first visible flat position to its group and tells firstGroupChangedListener about it.
 * onDetachedFromWindow releases the managers and the wrapper chain and leaves the view with no
 * adapter.
 */
package com.jaltatia.widget.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支持侧滑的RecyclerView，type为1时同时支持分组折叠
 */

public class SwipeRecyclerView extends RecyclerView {

    /**
     * All managers and wrappers below are created in setAdapter, released by the next setAdapter
     * and cleared in onDetachedFromWindow.
     */
    public RecyclerViewTouchActionGuardManager touchManager;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Outermost wrapper handed to super.setAdapter; releaseAll on it frees every layer down to the
     * caller's adapter.
     */
    public Adapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public OnFirstGroupChangedListener firstGroupChangedListener;
    /**
     * Read only inside setAdapter and by the scroll listener; 1 adds the expandable layer, and any
     * other value leaves it out.
     */
    public int type = 0;

    /**
     * Annotation for setType's argument; it has source retention only and lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecycleViewType {
    }

    /**
     * Needs expandableItemManager, so it applies only after setAdapter ran with type 1. With
     * listen true it reports only a new group: first visible flat position 5 in group 2 while
     * currentGroup is 1 stores 2 and calls back with 2, and a later scroll still in group 2 stays
     * silent. With listen false it reports the current group every time.
     */
    public final void dealFirstGroup(boolean listen) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition gives NO_POSITION when no child is laid out, so an
            // empty list reports nothing.
            if (position >= 0) {
                // 分组位置保存在打包位置的低32位
                int group = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandableItemManager.getExpandablePosition(position));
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
     * Returns RecyclerView.NO_POSITION unless a LinearLayoutManager is set; smoothScrollToPosition
     * compares against these bounds.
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

    public RecyclerViewExpandableItemManager getRecyclerViewExpandableItemManager() {
        return expandableItemManager;
    }

    /**
     * Wrapping order is fixed: expandable wrapper first, the swipe wrapper outermost. Every layer
     * must report stable IDs or the library throws.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (null != adapter) {
            // A later adapter replaces what the last one built: its managers let go of this view
            // here, and its wrappers once the view no longer shows them.
            Adapter previous = this.adapter;
            if (null != swipeManager) {
                swipeManager.release();
                touchManager.release();
            }
            if (null != expandableItemManager) {
                expandableItemManager.release();
                expandableItemManager = null;
            }
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            touchManager = new RecyclerViewTouchActionGuardManager();
            touchManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
            touchManager.setEnabled(true);
            swipeManager = new RecyclerViewSwipeManager();
            this.adapter = adapter;
            if (1 == type) {
                expandableItemManager = new RecyclerViewExpandableItemManager(null);
                this.adapter = expandableItemManager.createWrappedAdapter(adapter);
            }
            this.adapter = swipeManager.createWrappedAdapter(this.adapter);
            SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();
            animator.setSupportsChangeAnimations(false);
            // 侧滑需要知道列表方向: the layout manager is set before the managers attach.
            setLayoutManager(linearLayoutManager);
            super.setAdapter(this.adapter);
            WrapperAdapterUtils.releaseAll(previous);
            setItemAnimator(animator);
            touchManager.attachRecyclerView(this);
            swipeManager.attachRecyclerView(this);
            if (expandableItemManager != null) {
                expandableItemManager.attachRecyclerView(this);
            }
            addOnScrollListener(new FirstGroupScrollListener(this));
        } else {
            // A null adapter only clears the view: the managers, the adapter field and the
            // wrappers stay until the next setAdapter or detach.
            super.setAdapter(null);
        }
    }

    public void setOnFirstGroupChangedListener(OnFirstGroupChangedListener listener) {
        firstGroupChangedListener = listener;
    }

    /**
     * Takes effect at the next setAdapter, since the wrapper chain is built only there.
     */
    public void setType(@RecycleViewType int type) {
        this.type = type;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != swipeManager) {
            swipeManager.release();
            swipeManager = null;
        }
        if (null != touchManager) {
            touchManager.release();
            touchManager = null;
        }
        if (null != expandableItemManager) {
            expandableItemManager.release();
            expandableItemManager = null;
        }
        setItemAnimator(null);
        // The adapter argument is null, so this takes the branch that only calls
        // super.setAdapter(null); the wrapper chain is released below, after the view stops
        // showing it.
        setAdapter(null);
        if (null != adapter) {
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }
        linearLayoutManager = null;
    }

    /**
     * Jumps to the target first, then checks whether it is on screen. If position 10 lands where 8
     * to 14 are visible, child index 2 is smooth-scrolled by its top so it aligns with the top
     * edge, and the pending position resets to -1; otherwise pendingScrollListener is added and
     * the position is kept.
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
            View child = getChildAt(pendingScrollPosition - firstItemPosition);
            smoothScrollBy(0, child.getTop());
            pendingScrollPosition = -1;
        }
    }

    /**
     * Last group reported by dealFirstGroup; it stays -1 until the first report, so group 0 still
     * counts as a change.
     */
    public int currentGroup = -1;
    /**
     * Target kept while pendingScrollListener is registered; -1 once smoothScrollToPosition has
     * handled it directly.
     */
    public int pendingScrollPosition = -1;

    public interface OnFirstGroupChangedListener {
        void onFirstGroupChanged(int groupPosition);
    }

    public final PendingScrollListener pendingScrollListener = new PendingScrollListener(this);
}
