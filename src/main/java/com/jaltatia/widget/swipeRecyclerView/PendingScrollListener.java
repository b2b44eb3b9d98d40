package com.jaltatia.widget.swipeRecyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finishes a smoothScrollToPosition whose target was not visible yet: once the target is laid out,
 * its top is scrolled to the list's top and the pending position is cleared.
 */
public final class PendingScrollListener extends RecyclerView.OnScrollListener {

    public final SwipeRecyclerView recyclerView;

    public PendingScrollListener(SwipeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        SwipeRecyclerView list = this.recyclerView;
        int position = list.pendingScrollPosition;
        int first = list.getFirstVisibleItemPosition();
        if (position < 0) {
            list.removeOnScrollListener(this);
        } else if (position >= first && position <= list.getLastVisibleItemPosition()) {
            list.removeOnScrollListener(this);
            list.pendingScrollPosition = -1;
            View child = list.getChildAt(position - first);
            list.smoothScrollBy(0, child.getTop());
        }
    }
}
