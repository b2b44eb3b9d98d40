/*
 * Maps the two image kinds to an int key and a lowercase name, with lookups in both directions.
 */
package com.jaltatia.skylight.feature.play.download;

public enum ImageType {
    THUMBNAIL(0, "thumbnail"),
    ORIGIN(1, "origin");

    private int key;
    private String value;

    ImageType(int key, String value){
        this.key = key;
        this.value = value;
    }

    public int getKey(){
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans the constants in order; an unknown key returns null.
     */
    public static ImageType fromKey(int key) {
        for(ImageType type : ImageType.values()) {
            if(type.getKey() == key) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches without regard to case, so "ORIGIN" gives ORIGIN; null or unknown input returns
     * null.
     */
    public static ImageType fromValue(String value) {
        for(ImageType type : ImageType.values()) {
            if(type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

}
