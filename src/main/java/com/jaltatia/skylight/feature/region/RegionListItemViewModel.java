package com.jaltatia.skylight.feature.region;

/**
 * Tag of a region row, read back when the row is clicked.
 */
public class RegionListItemViewModel {
    public final String name;
    public final String code;
    public final boolean selected;

    public RegionListItemViewModel(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }
}
