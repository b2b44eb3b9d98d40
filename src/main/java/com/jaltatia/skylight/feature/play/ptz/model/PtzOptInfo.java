/*
 * Lens and travel angles in degrees, which setPtzInfo turns into scales from pixels to PTZ steps.
 */
package com.jaltatia.skylight.feature.play.ptz.model;

public class PtzOptInfo {
    public double lensAngle;
    public double leftAngle;
    public double rightAngle;
    public double topAngle;
    public double bottomAngle;
    public double lensVerticalAngle;
    public double lensHorizontalAngle;
}
