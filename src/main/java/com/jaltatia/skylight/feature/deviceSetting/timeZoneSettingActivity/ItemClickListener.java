/*
 * Click handler for one time zone row. It moves the adapter's single selection to its own row and
 * asks for the old and new rows to be redrawn.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.view.View;

/**
 * 列表项点击选中监听类
 */
public final class ItemClickListener implements View.OnClickListener {

    public final TimeZoneListAdapter adapter;
    public final int position;

    public ItemClickListener(final TimeZoneListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The old position is read before it is overwritten so both rows can be rebound; clicking
        // the row that is already selected rebinds it twice.
        int oldPosition = adapter.getSelectedPosition();
        adapter.setSelectedPosition(position);
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(position);
    }
}
