/*
 * Wraps the single "cry_detect_enable" option in the shared options type read by Gson.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cryingDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class CryingDetectOpts {
    @SerializedName("cry_detect_enable")
    private BaseOptsBeen cryDetectEnable;

    public CryingDetectOpts() {
    }

    public BaseOptsBeen getCryDetectEnable() {
        return this.cryDetectEnable;
    }

    public void setCryDetectEnable(BaseOptsBeen cryDetectEnable) {
        this.cryDetectEnable = cryDetectEnable;
    }

    /**
     * The option is copied through its own clone method only when present, so a clone of an object
     * without that key also has a null field.
     */
    @Override
    public CryingDetectOpts clone() {
        CryingDetectOpts opts = new CryingDetectOpts();
        if (this.cryDetectEnable != null) {
            opts.setCryDetectEnable(this.cryDetectEnable.clone());
        }

        return opts;
    }
}
