/*
 * Gson fills the live stream module description, which holds the port and the lists of stream
 * entries, and an options object from get_modules and get_opts. clone copies both through their
 * own clone methods and keeps null parts null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

import com.google.gson.annotations.SerializedName;

public class LiveStream {
    @SerializedName("get_modules")
    private LiveStreamModule module;
    @SerializedName("get_opts")
    private LiveStreamOpts opts;

    public LiveStreamModule getModule() {
        return module;
    }

    public LiveStreamOpts getOpts() {
        return opts;
    }

    public void setModule(LiveStreamModule module) {
        this.module = module;
    }

    public void setOpts(LiveStreamOpts opts) {
        this.opts = opts;
    }

    @Override
    public LiveStream clone() {
        LiveStream clone = new LiveStream();
        if (this.module != null) {
            clone.setModule(module.clone());
        }
        if (this.opts != null) {
            clone.setOpts(opts.clone());
        }
        return clone;
    }
}
