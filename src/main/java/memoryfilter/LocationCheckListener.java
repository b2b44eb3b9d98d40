package memoryfilter;

import android.widget.CompoundButton;

import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;

import java.util.HashSet;
import java.util.Set;

import expansion.ExpandableAdapterState;
import expansion.ExpandableGroupStore;
import util.CrashReporter;

/**
 * Handles a location checkbox. Checking it selects every device of that location. Unchecking it
 * removes the location from the selection.
 */
public final class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MemoryFilterAdapter adapter;
    public final int groupPosition;
    public final String locationName;

    public LocationCheckListener(MemoryFilterAdapter adapter, String locationName, int groupPosition) {
        this.adapter = adapter;
        this.locationName = locationName;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses change the selection. Binding calls setChecked, which can fire this
        // listener on a recycled holder.
        if (buttonView.isPressed()) {
            int groupPosition2 = this.groupPosition;
            String locationName2 = this.locationName;
            MemoryFilterAdapter memoryFilterAdapter = this.adapter;
            if (isChecked) {
                // Reuses the existing set, so devices already picked stay selected and the names
                // are added.
                Set hashSet = memoryFilterAdapter.selectedDevices.containsKey(locationName2) ? (Set) memoryFilterAdapter.selectedDevices.get(locationName2) : new HashSet();
                hashSet.addAll(((MemoryLocationInfo) memoryFilterAdapter.locations.get(groupPosition2)).getDeviceNames());
                memoryFilterAdapter.selectedDevices.put(locationName2, hashSet);
            } else {
                memoryFilterAdapter.selectedDevices.remove(locationName2);
            }
            ExpandableAdapterState expandableAdapterState = memoryFilterAdapter.expandableManager.adapterState;
            ExpandableGroupStore expandableGroupStore = expandableAdapterState.groupStore;
            // The child count comes from the low 31 bits of groupData, and only for expanded
            // groups. Collapsed groups show no children to refresh.
            int groupItemCount = expandableGroupStore.isGroupExpanded(groupPosition2) ? (int) (expandableGroupStore.groupData[groupPosition2] & 2147483647L) : 0;
            if (groupItemCount > 0) {
                // Refresh starts at the flat position of (group, 0). A result of -1 means that row
                // is not in the flat list, so nothing is notified.
                int flatPosition = expandableGroupStore.getFlatPosition(CrashReporter.packPosition(groupPosition2, 0));
                if (flatPosition != -1) {
                    expandableAdapterState.notifyItemRangeChanged(flatPosition, groupItemCount, null);
                }
            }
        }
    }
}
