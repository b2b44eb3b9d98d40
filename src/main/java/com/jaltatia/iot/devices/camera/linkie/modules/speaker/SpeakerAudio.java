/*
 * Describes one audio entry of a speaker module, mapped by Gson from "audio_codec", "encrypt" and
 * "url", and can produce a separate copy of itself.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.speaker;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpeakerAudio {
    @SerializedName("audio_codec")
    private String audioCodec;
    /**
     * The JSON key is singular but holds a list of strings, and the field stays null when the key
     * is absent.
     */
    @SerializedName("encrypt")
    private List<String> encrypts;
    @SerializedName("url")
    private String url;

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

    /**
     * The strings are shared, which is fine because strings are immutable, while the encrypt list
     * is copied into a new ArrayList so adding to or removing from one list does not show in the
     * other; a null list stays null.
     */
    @Override
    public SpeakerAudio clone() {
        SpeakerAudio speakerAudio = new SpeakerAudio();
        speakerAudio.setAudioCodec(audioCodec);
        speakerAudio.setUrl(url);
        if (encrypts != null) {
            speakerAudio.setEncrypts(new ArrayList<>(encrypts));
        }
        return speakerAudio;
    }
}
