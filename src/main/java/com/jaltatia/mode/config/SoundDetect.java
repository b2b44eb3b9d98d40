/*
 * Holds sound settings: on/off and auto-threshold flags plus sensitivity and threshold as strings,
 * each nullable.
 */
package com.jaltatia.mode.config;

public class SoundDetect {
    public transient Boolean autoThreshold;
    public transient Boolean enable;
    public transient String sensitivity;
    public transient String threshold;

    @Override
    public SoundDetect clone() {
        // All four fields are immutable types, so copying the references gives an independent
        // clone. Detect.merge copies these same fields one by one, so a field added here also
        // needs adding there, or merges will drop it.
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setEnable(this.enable);
        soundDetect.setSensitivity(this.sensitivity);
        soundDetect.setThreshold(this.threshold);
        soundDetect.setAutoThreshold(this.autoThreshold);
        return soundDetect;
    }

    public Boolean getAutoThreshold() {
        return this.autoThreshold;
    }

    public Boolean getEnable() {
        return this.enable;
    }

    public String getSensitivity() {
        return this.sensitivity;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public void setAutoThreshold(Boolean autoThreshold) {
        this.autoThreshold = autoThreshold;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
}
