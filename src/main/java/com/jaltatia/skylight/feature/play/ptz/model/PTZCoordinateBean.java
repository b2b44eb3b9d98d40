package com.jaltatia.skylight.feature.play.ptz.model;

/**
 * "set_coordinate" content: an absolute position, serialised with Gson under these field names.
 */
public class PTZCoordinateBean {
    public int x;
    public int y;
    public int offset_travel_milisecs;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setOffset_travel_milisecs(int offset_travel_milisecs) {
        this.offset_travel_milisecs = offset_travel_milisecs;
    }
}
