/*
 * Builds one shared UpdateFwManager when the class loads, giving it empty utilMap and stateMap
 * whenever the constructor left them null.
 */
package com.jaltatia.skylight.common.utils;

import java.util.HashMap;

public abstract class UpdateFwManagerHolder {

    public final static UpdateFwManager instance;

    static {
        UpdateFwManager manager = new UpdateFwManager();
        if (manager.utilMap == null) {
            manager.utilMap = new HashMap<>();
        }
        if (manager.stateMap == null) {
            manager.stateMap = new HashMap<>();
        }
        instance = manager;
    }
}
