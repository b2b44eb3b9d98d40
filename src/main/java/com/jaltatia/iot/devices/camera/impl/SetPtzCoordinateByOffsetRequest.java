/*
 * Request for "setPtzCoordinateByOffset": a relative move given by offsetX and offsetY, plus
 * offsetTravelMilisecs for the travel time. All three are boxed and null until set, and no sign or
 * range check happens here.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetPtzCoordinateByOffsetRequest extends Request {
    private Integer offsetX;
    private Integer offsetY;
    /**
     * The name points to milliseconds; the value is stored unconverted and not checked.
     */
    private Integer offsetTravelMilisecs;

    @Override
    public String getMethod() {
        return "setPtzCoordinateByOffset";
    }

    public Integer getOffsetTravelMilisecs() {
        return offsetTravelMilisecs;
    }

    public Integer getOffsetX() {
        return offsetX;
    }

    public Integer getOffsetY() {
        return offsetY;
    }

    public void setOffsetTravelMilisecs(Integer offsetTravelMilisecs) {
        this.offsetTravelMilisecs = offsetTravelMilisecs;
    }

    public void setOffsetX(Integer offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(Integer offsetY) {
        this.offsetY = offsetY;
    }
}
