/*
 * Describes the SD card format option: a type string and the list of file systems offered, both
 * taken from JSON as they are.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.sdCard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SdCardFormat {

    @SerializedName("opts_file_system")
    private List<String> optsFileSystem;

    @SerializedName("type")
    private String type;

    public List<String> getOptsFileSystem() {
        return optsFileSystem;
    }

    public String getType() {
        return type;
    }

    public void setOptsFileSystem(List<String> optsFileSystem) {
        this.optsFileSystem = optsFileSystem;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public SdCardFormat clone() {
        SdCardFormat sdCardFormat = new SdCardFormat();
        sdCardFormat.setType(type);
        if (optsFileSystem != null){
            sdCardFormat.setOptsFileSystem(new ArrayList<>(optsFileSystem));
        }
        return sdCardFormat;
    }
}
