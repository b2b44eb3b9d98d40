/*
 * Maps each mode constant to its string name and back.
 */
package com.jaltatia.mode.config;

public enum DeviceModeType {
    HOME_MODE("HomeMode"),
    AWAY_MODE("AwayMode"),
    SCHEDULE_MODE("ScheduleMode");
    
    private String value;

    private DeviceModeType(String value) {
        this.value = value;
    }

    public static DeviceModeType fromValue(String value) {
        // The match is exact and case-sensitive; an unknown name such as "awaymode", or null,
        // throws IllegalArgumentException.
        for (DeviceModeType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }

    public String value() {
        return this.value;
    }
}
