/*
 * Applies a drag step from the touch callback to the activity's row list and notifies the adapter.
 * It refuses any step that would move a header or land on the Favorite header.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import java.util.Collections;

public final class DeviceReorderMoveListener implements LiveItemTouchHelperCallBack.OnItemTouchCallbackListener {
    public final DeviceReorderActivity activity;

    public DeviceReorderMoveListener(DeviceReorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        DeviceReorderActivity activity = this.activity;
        if (activity.deviceGroupBean != null
                && activity.deviceGroupBean.getChildItemList() != null) {

            String oldItem = activity.deviceGroupBean.getChildItemList().get(oldPosition).getTitle();
            String newItem = activity.deviceGroupBean.getChildItemList().get(newPosition).getTitle();

            //1. the "Favorite" and "Default" headers can't be moved.
            //2. a camera can't move onto the "Favorite" header.
            if (oldItem.equals("Favorite") ||
                    (oldItem.equals("Default")) ||
                    (newItem.equals("Favorite"))) {
                return false;
            } else {
                // With rows Favorite, Default, A, B, dragging A from 2 to 1 swaps it above
                // Default, so A joins the Favorite group. Dragging it on to 0 is refused above.
                Collections.swap(activity.deviceGroupBean.getChildItemList(), oldPosition, newPosition);
                activity.adapter.notifyItemMoved(oldPosition, newPosition);
            }
        }
        // Also returns true when the bean or its list is null, even though nothing is moved.
        return true;
    }
}
