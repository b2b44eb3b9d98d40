package memoryfilter;

import android.widget.CompoundButton;

import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;

import java.util.HashSet;
import java.util.Set;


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
            memoryFilterAdapter.expandableManager.notifyChildrenOfGroupItemChanged(groupPosition2);
        }
    }
}
