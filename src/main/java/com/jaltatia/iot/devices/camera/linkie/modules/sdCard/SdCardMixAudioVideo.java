/*
 * Holds one audio and video entry of the SD card module, pairing an audio codec and a video codec
 * with a url string, all three plain strings from JSON.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.sdCard;

import com.google.gson.annotations.SerializedName;

public class SdCardMixAudioVideo {

    @SerializedName("audio_codec")
    private String audioCodec;

    @SerializedName("url")
    private String url;

    @SerializedName("video_codec")
    private String videoCodec;


    public String getAudioCodec() {
        return audioCodec;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public SdCardMixAudioVideo clone() {
        SdCardMixAudioVideo sdCardMixAudioVideo = new SdCardMixAudioVideo();
        sdCardMixAudioVideo.setAudioCodec(audioCodec);
        sdCardMixAudioVideo.setVideoCodec(videoCodec);
        sdCardMixAudioVideo.setUrl(url);
        return sdCardMixAudioVideo;
    }
}
