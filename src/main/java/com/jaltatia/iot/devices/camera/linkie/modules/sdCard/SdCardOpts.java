/*
 * Holds the SD card's options: the format entry read from "format_sd_card" and a state entry read
 * from "sd_state". SdCard treats the presence of the format entry as support for formatting.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.sdCard;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class SdCardOpts {

    @SerializedName("format_sd_card")
    private SdCardFormat formatSdCard;

    @SerializedName("sd_state")
    private BaseOptsBeen sdCardState;

    public SdCardFormat getFormatSdCard() {
        return formatSdCard;
    }

    public BaseOptsBeen getSdCardState() {
        return sdCardState;
    }


    public void setFormatSdCard(SdCardFormat formatSdCard) {
        this.formatSdCard = formatSdCard;
    }

    public void setSdCardState(BaseOptsBeen sdCardState) {
        this.sdCardState = sdCardState;
    }

    @Override
    public SdCardOpts clone() {
        SdCardOpts sdCardOpts = new SdCardOpts();
        if (sdCardState != null){
            sdCardOpts.setSdCardState(sdCardState);
        }
        if (formatSdCard != null){
            sdCardOpts.setFormatSdCard(formatSdCard);
        }
        return sdCardOpts;
    }
}
