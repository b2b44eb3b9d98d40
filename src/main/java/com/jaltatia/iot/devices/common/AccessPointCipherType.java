/*
 * Maps Wi-Fi cipher types to numeric ids and to upper-case names. Lookups in either direction go
 * through two static maps that are filled once from the constants.
 */
package com.jaltatia.iot.devices.common;

import java.util.HashMap;
import java.util.Map;

public enum AccessPointCipherType {
    NONE(0, "NONE"),
    TKIP(1, "TKIP"),
    AES(2, "AES"),
    AUTO(3, "AUTO"),
    CCMP(4, "CCMP");

    private static Map<Integer, AccessPointCipherType> id2AccessPointCipherType = new HashMap<>();
    private static Map<String, AccessPointCipherType> value2AccessPointCipherType = new HashMap<>();

    static {
        // Runs after every constant has been built, so each map holds one entry per constant. An
        // id or value missing from the maps makes the lookups return null.
        for (AccessPointCipherType accessPointCipherType : AccessPointCipherType.class.getEnumConstants()) {
            id2AccessPointCipherType.put(accessPointCipherType.getId(), accessPointCipherType);
            value2AccessPointCipherType.put(accessPointCipherType.getValue(), accessPointCipherType);
        }
    }

    private int id;

    private String value;

    AccessPointCipherType(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public static AccessPointCipherType fromId(Integer id) {
        return id2AccessPointCipherType.get(id);
    }

    /**
     * Upper-cases the input before the lookup, so "aes" finds AES. A null argument throws
     * NullPointerException.
     */
    public static AccessPointCipherType fromValue(String value) {
        return value2AccessPointCipherType.get((value.toUpperCase()));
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
