/*
 * ItemTouchHelper that keeps its own callback reference so drag can be switched on later. The
 * callback field must be set before setDragEnable.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import androidx.recyclerview.widget.ItemTouchHelper;

public class LiveItemTouchHelper extends ItemTouchHelper {
    public LiveItemTouchHelperCallBack callback;

    public void setDragEnable(boolean enable){
        callback.setDragEnable(enable);
    }

    public LiveItemTouchHelper(Callback callback) {
        super(callback);
    }
}
