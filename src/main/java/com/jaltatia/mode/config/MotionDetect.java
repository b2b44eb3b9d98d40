/*
 * Holds motion settings: an on/off flag, a tracking flag, a sensitivity string and a region as an
 * array of Integer, any of which may be null.
 */
package com.jaltatia.mode.config;

public class MotionDetect {
    public transient Integer[] detectRegion;
    public transient Boolean enable;
    public transient Boolean motionTracking;
    public transient String sensitivity;

    @Override
    public MotionDetect clone() {
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setEnable(this.enable);
        motionDetect.setSensitivity(this.sensitivity);
        motionDetect.setMotionTracking(this.motionTracking);
        // The region is copied element by element into a new array, so changing the clone's array
        // never alters this one; a null region stays null and an empty one yields a new empty
        // array. The Boolean and String fields are immutable and are shared.
        if (this.detectRegion != null) {
            Integer[] detectRegionCopy = new Integer[this.detectRegion.length];
            for (int i = 0; i < this.detectRegion.length; i++) {
                detectRegionCopy[i] = this.detectRegion[i];
            }
            motionDetect.setDetectRegion(detectRegionCopy);
        }
        return motionDetect;
    }

    public Integer[] getDetectRegion() {
        return this.detectRegion;
    }

    public Boolean getEnable() {
        return this.enable;
    }

    public Boolean getMotionTracking() {
        return this.motionTracking;
    }

    public String getSensitivity() {
        return this.sensitivity;
    }

    public void setDetectRegion(Integer[] detectRegion) {
        this.detectRegion = detectRegion;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setMotionTracking(Boolean motionTracking) {
        this.motionTracking = motionTracking;
    }

    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }
}
