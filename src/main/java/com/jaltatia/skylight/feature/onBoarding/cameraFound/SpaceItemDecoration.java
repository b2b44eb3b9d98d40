/*
 * Puts a gap of spacing pixels above every list item, including the first; it stays 0 until the
 * owner sets spacing.
 */
package com.jaltatia.skylight.feature.onBoarding.cameraFound;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
    }
}
