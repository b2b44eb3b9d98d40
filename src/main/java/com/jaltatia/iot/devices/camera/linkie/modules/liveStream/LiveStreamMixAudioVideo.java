/*
 * Combined audio and video stream entry: a url, video and audio codec names, and lists of
 * resolutions and encryption names from the resolutions and encrypt keys. LiveStreamModule treats
 * a non-empty list of these entries as support for mixed streams and copies each entry with this
 * class's clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamMixAudioVideo {

    @SerializedName("url")
    private String url;
    @SerializedName("resolutions")
    private List<String> resolutions;
    @SerializedName("video_codec")
    private String videoCodec;
    @SerializedName("audio_codec")
    private String audioCodec;
    @SerializedName("encrypt")
    private List<String> encrypts;

    public String getAudioCodec() {
        return audioCodec;
    }

    public List<String> getEncrypts() {
        return encrypts;
    }

    public List<String> getResolutions() {
        return resolutions;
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

    public void setEncrypts(List<String> encrypts) {
        this.encrypts = encrypts;
    }

    public void setResolutions(List<String> resolutions) {
        this.resolutions = resolutions;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public LiveStreamMixAudioVideo clone() {
        // Strings are copied by reference because they cannot change. Each list is copied into a
        // new ArrayList when non-null, so editing resolutions or encrypts on the copy leaves this
        // entry's lists untouched.
        LiveStreamMixAudioVideo clone = new LiveStreamMixAudioVideo();
        clone.setVideoCodec(this.videoCodec);
        clone.setAudioCodec(this.audioCodec);
        clone.setUrl(this.url);
        if (this.resolutions != null) {
            clone.setResolutions(new ArrayList<>(this.resolutions));
        }
        if (this.encrypts != null) {
            clone.setEncrypts(new ArrayList<>(this.encrypts));
        }
        return clone;
    }
}
