/*
 * Holds the sound detection settings: an on/off flag, a sensitivity string, a threshold kept as a
 * string, and a flag for automatic threshold. Gson binds these to the matching JSON keys. The copy
 * constructor and clone carry all four values across unchanged, which yields an independent copy
 * because Boolean and String are immutable.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.SoundDetect;

/**
 * 模式配置：声音检测
 */
public class SoundDetectV2 extends SoundDetect {

    @SerializedName("enable")
    private Boolean enable;

    @SerializedName("sensitivity")
    private String sensitivity;

    @SerializedName("threshold")
    private String threshold;

    /**
     * The JSON key is "isAutoThreshold", while the field and its accessors use autoThreshold.
     * Changing the annotation would change the key read and written.
     */
    @SerializedName("isAutoThreshold")
    private Boolean autoThreshold;

    /**
     * 模式配置：声音检测
     */
    public SoundDetectV2() {
    }

    /**
     * 模式配置：声音检测
     *
     * @param soundDetect 声音检测
     */
    public SoundDetectV2(SoundDetect soundDetect) {
        this.enable = soundDetect.getEnable();
        this.sensitivity = soundDetect.getSensitivity();
        this.threshold = soundDetect.getThreshold();
        this.autoThreshold = soundDetect.getAutoThreshold();
    }

    /**
     * Sets each value on a fresh instance, so a null field here stays null in the clone.
     */
    @Override
    public final SoundDetectV2 clone() {
        final SoundDetectV2 clone = new SoundDetectV2();

        clone.setEnable(this.enable);
        clone.setSensitivity(this.sensitivity);
        clone.setThreshold(this.threshold);
        clone.setAutoThreshold(this.autoThreshold);

        return clone;
    }

    @Override
    public Boolean getAutoThreshold() {
        return autoThreshold;
    }

    @Override
    public Boolean getEnable() {
        return enable;
    }

    @Override
    public String getSensitivity() {
        return sensitivity;
    }

    @Override
    public String getThreshold() {
        return threshold;
    }

    @Override
    public void setAutoThreshold(Boolean autoThreshold) {
        this.autoThreshold = autoThreshold;
    }

    @Override
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
}
