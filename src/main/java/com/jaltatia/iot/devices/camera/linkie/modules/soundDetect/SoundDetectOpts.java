/*
 * Collects the sound detection options from JSON: entries for enable, sensitivity, threshold and
 * automatic threshold, plus the entry under "volume_for_last_sec". SoundDetect reports a feature
 * as supported when the matching entry here is non-null. clone builds a new object and copies each
 * present entry through its own clone, leaving absent entries null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.soundDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class SoundDetectOpts {

    @SerializedName("is_enable")
    private BaseOptsBeen isEnable;

    @SerializedName("sensitivity")
    private BaseOptsBeen sensitivity;

    /**
     * No support check in SoundDetect reads this field; it is kept and cloned with the others.
     */
    @SerializedName("volume_for_last_sec")
    private SoundDetectVolumeForLastSec soundDetectVolumeForLastSec;

    @SerializedName("threshold")
    private BaseOptsBeen threshold;

    /**
     * Separate from threshold: SoundDetect checks the two independently, so a device can report a
     * threshold entry without an automatic one, or the reverse.
     */
    @SerializedName("threshold_auto")
    private BaseOptsBeen thresholdAuto;

    public BaseOptsBeen getIsEnable() {
        return isEnable;
    }

    public BaseOptsBeen getSensitivity() {
        return sensitivity;
    }

    public SoundDetectVolumeForLastSec getSoundDetectVolumeForLastSec() {
        return soundDetectVolumeForLastSec;
    }

    public BaseOptsBeen getThreshold() {
        return threshold;
    }

    public BaseOptsBeen getThresholdAuto() {
        return thresholdAuto;
    }

    public void setIsEnable(BaseOptsBeen isEnable) {
        this.isEnable = isEnable;
    }

    public void setSensitivity(BaseOptsBeen sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setSoundDetectVolumeForLastSec(SoundDetectVolumeForLastSec soundDetectVolumeForLastSec) {
        this.soundDetectVolumeForLastSec = soundDetectVolumeForLastSec;
    }

    public void setThreshold(BaseOptsBeen threshold) {
        this.threshold = threshold;
    }

    public void setThresholdAuto(BaseOptsBeen thresholdAuto) {
        this.thresholdAuto = thresholdAuto;
    }

    @Override
    public SoundDetectOpts clone() {
        // Every field starts null, so each check below decides whether the copy gets that field at
        // all.
        SoundDetectOpts soundDetectOpts = new SoundDetectOpts();
        if (isEnable != null){
            soundDetectOpts.setIsEnable(isEnable.clone());
        }
        if (sensitivity != null){
            soundDetectOpts.setSensitivity(sensitivity.clone());
        }
        if (soundDetectVolumeForLastSec != null){
            soundDetectOpts.setSoundDetectVolumeForLastSec(soundDetectVolumeForLastSec.clone());
        }
        if (threshold != null){
            soundDetectOpts.setThreshold(threshold.clone());
        }
        if (thresholdAuto != null){
            soundDetectOpts.setThresholdAuto(thresholdAuto.clone());
        }
        return soundDetectOpts;
    }
}
