package com.jaltatia.skylight.common.utils;

import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Keeps one firmware update tracker per device MAC, and flags under "updateFlag_" plus a device
 * id that mark an update the user has started.
 */
public class UpdateFwManager {

    public Map<String, UpdateFwUtil> utilMap;
    public Map<String, Boolean> stateMap;

    public static UpdateFwManager getInstance() {
        return UpdateFwManagerHolder.instance;
    }

    /** The tracker of this device, made on first use with its own worker thread. */
    public final synchronized UpdateFwUtil getOrCreateUtil(String macAddress) {
        UpdateFwUtil util = utilMap.get(macAddress);
        if (util == null) {
            util = new UpdateFwUtil();
            util.setMacAddress(macAddress);
            util.executor = Executors.newSingleThreadExecutor();
            utilMap.put(macAddress, util);
        }
        return util;
    }

    public final boolean isFlagSet(String key) {
        Boolean flag = stateMap.get(key);
        return flag != null && flag;
    }
}
