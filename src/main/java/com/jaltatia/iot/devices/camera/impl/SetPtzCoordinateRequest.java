/*
 * Request for "setPtzCoordinate": an absolute target x, y with travelMilisecs, unlike the offset
 * request, which sends relative moves. Values are stored as given, nulls included, with no range
 * checks.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetPtzCoordinateRequest extends Request {
    private Integer x;
    private Integer y;
    private Integer travelMilisecs;

    @Override
    public String getMethod() {
        return "setPtzCoordinate";
    }

    public Integer getTravelMilisecs() {
        return travelMilisecs;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public void setTravelMilisecs(Integer travelMilisecs) {
        this.travelMilisecs = travelMilisecs;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
