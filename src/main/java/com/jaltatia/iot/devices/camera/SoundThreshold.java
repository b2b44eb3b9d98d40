/*
 * Lists three sound thresholds, each carrying a number and a name, with lookups from either one
 * back to the constant.
 */
package com.jaltatia.iot.devices.camera;

public enum SoundThreshold {
    QUIET(40, "quiet"),
    NORMAL(60, "normal"),
    NOISY(80, "noisy");

    private Integer value;
    private String name;

    SoundThreshold(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * The name match is case-sensitive, unlike the other lookups in this package: "Quiet" returns
     * null, while "quiet" returns QUIET.
     */
    public static SoundThreshold fromName(String v) {
        for(SoundThreshold soundThreshold : values()) {
            if(soundThreshold.getName().equals(v)) {
                return soundThreshold;
            }
        }
        return null;
    }

    /**
     * The stored Integer is unboxed before the == test, so fromValue(60) gives NORMAL; a number
     * with no match gives null.
     */
    public static SoundThreshold fromValue(int v) {
        for(SoundThreshold soundThreshold : values()) {
            if(soundThreshold.getValue() == v) {
                return soundThreshold;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
