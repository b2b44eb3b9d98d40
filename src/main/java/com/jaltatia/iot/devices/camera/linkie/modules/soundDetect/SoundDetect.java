/*
 * Answers which sound detection features a camera offers, from the module and option parts read
 * under "get_modules" and "get_opts". The notification checks look for fixed names in the module's
 * notifications, while the detection checks only test whether the matching option entry is
 * present. Each check gives false when its part is missing. clone copies both parts through their
 * own clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.soundDetect;

import com.google.gson.annotations.SerializedName;

public class SoundDetect{

    @SerializedName("get_modules")
    private SoundDetectModule module;

    @SerializedName("get_opts")
    private SoundDetectOpts opts;


    public SoundDetectModule getModule() {
        return module;
    }

    public SoundDetectOpts getOpts() {
        return opts;
    }

    public boolean isSupportAppNotification(){
        // The match is on the fixed names "cloud push", "AWS" and "SMTP", here and below, so a
        // name spelled or cased differently gives false.
        return module != null && module.getNotifications() != null && module.getNotifications().contains("cloud push");
    }

    public boolean isSupportDetectEnable(){
        return opts != null && opts.getIsEnable() != null;
    }

    public boolean isSupportDetectSensitivity(){
        return opts != null && opts.getSensitivity() != null;
    }

    public boolean isSupportDetectThreshold(){
        return opts != null && opts.getThreshold() != null;
    }

    public boolean isSupportEmailNotification(){
        return module != null && module.getNotifications() != null && module.getNotifications().contains("AWS");
    }

    public boolean isSupportSMTP(){
        return module != null && module.getNotifications() != null && module.getNotifications().contains("SMTP");
    }

    public boolean isSupportSoundThresholdAuto(){
        return opts != null && opts.getThresholdAuto() != null;
    }

    public void setModule(SoundDetectModule module) {
        this.module = module;
    }

    public void setOpts(SoundDetectOpts opts) {
        this.opts = opts;
    }

    @Override
    public SoundDetect clone() {
        SoundDetect soundDetect = new SoundDetect();
        if (module != null){
            soundDetect.setModule(module.clone());
        }
        if (opts != null){
            soundDetect.setOpts(opts.clone());
        }
        return soundDetect;
    }
}
