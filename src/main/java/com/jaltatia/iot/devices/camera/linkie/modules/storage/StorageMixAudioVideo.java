/*
 * Bean for one recorded stream: a list of accepted encryptions plus url and videoCodec strings.
 * Gson maps the JSON keys "encrypt", "url" and "video_codec" onto these fields through
 * SerializedName.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One recorded audio/video stream of the storage module: its url, its video codec and the
 * encryptions it accepts.
 */
public class StorageMixAudioVideo {
    /**
     * The JSON key is "encrypt" while the field is encrypts; the annotation, not the field name,
     * fixes the key.
     */
    @SerializedName("encrypt")
    private List<String> encrypts;
    @SerializedName("url")
    private String url;
    @SerializedName("video_codec")
    private String videoCodec;

    public List<String> getEncrypts() {
        return encrypts;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setEncrypts(List<String> encrypts) {
        this.encrypts = encrypts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public StorageMixAudioVideo clone() {
        // The strings are shared as they are immutable. encrypts is copied into a new ArrayList so
        // the clone's list can be edited on its own; a null list stays null.
        StorageMixAudioVideo clone = new StorageMixAudioVideo();
        clone.setUrl(url);
        clone.setVideoCodec(videoCodec);
        if (encrypts != null) {
            clone.setEncrypts(new ArrayList<>(encrypts));
        }
        return clone;
    }
}
