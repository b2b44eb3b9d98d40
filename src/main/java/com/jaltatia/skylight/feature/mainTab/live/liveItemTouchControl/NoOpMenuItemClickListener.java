/*
 * Consumes every toolbar menu click by returning true without acting on the item.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class NoOpMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return true;
    }
}
