package com.jaltatia.widget.expandableListView;

import android.view.View;

/**
 * The sticky group header of a ScrollHeaderExpandableListView: shown once the list scrolls, set to
 * the top group, and pushed up by the next group's row.
 */
public interface UpdateHeaderViewListener {
    void showStickyHeader();

    void updateStickyHeader(int groupIndex);

    void updateHeaderPosition(View nextGroupView);
}
