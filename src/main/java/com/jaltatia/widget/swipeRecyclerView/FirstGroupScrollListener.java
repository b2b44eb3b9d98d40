/*
 * Calls dealFirstGroup(true) on the given SwipeRecyclerView after each scroll when that view's
 * type is 1, so the first-group callback fires only when the group changes.
 */
package com.jaltatia.widget.swipeRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

public final class FirstGroupScrollListener extends RecyclerView.OnScrollListener {

    public final SwipeRecyclerView recyclerView;

    public FirstGroupScrollListener(SwipeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (1 == this.recyclerView.type) {
            this.recyclerView.dealFirstGroup(true);
        }
    }
}
