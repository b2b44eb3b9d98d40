/*
 * Wraps the SD card module and options as read from the JSON keys "get_modules" and "get_opts",
 * and copies both through their own clone when cloned.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.sdCard;

import com.google.gson.annotations.SerializedName;

public class SdCard{

    @SerializedName("get_modules")
    private SdCardModule module;

    @SerializedName("get_opts")
    private SdCardOpts opts;



    public SdCardModule getModule() {
        return module;
    }

    public SdCardOpts getOpts() {
        return opts;
    }

    /**
     * Tests only that a format entry exists, so an entry with an empty file system list still
     * counts as supported.
     */
    public boolean isSupportFormat(){
        return opts != null && opts.getFormatSdCard() != null;
    }


    public void setModule(SdCardModule module) {
        this.module = module;
    }

    public void setOpts(SdCardOpts opts) {
        this.opts = opts;
    }

    @Override
    public SdCard clone() {
        SdCard sdCard = new SdCard();
        if (module != null){
            sdCard.setModule(module.clone());
        }
        if (opts != null){
            sdCard.setOpts(opts.clone());
        }
        return sdCard;
    }
}
