/*
 * Holds two independent string lists of audio and video choices; neither is checked, copied or
 * defaulted, so each is null until set.
 */
package com.jaltatia.tpcamera.model.function.cloud;

import java.util.List;

public class Resolution {

    private List<String> audio;
    private List<String> video;

    public List<String> getAudio() {
        return audio;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
