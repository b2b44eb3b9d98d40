/*
 * Response carrying an x and y position, with a minimum, maximum and center for each axis.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetPtzBasisResponse extends Response {
    /**
     * All eight values are boxed Integers that stay null until set, so unboxing an absent one
     * throws NullPointerException.
     */
    private Integer x;
    private Integer y;
    /**
     * Nothing here keeps x within minX to maxX or y within minY to maxY, nor the center between
     * them. For example, a reply with minX 0, maxX 100 and x 150 is held as given.
     */
    private Integer minX;
    private Integer minY;
    private Integer maxX;
    private Integer maxY;
    private Integer centerX;
    private Integer centerY;

    public Integer getCenterX() {
        return centerX;
    }

    public Integer getCenterY() {
        return centerY;
    }

    public Integer getMaxX() {
        return maxX;
    }

    public Integer getMaxY() {
        return maxY;
    }

    public Integer getMinX() {
        return minX;
    }

    public Integer getMinY() {
        return minY;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public void setCenterX(Integer centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(Integer centerY) {
        this.centerY = centerY;
    }

    public void setMaxX(Integer maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(Integer maxY) {
        this.maxY = maxY;
    }

    public void setMinX(Integer minX) {
        this.minX = minX;
    }

    public void setMinY(Integer minY) {
        this.minY = minY;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
