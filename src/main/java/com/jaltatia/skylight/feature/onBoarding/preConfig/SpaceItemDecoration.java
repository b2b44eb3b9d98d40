/*
 * Adds spacing pixels above every item, the first included, and sets no other side; spacing stays
 * zero until the caller assigns it.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
    }
}
