/*
 * Applies a location check box change: checking selects every device of that location, unchecking
 * clears the location's whole selection, and the location's child rows are then refreshed.
 */
package memoryfilter;

import android.widget.CompoundButton;

import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;

import java.util.HashSet;
import java.util.Set;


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
        // Ignores changes not caused by a press, such as setChecked during binding.
        if (buttonView.isPressed()) {
            MemoryFilterAdapter memoryFilterAdapter = this.adapter;
            if (isChecked) {
                // An existing set is reused and extended, so earlier picks stay and duplicates
                // collapse; a location without an entry gets a new set.
                Set hashSet = memoryFilterAdapter.selectedDevices.containsKey(locationName) ? (Set) memoryFilterAdapter.selectedDevices.get(locationName) : new HashSet();
                hashSet.addAll(((MemoryLocationInfo) memoryFilterAdapter.locations.get(groupPosition)).getDeviceNames());
                memoryFilterAdapter.selectedDevices.put(locationName, hashSet);
            } else {
                memoryFilterAdapter.selectedDevices.remove(locationName);
            }
            // Rebinds the child rows so each device box shows the new selection.
            memoryFilterAdapter.expandableManager.notifyChildrenOfGroupItemChanged(groupPosition);
        }
    }
}
