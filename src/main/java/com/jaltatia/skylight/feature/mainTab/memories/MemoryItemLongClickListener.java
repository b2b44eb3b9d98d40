/*
 * Long-press handler that enters edit mode from the list. It sets the adapter's expanded flag,
 * selects the pressed item under its "group/child" key, enables all four action buttons, plays the
 * edit bar's show animation and switches the toolbar's edit icon to its done state. It does
 * nothing while edit mode is already on or when the adapter has no click listener, and it always
 * returns true so the press is consumed.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import feature.memories.MemoriesAdapter;
import feature.memories.MemoryItemViewHolder;

public final class MemoryItemLongClickListener implements View.OnLongClickListener {
    public final MemoryItemViewHolder holder;
    public final int groupPosition;
    public final int childPosition;
    public final MemoriesAdapter adapter;

    public MemoryItemLongClickListener(MemoriesAdapter adapter,
                                       int groupPosition, int childPosition,
                                       MemoryItemViewHolder holder, MemoryBean bean) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null == adapter.clickListener) { return true; }
        if (adapter.expanded) { return true; }

        adapter.expanded = true;
        // The refresh runs before this item's key is added, so the pressed row's selected state is
        // also set directly on its holder.
        adapter.notifyDataSetChanged();

        final String selectionKey = String.valueOf(groupPosition) + "/" + String.valueOf(childPosition);
        holder.container.setSelected(true);
        adapter.selectedKeys.add(selectionKey);

        MemoriesFragment fragment = (MemoriesFragment) adapter.clickListener;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) fragment.swipeRecyclerView.getLayoutParams();
        fragment.memoryDeleteBtn.setEnabled(true);
        fragment.memoriesLikeBtn.setEnabled(true);
        fragment.memoryDownloadBtn.setEnabled(true);
        fragment.memorySharedBtn.setEnabled(true);
        // The like button is checked only if every selected item is already marked.
        fragment.memoriesLikeBtn.setChecked(fragment.adapter.allMarked());
        fragment.memoriesEditLayout.startAnimation(fragment.showAnimation);
        fragment.memoriesEditLayout.setVisibility(View.VISIBLE);
        // Mode 1 makes MemoryAnimationListener treat the fragment itself as its target and add the
        // bottom margin once the animation ends.
        fragment.showAnimation.setAnimationListener(new MemoryAnimationListener(fragment, layoutParams, 1));
        ((MainActivity) fragment.getActivity()).getToolbar().getMenu().findItem(R.id.memories_edit)
                .setIcon(R.drawable.memories_edit_done);

        return true;
    }
}
