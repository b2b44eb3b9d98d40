/*
 * Applies a device check box change to MemoryFilterAdapter.selectedDevices, adding or removing one
 * device name under its location and then refreshing the location row.
 */
package memoryfilter;

import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;


public final class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MemoryFilterAdapter adapter;
    public final int childPosition;
    public final String deviceName;
    public final String locationName;

    public DeviceCheckListener(MemoryFilterAdapter adapter, String locationName, String deviceName, int childPosition) {
        this.adapter = adapter;
        this.locationName = locationName;
        this.deviceName = deviceName;
        this.childPosition = childPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses count: setChecked during binding fires whatever listener is still attached,
        // and that must not change the selection.
        if (buttonView.isPressed()) {
            MemoryFilterAdapter memoryFilterAdapter = this.adapter;
            HashMap hashMap = memoryFilterAdapter.selectedDevices;
            String location = this.locationName;
            boolean containsKey = hashMap.containsKey(location);
            String device = this.deviceName;
            Set hashSet = null;
            if (containsKey) {
                Set set = (Set) hashMap.get(location);
                if (isChecked) {
                    set.add(device);
                } else {
                    set.remove(device);
                }
                hashSet = set;
            } else if (isChecked) {
                HashSet newSet = new HashSet();
                newSet.add(device);
                hashMap.put(location, newSet);
                hashSet = newSet;
            }
            // Drops the location key when its set becomes empty, so unchecking the last device
            // leaves no empty set behind.
            if (hashSet == null || hashSet.size() <= 0) {
                hashMap.remove(location);
            }
            // MemoryFilterAdapter passes the group position as childPosition, so this refreshes
            // the location row and its all-selected box.
            memoryFilterAdapter.expandableManager.notifyGroupItemChanged(this.childPosition);
        }
    }
}
