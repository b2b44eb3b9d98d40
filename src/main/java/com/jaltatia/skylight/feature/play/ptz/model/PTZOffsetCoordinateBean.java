package com.jaltatia.skylight.feature.play.ptz.model;

/**
 * "set_coordinate_by_offset" content: a relative step, serialised with Gson under these field
 * names.
 */
public class PTZOffsetCoordinateBean {
    public int offset_x;
    public int offset_y;
    public int offset_travel_milisecs;

    public void setOffset_x(int offset_x) {
        this.offset_x = offset_x;
    }

    public void setOffset_y(int offset_y) {
        this.offset_y = offset_y;
    }

    public void setOffset_travel_milisecs(int offset_travel_milisecs) {
        this.offset_travel_milisecs = offset_travel_milisecs;
    }
}
