/*
 * Maps the string codes "1" and "2" to start-frame and end-frame markers.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

public enum DataType {
    START_FRAME("1"),
    END_FRAME("2");
    
    private final String value;

    DataType(String value) {
        this.value = value;
    }

    /**
     * Scans values() in order. Any other string, including null, falls through to
     * IllegalArgumentException.
     */
    public static DataType fromValue(String value) {
        for (DataType dataType : values()) {
            if (dataType.value.equals(value)) {
                return dataType;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
