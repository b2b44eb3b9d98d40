/*
 * Click handler for one memory item in the expandable list, bound to the item's group and child
 * positions. In edit mode (the adapter's expanded flag), a click toggles the item's "group/child"
 * key in the adapter's selectedKeys and its selected look. It then enables the fragment's four
 * action buttons only while something is selected, and checks the like button when all selected
 * items are marked. Outside edit mode it dismisses any visible snackbar, stores the positions on
 * the fragment and opens a viewer screen for the memory.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import feature.memories.MemoriesAdapter;
import feature.memories.MemoriesAdapterHost;
import feature.memories.MemoryItemViewHolder;

public final class MemoryItemClickListener implements View.OnClickListener {

    public final MemoryItemViewHolder holder;
    public final int groupPosition;
    public final int childPosition;
    public final MemoriesAdapter adapter;
    public final MemoryBean memoryBean;


    public MemoryItemClickListener(MemoriesAdapter adapter,
                            int groupPosition, int childPosition,
                            MemoryItemViewHolder holder, MemoryBean bean) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.holder = holder;
        this.memoryBean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.expanded) {
            // Same key format that the delete dialog splits on "/"; for example, group 3 and child
            // 0 give "3/0".
            final String selectionKey = String.valueOf(groupPosition) + "/" + String.valueOf(childPosition);
            // The row's look is set from the old membership before the set changes, so the view
            // and the set flip together.
            boolean isSelected = adapter.selectedKeys.contains(selectionKey);
            holder.container.setSelected(!isSelected);
            if (isSelected) {
                adapter.selectedKeys.remove(selectionKey);
            } else {
                adapter.selectedKeys.add(selectionKey);
            }

            MemoriesAdapterHost listener = adapter.clickListener;
            if (null != listener) {
                MemoriesFragment fragment = (MemoriesFragment) listener;
                // hasSelection is read after the set is updated, so unselecting the last item
                // disables the buttons.
                fragment.memoryDeleteBtn.setEnabled(fragment.adapter.hasSelection());
                fragment.memoryDownloadBtn.setEnabled(fragment.adapter.hasSelection());
                fragment.memorySharedBtn.setEnabled(fragment.adapter.hasSelection());
                fragment.memoriesLikeBtn.setEnabled(fragment.adapter.hasSelection());
                fragment.memoriesLikeBtn.setChecked(fragment.adapter.allMarked());
            }
        } else {
            MemoriesAdapterHost listener = adapter.clickListener;
            if (null != listener) {
                MemoriesFragment fragment = (MemoriesFragment) listener;
                Snackbar snackbar = fragment.snackbar;
                if (snackbar != null && snackbar.isShown()) {
                    fragment.snackbar.dismiss();
                }
                fragment.pendingGroupIndex = groupPosition;
                fragment.pendingItemIndex = childPosition;
                Intent intent;
                // No video path means an image. A video opens the regular player unless isNC200 is
                // true, in which case the NC200 player is used.
                if (memoryBean.getVideoPath() == null) {
                    intent = new Intent(fragment.getActivity(), MemoriesImageActivity.class);
                } else if (!memoryBean.isNC200()) {
                    intent = new Intent(fragment.getActivity(), MemoriesVideoPlayActivity.class);
                } else {
                    intent = new Intent(fragment.getActivity(), MemoriesVideoPlayNC200Activity.class);
                }
                intent.putExtra("MemoryBean", memoryBean);
                // The viewer's result comes back to the fragment under this request code.
                fragment.startActivityForResult(intent, 1011);
            }
        }
    }
}
