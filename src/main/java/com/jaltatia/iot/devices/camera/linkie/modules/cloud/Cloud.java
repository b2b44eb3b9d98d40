/*
 * Pairs the module description read from the "get_modules" key with the options read from
 * "get_opts", and can copy both.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

import com.google.gson.annotations.SerializedName;

public class Cloud {
    @SerializedName("get_modules")
    private CloudModule module;
    @SerializedName("get_opts")
    private CloudOpts opts;

    public Cloud() {
    }

    public CloudModule getModule() {
        return this.module;
    }

    public CloudOpts getOpts() {
        return this.opts;
    }

    public void setModule(CloudModule module) {
        this.module = module;
    }

    public void setOpts(CloudOpts opts) {
        this.opts = opts;
    }

    /**
     * Each part is cloned only when present, so a missing key in the source JSON leaves the
     * matching field null in the copy too.
     */
    @Override
    public Cloud clone() {
        Cloud cloud = new Cloud();
        if (this.module != null) {
            cloud.setModule(this.module.clone());
        }

        if (this.opts != null) {
            cloud.setOpts(this.opts.clone());
        }

        return cloud;
    }
}
