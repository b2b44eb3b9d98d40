/*
 * Lists the four schedule operations, each paired with a lower-case text value, and maps text back
 * to a constant.
 */
package com.jaltatia.iot.devices.camera;

public enum ScheduleOperation {
    INSERT("insert"),
    MODIFY("modify"),
    REMOVE("remove"),
    REPLACE("replace");

    private String value;

    /**
     * Matches ignoring case, so "INSERT" and "insert" both give INSERT; unknown text or null gives
     * null instead of throwing.
     */
    public static ScheduleOperation fromValue(String v) {
        for(ScheduleOperation scheduleOperation : values()) {
            if(scheduleOperation.getValue().equalsIgnoreCase(v)) {
                return scheduleOperation;
            }
        }
        return null;
    }

    ScheduleOperation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
