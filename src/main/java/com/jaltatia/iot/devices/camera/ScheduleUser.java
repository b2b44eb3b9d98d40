/*
 * Lists the schedule users, each paired with a short text code, and maps a code back to its
 * constant.
 */
package com.jaltatia.iot.devices.camera;

public enum  ScheduleUser {
    MOTION("MD"),
    AUDIO("AD"),
    CRY("CD"),
    ALL("ALL");

    private String value;

    ScheduleUser(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive lookup, so "md" gives MOTION; an unmatched or null code gives null.
     */
    public static ScheduleUser fromValue(String v) {
        for(ScheduleUser vodUser : values()) {
            if(vodUser.getValue().equalsIgnoreCase(v)) {
                return vodUser;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
