/*
 * Toggles a location group when its row container is clicked: it swaps the drawable on the
 * location text, expands or collapses the group through the expandable manager, and then lets
 * MemoryFilterAdapter record the new state.
 */
package memoryfilter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jaltatia.skylight.R;


public final class GroupClickListener implements View.OnClickListener {
    public final MemoryFilterAdapter adapter;
    public final GroupViewHolder holder;
    public final int groupPosition;

    public GroupClickListener(MemoryFilterAdapter adapter, int groupPosition, GroupViewHolder holder) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MemoryFilterAdapter memoryFilterAdapter = this.adapter;
        Resources resources = memoryFilterAdapter.context.getResources();
        int position = this.groupPosition;
        GroupViewHolder groupViewHolder = this.holder;
        // The manager's current state decides the direction, so repeated clicks alternate between
        // collapse and expand.
        if (memoryFilterAdapter.expandableManager.isGroupExpanded(position)) {
            Drawable drawable = resources.getDrawable(R.drawable.memories_filter_location_collapse);
            // setCompoundDrawables draws only within bounds set beforehand, so they are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            groupViewHolder.locationText.setCompoundDrawables(null, null, drawable, null);
            memoryFilterAdapter.expandableManager.collapseGroup(position);
            // Records the position in expandedGroups and refreshes the group row.
            memoryFilterAdapter.onGroupExpandChanged(groupViewHolder, position, false);
            return;
        }
        Drawable expandDrawable = resources.getDrawable(R.drawable.memories_filter_location_expand);
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        groupViewHolder.locationText.setCompoundDrawables(null, null, expandDrawable, null);
        memoryFilterAdapter.expandableManager.expandGroup(position);
        memoryFilterAdapter.onGroupExpandChanged(groupViewHolder, position, true);
    }
}
