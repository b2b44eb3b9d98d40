/*
 * Holds the video control capability block parsed from get_modules and get_opts. Its isSupport
 * checks report support for osd, relay passthrough, quality and rotate by testing whether the
 * matching opts entry is non-null, never its contents. clone copies the module and opts through
 * their own clone methods.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.videoControl;

import com.google.gson.annotations.SerializedName;

public class VideoControl {
    @SerializedName("get_modules")
    private VideoControlModule module;
    @SerializedName("get_opts")
    private VideoControlOpts opts;

    public VideoControlModule getModule() {
        return module;
    }

    public VideoControlOpts getOpts() {
        return opts;
    }

    public boolean isSupportOsd() {
        return opts != null && opts.getOsd() != null;
    }

    /**
     * Backed by the p2p_relay_passthrough entry in VideoControlOpts; a null opts block makes every
     * check here false.
     */
    public boolean isSupportRelayPassthrough() {
        return opts != null && opts.getP2pRelayPassthrough() != null;
    }

    public boolean isSupportVideoQuality() {
        return opts != null && opts.getQuality() != null;
    }

    public boolean isSupportVideoRotate() {
        return opts != null && opts.getRotate() != null;
    }

    public void setModule(VideoControlModule module) {
        this.module = module;
    }

    public void setOpts(VideoControlOpts opts) {
        this.opts = opts;
    }

    @Override
    public VideoControl clone() {
        VideoControl beanNew = new VideoControl();
        if (module != null) {
            beanNew.setModule(module.clone());
        }
        if (opts != null) {
            beanNew.setOpts(opts.clone());
        }
        return beanNew;
    }
}
