/*
 * Holds sound-detection settings as boxed values in which null means not set: an enable flag, a
 * Sensitivity, a SoundThreshold and an auto-threshold flag. mergeFrom copies only the non-null
 * fields of another instance over this one, so a partial update keeps the values it leaves out.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;

public class SoundDetect {
    private Boolean isEnable;
    private Sensitivity sensitivity;
    private SoundThreshold threshold;
    private Boolean isAutoThreshold;

    public Boolean getAutoThreshold() {
        return this.isAutoThreshold;
    }

    public Boolean getEnable() {
        return this.isEnable;
    }

    public Sensitivity getSensitivity() {
        return this.sensitivity;
    }

    public SoundThreshold getThreshold() {
        return this.threshold;
    }

    /**
     * detect must not be null.
     */
    public void mergeFrom(SoundDetect detect) {
        if (detect.getEnable() != null) {
            this.setEnable(detect.getEnable());
        }

        if (detect.getSensitivity() != null) {
            this.setSensitivity(detect.getSensitivity());
        }

        if (detect.getThreshold() != null) {
            this.setThreshold(detect.getThreshold());
        }

        if (detect.getAutoThreshold() != null) {
            this.setAutoThreshold(detect.getAutoThreshold());
        }

    }

    public void setAutoThreshold(Boolean autoThreshold) {
        this.isAutoThreshold = autoThreshold;
    }

    public void setEnable(Boolean enable) {
        this.isEnable = enable;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setThreshold(SoundThreshold threshold) {
        this.threshold = threshold;
    }

    @Override
    public SoundDetect clone() {
        SoundDetect copy = new SoundDetect();
        copy.setEnable(this.getEnable());
        copy.setSensitivity(this.getSensitivity());
        copy.setThreshold(this.getThreshold());
        copy.setAutoThreshold(this.isAutoThreshold);
        return copy;
    }
}
