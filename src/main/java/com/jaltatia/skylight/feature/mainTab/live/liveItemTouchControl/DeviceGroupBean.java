/*
 * Holds the flat row list for the reorder screen: two header rows titled Favorite and Default,
 * followed by device rows titled by MAC address. addDevices appends devices after whatever rows
 * are already present. The list is shared by reference through the getter, the setter and the
 * public field, so changes made by one holder are seen by all.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import com.jaltatia.iot.context.DeviceContextImpl;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupBean {
    public List<DeviceGroupBean.ChildItem> items;

    public DeviceGroupBean() {
        items = new ArrayList<>();
        items.add(new DeviceGroupBean.ChildItem(null, "Favorite", true));
        items.add(new DeviceGroupBean.ChildItem(null, "Default", true));
    }

    /**
     * devices must be non-null, and null entries in it are skipped. Starting from a new bean,
     * devices A and B give Favorite, Default, A, B at positions 0 to 3.
     */
    public final void addDevices(List<DeviceContextImpl> devices) {
        // Rebuilds the two header rows if the list was set to null.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new DeviceGroupBean.ChildItem(null, "Favorite", true));
            items.add(new DeviceGroupBean.ChildItem(null, "Default", true));
        }

        for (DeviceContextImpl deviceContext : devices) {
            if (deviceContext == null) {
                continue;
            }

            ChildItem device = new ChildItem(deviceContext, deviceContext.getMacAddress(), false);
            items.add(device);
        }


    }


    public List<DeviceGroupBean.ChildItem> getChildItemList() {
        return items;
    }

    public void setChildItemList(List<DeviceGroupBean.ChildItem> childItemList) {
        items = childItemList;
    }


    public static class ChildItem {


        public final boolean isHeader;
        public final String title;

        public final DeviceContextImpl deviceContext;

        public ChildItem(DeviceContextImpl deviceContext, String title, boolean isHeader) {
            this.title = title;
            this.isHeader = isHeader;
            this.deviceContext = deviceContext;
        }

        public DeviceContextImpl getDeviceContext() {
            return deviceContext;
        }

        public String getTitle() {
            return title;
        }
    }
}
