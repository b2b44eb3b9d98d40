/*
 * Holds the speaker capability data that Gson reads from the "get_modules" and "get_opts" JSON
 * keys, pairing a SpeakerModule with SpeakerOpts. clone builds a new Speaker and fills each part
 * with that part's own clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.speaker;

import com.google.gson.annotations.SerializedName;

public class Speaker {
    @SerializedName("get_modules")
    private SpeakerModule module;
    @SerializedName("get_opts")
    private SpeakerOpts opts;

    public SpeakerModule getModule() {
        return module;
    }

    public SpeakerOpts getOpts() {
        return opts;
    }

    public void setModule(SpeakerModule module) {
        this.module = module;
    }

    public void setOpts(SpeakerOpts opts) {
        this.opts = opts;
    }

    @Override
    public Speaker clone() {
        Speaker speaker = new Speaker();
        // A missing part is left null in the copy rather than replaced by an empty object.
        if (module != null) {
            speaker.setModule(module.clone());
        }
        if (opts != null) {
            speaker.setOpts(opts.clone());
        }
        return speaker;
    }
}
