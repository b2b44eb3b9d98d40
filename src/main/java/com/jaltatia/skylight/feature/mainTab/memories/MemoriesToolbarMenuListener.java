/*
 * Handles the memories toolbar menu. The filter item opens the filter screen with the current
 * filter bean and leaves edit mode. The edit item toggles edit mode: it shows or hides the bottom
 * edit bar, swaps the item's icon and flips the adapter's expanded flag. On entry, the recycler
 * view's bottom margin is raised only after the show animation ends, through a
 * MemoryAnimationListener; on exit it is set back to zero at once.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mainTab.memories.filter.MemoriesFilterActivity;

public final class MemoriesToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final MemoriesFragment fragment;

    public MemoriesToolbarMenuListener(MemoriesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // The calendar is closed on every menu click, whichever item was chosen.
        fragment.hideCalendar();

        if (item.getItemId() == R.id.memories_filter) {
            Intent filterIntent = new Intent(fragment.getActivity(), MemoriesFilterActivity.class);
            filterIntent.putExtra("MemoriesFilterBean", fragment.filterBean);
            // The filter screen's result comes back to the fragment under this request code.
            fragment.startActivityForResult(filterIntent, 1013);
            fragment.hideCalendar();
            fragment.exitEditMode();
        } else if (item.getItemId() == R.id.memories_edit) {
            // The action buttons are disabled whether edit mode is opening or closing, since no
            // item is selected at either point.
            fragment.memoryDeleteBtn.setEnabled(false);
            fragment.memoriesLikeBtn.setEnabled(false);
            fragment.memoryDownloadBtn.setEnabled(false);
            fragment.memorySharedBtn.setEnabled(false);

            if (null != fragment.adapter) {
                RelativeLayout.LayoutParams recyclerViewParams =
                        (RelativeLayout.LayoutParams) fragment.swipeRecyclerView.getLayoutParams();
                // The adapter's expanded flag is what marks edit mode; it is read here before
                // being flipped below.
                final boolean expanded = fragment.adapter.expanded;

                if (expanded) {
                    fragment.memoriesEditLayout.startAnimation(fragment.hideAnimation);
                    fragment.memoriesEditLayout.setVisibility(View.GONE);

                    // On leaving edit mode, the space kept for the edit bar is dropped right away
                    // instead of waiting for an animation.
                    recyclerViewParams.bottomMargin = 0;
                    item.setIcon(R.drawable.memories_edit);
                } else {
                    fragment.memoriesLikeBtn.setChecked(false);
                    fragment.memoriesEditLayout.startAnimation(fragment.showAnimation);
                    fragment.memoriesEditLayout.setVisibility(View.VISIBLE);
                    // The listener is attached right after the animation starts and before it can
                    // end, so its onAnimationEnd still runs and applies the 48dp margin.
                    fragment.showAnimation.setAnimationListener(
                            new MemoryAnimationListener(this, recyclerViewParams, 0));
                    item.setIcon(R.drawable.memories_edit_done);
                }

                fragment.adapter.expanded = !expanded;

                if (!fragment.adapter.expanded) {
                    // The selection is discarded only when leaving edit mode.
                    fragment.adapter.selectedKeys.clear();
                }

                fragment.adapter.notifyDataSetChanged();
            }
        }

        // Returning true marks the click as handled for every item, including ones matched by
        // neither branch.
        return true;
    }
}
