package com.jaltatia.skylight.feature.region;

import java.text.Normalizer;

/**
 * One row of the region picker: code, display name and whether it is the current pick.
 */
public class Region {
    public String code;
    public String name;
    public boolean selected;

    /**
     * The name without accents, so "Åland Islands" sorts, matches and indexes under A.
     */
    public static String getDisplayName(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static String toSectionLetter(String letter) {
        return getDisplayName(letter).toUpperCase();
    }

    public String getRegionCode() {
        return code;
    }

    public String getRegionName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }
}
