/*
 * Listener that receives memory locations, registered through setMemoryManagerLocationCallback.
 */
package com.jaltatia.skylight.common.manage.memory;

import java.util.ArrayList;

public interface MemoryManagerLocationCallback {
    public void onLocationsLoaded(ArrayList<MemoryLocationInfo> location);
}
