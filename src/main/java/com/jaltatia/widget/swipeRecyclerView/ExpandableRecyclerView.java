/*
 * Wraps any adapter it is given in an expandable-item adapter and attaches the expandable manager,
 * so groups can be expanded and collapsed in a vertical linear list. Each non-null setAdapter
 * builds a fresh manager and layout manager, while a null adapter only clears the view.
 */
package com.jaltatia.widget.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

/**
 * 可折叠的RecyclerView
 */

public class ExpandableRecyclerView extends RecyclerView {


    /**
     * Null until the first non-null setAdapter and replaced on each later one, so callers must
     * fetch it again after setting a new adapter.
     */
    public RecyclerViewExpandableItemManager expandableItemManager;

    public ExpandableRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecyclerViewExpandableItemManager getRecyclerViewExpandableItemManager() {
        return expandableItemManager;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (null != adapter) {
            // A later adapter replaces the last manager and its wrapper, so both are released.
            Adapter previous = getAdapter();
            if (null != expandableItemManager) {
                expandableItemManager.release();
            }
            // Passing null means no saved expand state is restored.
            expandableItemManager = new RecyclerViewExpandableItemManager(null);
            setLayoutManager(new LinearLayoutManager(getContext()));
            super.setAdapter(expandableItemManager.createWrappedAdapter(adapter));
            WrapperAdapterUtils.releaseAll(previous);
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
            // Attached last, once the wrapped adapter and layout manager are in place.
            expandableItemManager.attachRecyclerView(this);
        } else {
            super.setAdapter(null);
        }
    }
}
