/*
 * Feeds an expandable list where each group is a location and its children are that location's
 * device names, each with a check box for filtering. Selection lives in selectedDevices, keyed by
 * location name: the bind methods read it to set each box, and the check listeners they attach
 * write it and ask the expandable manager to refresh the affected rows. Expansion is driven by
 * GroupClickListener, which calls onGroupExpandChanged to track open groups.
 */
package memoryfilter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device2.DeviceHelper;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

public final class MemoryFilterAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    public ArrayList<MemoryLocationInfo> locations;
    public RecyclerViewExpandableItemManager expandableManager;
    /**
     * Expanded group positions as decimal strings, e.g. group 3 is stored as "3".
     */
    public HashSet<String> expandedGroups;
    /**
     * Location name to selected device names; a missing key means no device of that location is
     * selected.
     */
    public HashMap<String, Set<String>> selectedDevices;
    public Context context;

    /**
     * Groups open and close only through GroupClickListener, not through the manager's own taps.
     */
    @Override
    public final boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Called by GroupClickListener after it expands or collapses a group; holder must be a
     * GroupViewHolder or the cast throws.
     */
    public final void onGroupExpandChanged(RecyclerView.ViewHolder holder, int adapterPosition, boolean groupExpand) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        String positionKey = String.valueOf(adapterPosition);
        if (groupExpand) {
            this.expandedGroups.add(positionKey);
        } else {
            this.expandedGroups.remove(positionKey);
        }
        // Refreshes the group row so it reflects the new expanded state.
        this.expandableManager.notifyGroupItemChanged(adapterPosition);
    }

    @Override
    public final void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        final String locationName = this.locations.get(groupPosition).getLocationName();
        final String deviceName = this.locations.get(groupPosition).getDeviceNames().get(childPosition);
        childViewHolder.nameText.setText(deviceName);
        HashMap<String, Set<String>> hashMap = this.selectedDevices;
        // Checked only when the location has an entry that contains this device.
        boolean checked = hashMap.containsKey(locationName) && hashMap.get(locationName).contains(deviceName);
        CompoundButton checkBox = childViewHolder.checkBox;
        // setChecked comes before the new listener is attached, so on a reused holder the previous
        // listener fires; its isPressed check keeps the selection unchanged.
        checkBox.setChecked(checked);
        // groupPosition fills the listener's childPosition, so a tap refreshes this device's
        // location row.
        checkBox.setOnCheckedChangeListener(new DeviceCheckListener(this, locationName, deviceName, groupPosition));
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids equal positions, e.g. the second child of any group has id 1.
        return (long) childPosition;
    }

    @Override
    public final int getChildCount(int groupPosition) {
        // A position past the end, or a null device list, gives 0 children instead of throwing.
        if (groupPosition >= this.locations.size()) {
            return 0;
        }
        List<String> deviceNames = this.locations.get(groupPosition).getDeviceNames();
        return deviceNames == null ? 0 : deviceNames.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        String locationName = this.locations.get(groupPosition).getLocationName();
        boolean defaultLocation = this.locations.get(groupPosition).defaultLocation;
        groupViewHolder.locationText.setText(DeviceAvatarUtil.getAvatarDisplayName(this.context, locationName, defaultLocation));
        List<String> deviceNames = this.locations.get(groupPosition).getDeviceNames();
        HashMap<String, Set<String>> hashMap = this.selectedDevices;
        // Checked only when every device is selected, e.g. 2 of 3 leaves it unchecked; an entry
        // with an empty device list counts as all selected.
        boolean allSelected = hashMap.containsKey(locationName) && hashMap.get(locationName).containsAll(deviceNames);
        CompoundButton checkBox = groupViewHolder.checkBox;
        checkBox.setChecked(allSelected);
        // Listeners are recreated on each bind so they capture this row's location and position.
        checkBox.setOnCheckedChangeListener(new LocationCheckListener(this, locationName, groupPosition));
        GroupClickListener groupClickListener = new GroupClickListener(this, groupPosition, groupViewHolder);
        groupViewHolder.container.setOnClickListener(groupClickListener);
    }

    @Override
    public final int getGroupCount() {
        return this.locations.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        return new GroupViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_memories_filter_group, viewGroup, false));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChildViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_memories_filter_child, viewGroup, false));
    }
}
