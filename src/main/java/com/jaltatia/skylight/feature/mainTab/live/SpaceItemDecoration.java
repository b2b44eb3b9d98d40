/*
 * Item decoration that adds bottomSpace pixels below every list item and leaves the other offsets
 * at zero; bottomSpace must be set before the list lays out.
 */
package com.jaltatia.skylight.feature.mainTab.live;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public Integer bottomSpace;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }
}
