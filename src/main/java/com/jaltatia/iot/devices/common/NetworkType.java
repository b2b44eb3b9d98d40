/*
 * Maps each network kind to a fixed int code from 0 to 12 and looks kinds up by that code.
 */
package com.jaltatia.iot.devices.common;

public enum NetworkType {
    DEFAULT(0),
    ZIGBEE(1),
    ZWAVE_IP(2),
    BLUETOOTH(3),
    WIFI2G(4),
    WIFI5G(5),
    NFC(6),
    ALLJOYN(7),
    ZWAVE_OPEN(8),
    ZIGBEE_GENERIC(9),
    GENERIC(10),
    MAX(11),
    ETHERNET(12);

    /**
     * Scans the constants in declaration order; fromValue(12) returns ETHERNET, and a code with no
     * constant, such as 13, throws IllegalArgumentException whose message is the code.
     */
    public static NetworkType fromValue(int i) {
        NetworkType[] values = values();
        for (NetworkType networkType : values) {
            if (networkType.value == i) {
                return networkType;
            }
        }
        throw new IllegalArgumentException(String.valueOf(i));
    }

    public int value() {
        return this.value;
    }

    private NetworkType(int value) {
        this.value = value;
    }

    private final int value;
}
