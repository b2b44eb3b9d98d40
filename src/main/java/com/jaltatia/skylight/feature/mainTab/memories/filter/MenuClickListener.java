package com.jaltatia.skylight.feature.mainTab.memories.filter;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import memoryfilter.MemoryFilterAdapter;

/**
 * Any toolbar menu item resets the filter. It calls selectAll() on the bean, clears selected
 * devices and unticks the three check boxes.
 */
public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final MemoriesFilterActivity activity;

    public MenuClickListener(MemoriesFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.filter.selectAll();
        MemoryFilterAdapter adapter = activity.adapter;
        // the locations may not have been loaded yet
        if (adapter != null) {
            adapter.selectedDevices.clear();
            adapter.notifyDataSetChanged();
        }
        activity.videoCheckBox.setChecked(false);
        activity.pictureCheckBox.setChecked(false);
        activity.likeCheckBox.setChecked(false);
        // Returning false reports the click as not consumed.
        return false;
    }
}
