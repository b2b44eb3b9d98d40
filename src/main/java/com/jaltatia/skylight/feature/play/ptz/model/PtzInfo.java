/*
 * PTZ range, centre and position for each axis; moveCamera clamps its targets to the min and max
 * values.
 */
package com.jaltatia.skylight.feature.play.ptz.model;

public class PtzInfo {
    public int minX;
    public int maxX;
    public int centerX;
    public int minY;
    public int maxY;
    public int centerY;
    public int x;
    public int y;
}
