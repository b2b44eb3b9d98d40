/*
 * Audio-only stream entry: a url, an audio_codec name and the list of encryption names read from
 * the encrypt key.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamAudio {
    @SerializedName("url")
    private String url;
    @SerializedName("encrypt")
    private List<String> encrypts;
    @SerializedName("audio_codec")
    private String audioCodec;

    public String getAudioCodec() {
        return audioCodec;
    }

    public List<String> getEncrypts() {
        return encrypts;
    }

    public String getUrl() {
        return url;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setEncrypts(List<String> encrypts) {
        this.encrypts = encrypts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public LiveStreamAudio clone() {
        // The two strings are shared, which is enough because strings are immutable. encrypts gets
        // a new ArrayList, so the copy's list can be edited without touching this one, and a null
        // list stays null.
        LiveStreamAudio clone = new LiveStreamAudio();
        clone.setAudioCodec(this.audioCodec);
        clone.setUrl(this.url);
        if (this.encrypts != null) {
            clone.setEncrypts(new ArrayList<>(this.encrypts));
        }
        return clone;
    }
}
