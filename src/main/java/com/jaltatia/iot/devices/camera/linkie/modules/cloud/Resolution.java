/*
 * Holds the audio and video option strings that Gson reads from the "audio" and "video" keys.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Resolution {
    @SerializedName("audio")
    private List<String> audio;
    @SerializedName("video")
    private List<String> video;

    public Resolution() {
    }

    public List<String> getAudio() {
        return this.audio;
    }

    public List<String> getVideo() {
        return this.video;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    /**
     * Each list is copied into a new ArrayList with the same string elements, so adding or
     * removing entries on the clone does not change this object; a null list stays null.
     */
    @Override
    public Resolution clone() {
        Resolution resolution = new Resolution();
        if (this.audio != null) {
            resolution.setAudio(new ArrayList(this.getAudio()));
        }

        if (this.video != null) {
            resolution.setVideo(new ArrayList(this.getVideo()));
        }

        return resolution;
    }
}
