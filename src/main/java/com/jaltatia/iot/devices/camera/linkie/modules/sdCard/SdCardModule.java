/*
 * Extends the common module bean with the SD card's port, card type and a list of audio and video
 * entries. Its clone builds a new list holding new entry objects, and passes version and name
 * through the base class getters and setters.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.sdCard;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class SdCardModule extends BaseModuleBeen {

    @SerializedName("port")
    private Integer port;

    @SerializedName("audio_video")
    private List<SdCardMixAudioVideo> sdCardMixAudioVideos;

    /**
     * The JSON key is upper case "SD_card_type", unlike the other keys, and must match exactly for
     * Gson to fill this field.
     */
    @SerializedName("SD_card_type")
    private String sdCardType;


    public Integer getPort() {
        return port;
    }

    public List<SdCardMixAudioVideo> getSdCardMixAudioVideos() {
        return sdCardMixAudioVideos;
    }

    public String getSdCardType() {
        return sdCardType;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setSdCardMixAudioVideos(List<SdCardMixAudioVideo> sdCardMixAudioVideos) {
        this.sdCardMixAudioVideos = sdCardMixAudioVideos;
    }

    public void setSdCardType(String sdCardType) {
        this.sdCardType = sdCardType;
    }

    @Override
    public SdCardModule clone() {
        SdCardModule sdCardModule = new SdCardModule();
        sdCardModule.setVersion(getVersion());
        sdCardModule.setName(getName());
        sdCardModule.setSdCardType(getSdCardType());
        sdCardModule.setPort(getPort());
        if (sdCardMixAudioVideos != null){
            // Each entry is cloned into a fresh list so the copy shares no entry with this module;
            // a null list is left null rather than turned empty.
            ArrayList<SdCardMixAudioVideo> sdCardMixAudioVideoArrayList = new ArrayList<>();
            for(SdCardMixAudioVideo sdCardMixAudioVideo : sdCardMixAudioVideos){
                sdCardMixAudioVideoArrayList.add(sdCardMixAudioVideo.clone());
            }
            sdCardModule.setSdCardMixAudioVideos(sdCardMixAudioVideoArrayList);
        }
        return sdCardModule;
    }
}
