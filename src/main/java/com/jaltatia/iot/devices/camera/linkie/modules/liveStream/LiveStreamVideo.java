/*
 * Bean for one stream: encrypts and resolutions as lists, url and videoCodec as strings. The
 * SerializedName annotations let Gson map JSON keys such as "encrypt" and "video_codec" onto these
 * fields.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One live video stream of the camera: its url, the resolutions it offers, its codec and the
 * encryptions it accepts.
 */
public class LiveStreamVideo {
    /**
     * The JSON key is "encrypt" while the field is encrypts; Gson reads the annotation, so
     * renaming the field leaves the key unchanged.
     */
    @SerializedName("encrypt")
    private List<String> encrypts;
    @SerializedName("resolutions")
    private List<String> resolutions;
    @SerializedName("url")
    private String url;
    /**
     * Maps the snake_case JSON key "video_codec" onto the camelCase field.
     */
    @SerializedName("video_codec")
    private String videoCodec;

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
    public LiveStreamVideo clone() {
        // The strings are shared, which is harmless because String is immutable. Each list is
        // copied into a new ArrayList, so adding or removing entries in the clone leaves the
        // original unchanged; a null list stays null in the clone.
        LiveStreamVideo clone = new LiveStreamVideo();
        clone.setUrl(url);
        clone.setVideoCodec(videoCodec);
        if (encrypts != null) {
            clone.setEncrypts(new ArrayList<>(encrypts));
        }
        if (resolutions != null) {
            clone.setResolutions(new ArrayList<>(resolutions));
        }
        return clone;
    }
}
