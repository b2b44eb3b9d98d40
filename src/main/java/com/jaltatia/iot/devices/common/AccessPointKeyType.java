/*
 * Maps Wi-Fi key or authentication types to numeric ids and to upper-case names, with lookups in
 * both directions. It also converts a constant back to its name.
 */
package com.jaltatia.iot.devices.common;

import java.util.HashMap;
import java.util.Map;

public enum AccessPointKeyType {

    NONE(0, "NONE"),
    WEP(1, "WEP"),
    /**
     * Some values use an underscore where the constant name has none. So fromValue("wpa_psk")
     * returns WPAPSK, but fromValue("WPAPSK") returns null.
     */
    WPAPSK(2, "WPA_PSK"),
    WPA2PSK(3, "WPA2_PSK"),
    WEP64(4, "WEP64"),
    WEP128(5, "WEP128"),
    WPAAUTO(6, "WPA_AUTO");

    private static Map<Integer, AccessPointKeyType> id2AccessPointKeyType = new HashMap<Integer, AccessPointKeyType>();
    private static Map<String, AccessPointKeyType> value2AccessPointKeyType = new HashMap<String, AccessPointKeyType>();

    static {
        // Builds both lookup maps once, after all constants exist, with one entry per constant.
        for (AccessPointKeyType accessPointKeyType : AccessPointKeyType.class.getEnumConstants()) {
            id2AccessPointKeyType.put(accessPointKeyType.getId(), accessPointKeyType);
            value2AccessPointKeyType.put(accessPointKeyType.getValue(), accessPointKeyType);
        }
    }

    private int id;

    private String value;

    AccessPointKeyType(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public static AccessPointKeyType fromId(Integer id) {
        return id2AccessPointKeyType.get(id);
    }

    public static AccessPointKeyType fromValue(String value) {
        return value2AccessPointKeyType.get((value.toUpperCase()));
    }

    /**
     * Returns the upper-cased stored value rather than the constant name, for example "WPA_PSK"
     * for WPAPSK.
     */
    public static String toValue(AccessPointKeyType accessPointKeyType) {
        return accessPointKeyType.getValue().toUpperCase();
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
