/*
 * Adds spacing in a two-column grid: every cell gets topSpacing above it, and odd layout positions
 * (1, 3, 5, the right column) also get leftSpacing. A null spacing leaves that side at zero.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public Integer leftSpacing;
    public Integer topSpacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int position = parent.getChildLayoutPosition(view);
        // Position -1 gives -1 % 2 == -1, so a view that is not laid out gets no left gap.
        if (position%2 == 1 && leftSpacing != null) {outRect.left = leftSpacing;}
        if (topSpacing != null) {outRect.top = topSpacing;}
    }
}
