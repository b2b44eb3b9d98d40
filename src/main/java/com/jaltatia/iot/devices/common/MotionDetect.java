/*
 * Holds motion-detection settings: an enable flag, a tracking flag, a region array and a
 * Sensitivity. mergeFrom overlays another instance's non-null fields onto this one, and clone
 * builds a new instance; both give the region a fresh array, so later writes to one object's array
 * do not reach the other.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.devices.camera.Sensitivity;

public class MotionDetect {
    /**
     * The getter and setter pass this array by reference, so writes made through either are shared
     * with the caller.
     */
    private Integer[] detectRegion;
    private Boolean isEnable;
    private Boolean motionTrackingIsEnable;
    private Sensitivity sensitivity;

    public Integer[] getDetectRegion() {
        return this.detectRegion;
    }

    public Boolean getEnable() {
        return this.isEnable;
    }

    public Boolean getMotionTrackingIsEnable() {
        return this.motionTrackingIsEnable;
    }

    public Sensitivity getSensitivity() {
        return this.sensitivity;
    }

    public void mergeFrom(MotionDetect motionDetect) {
        if (motionDetect.getEnable() != null) {
            setEnable(motionDetect.getEnable());
        }
        if (motionDetect.getMotionTrackingIsEnable() != null) {
            setMotionTrackingIsEnable(motionDetect.getMotionTrackingIsEnable());
        }
        // The region is copied element by element into a new array; the Integer elements are
        // shared but immutable. A null region in the argument leaves this one unchanged.
        if (motionDetect.getDetectRegion() != null) {
            Integer[] region = new Integer[motionDetect.getDetectRegion().length];
            for (int i = 0; i < motionDetect.getDetectRegion().length; i++) {
                region[i] = motionDetect.getDetectRegion()[i];
            }
            setDetectRegion(region);
        }
        if (motionDetect.getSensitivity() != null) {
            setSensitivity(motionDetect.getSensitivity());
        }
    }

    public void setDetectRegion(Integer[] detectRegion) {
        this.detectRegion = detectRegion;
    }

    public void setEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setMotionTrackingIsEnable(Boolean motionTrackingIsEnable) {
        this.motionTrackingIsEnable = motionTrackingIsEnable;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }

    public MotionDetect clone() {
        MotionDetect motionDetect = new MotionDetect();
        // Sensitivity is copied by reference, so the clone and this object share the same
        // instance.
        if (this.sensitivity != null) {
            motionDetect.setSensitivity(getSensitivity());
        }
        if (this.detectRegion != null) {
            motionDetect.setDetectRegion(getDetectRegion());
        }
        if (this.isEnable != null) {
            motionDetect.setEnable(getEnable());
        }
        if (this.motionTrackingIsEnable != null) {
            motionDetect.setMotionTrackingIsEnable(getMotionTrackingIsEnable());
        }
        // The region ends up as a new array with the same elements, so [1, 2, 3] becomes a
        // distinct [1, 2, 3] that can change without touching this object.
        if (this.detectRegion != null) {
            Integer[] region = new Integer[this.detectRegion.length];
            for (int i = 0; i < this.detectRegion.length; i++) {
                region[i] = this.detectRegion[i];
            }
            motionDetect.setDetectRegion(region);
        }
        return motionDetect;
    }
}
