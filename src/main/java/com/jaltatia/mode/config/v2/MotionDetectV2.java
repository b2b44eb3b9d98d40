/*
 * Holds the motion detection settings: an on/off flag, a sensitivity string, a tracking flag and a
 * detection region stored as an Integer array, each bound to its matching JSON key. Any of these
 * may be null. The copy constructor carries the values over from a base MotionDetect, and clone
 * builds a copy whose region array is its own.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.MotionDetect;

/**
 * 模式配置：移动检测
 */
public class MotionDetectV2 extends MotionDetect {

    @SerializedName("enable")
    private Boolean enable;

    @SerializedName("sensitivity")
    private String sensitivity;

    @SerializedName("motionTracking")
    private Boolean motionTracking;

    /**
     * The entries are boxed Integers, so individual entries can be null, and clone copies them one
     * element at a time.
     */
    @SerializedName("detectRegion")
    private Integer[] detectRegion;

    /**
     * 模式配置：移动检测
     */
    public MotionDetectV2() {
    }

    /**
     * 模式配置：移动检测
     *
     * @param motionDetect 移动检测
     */
    public MotionDetectV2(MotionDetect motionDetect) {
        this.enable = motionDetect.getEnable();
        this.sensitivity = motionDetect.getSensitivity();
        this.motionTracking = motionDetect.getMotionTracking();
        // The array is stored exactly as getDetectRegion returns it, with no copy made here, so
        // this object and the source may refer to the same array.
        this.detectRegion = motionDetect.getDetectRegion();
    }

    @Override
    public final MotionDetectV2 clone() {
        final MotionDetectV2 clone = new MotionDetectV2();

        clone.setEnable(this.enable);
        clone.setSensitivity(this.sensitivity);
        clone.setMotionTracking(this.motionTracking);

        // Copies the region element by element into a new array of the same length. For a region
        // of four entries, the clone gets a fresh four-slot array, so writing into either array
        // leaves the other unchanged. A null region stays null.
        if (this.detectRegion != null) {
            final Integer[] integerArray = new Integer[this.detectRegion.length];

            for (int i = 0; i < this.detectRegion.length; ++i) {
                integerArray[i] = this.detectRegion[i];
            }

            clone.setDetectRegion(integerArray);
        }

        return clone;
    }

    @Override
    public Integer[] getDetectRegion() {
        return detectRegion;
    }

    @Override
    public Boolean getEnable() {
        return enable;
    }

    @Override
    public Boolean getMotionTracking() {
        return motionTracking;
    }

    @Override
    public String getSensitivity() {
        return sensitivity;
    }

    @Override
    public void setDetectRegion(Integer[] detectRegion) {
        this.detectRegion = detectRegion;
    }

    @Override
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setMotionTracking(Boolean motionTracking) {
        this.motionTracking = motionTracking;
    }

    @Override
    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }
}
