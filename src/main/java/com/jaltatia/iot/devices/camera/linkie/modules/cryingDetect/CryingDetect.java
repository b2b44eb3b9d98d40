/*
 * Pairs the crying-detection module read from "get_modules" with its options from "get_opts",
 * reports which notification channels the module lists, and copies itself field by field.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cryingDetect;

import com.google.gson.annotations.SerializedName;

public class CryingDetect {
    @SerializedName("get_modules")
    private CryingDetectModule module;
    @SerializedName("get_opts")
    private CryingDetectOpts opts;

    public CryingDetect() {
    }

    public CryingDetectModule getModule() {
        return this.module;
    }

    public CryingDetectOpts getOpts() {
        return this.opts;
    }

    /**
     * Each isSupport check is false when the module or its notification list is null, and
     * otherwise tests for the exact, case-sensitive string through List.contains; for example, a
     * list of ["SMTP"] makes only isSupportSMTP return true.
     */
    public boolean isSupportAppNotification() {
        return this.module != null && this.module.getNotifications() != null && this.module.getNotifications().contains("cloud push");
    }

    public boolean isSupportEmailNotification() {
        return this.module != null && this.module.getNotifications() != null && this.module.getNotifications().contains("AWS");
    }

    public boolean isSupportSMTP() {
        return this.module != null && this.module.getNotifications() != null && this.module.getNotifications().contains("SMTP");
    }

    public void setModule(CryingDetectModule module) {
        this.module = module;
    }

    public void setOpts(CryingDetectOpts opts) {
        this.opts = opts;
    }

    @Override
    public CryingDetect clone() {
        CryingDetect detect = new CryingDetect();
        if (this.module != null) {
            detect.setModule(this.module.clone());
        }

        if (this.opts != null) {
            detect.setOpts(this.opts.clone());
        }

        return detect;
    }
}
