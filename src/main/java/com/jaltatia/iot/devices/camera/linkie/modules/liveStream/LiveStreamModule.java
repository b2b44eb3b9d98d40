/*
 * Extends the shared module base with a port and three stream lists from the keys video, audio and
 * audio_video: video-only, audio-only and combined entries. supportMixedStream reports whether any
 * combined entry exists. clone rebuilds every non-null list, filling it with each element's clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamModule extends BaseModuleBeen {
    @SerializedName("port")
    private Integer port;
    @SerializedName("video")
    private List<LiveStreamVideo> liveStreamVideos;
    @SerializedName("audio")
    private List<LiveStreamAudio> liveStreamAudios;
    @SerializedName("audio_video")
    private List<LiveStreamMixAudioVideo> liveStreamMixAudioVideos;

    public List<LiveStreamAudio> getLiveStreamAudios() {
        return liveStreamAudios;
    }

    public List<LiveStreamMixAudioVideo> getLiveStreamMixAudioVideos() {
        return liveStreamMixAudioVideos;
    }

    public List<LiveStreamVideo> getLiveStreamVideos() {
        return liveStreamVideos;
    }

    public Integer getPort() {
        return port;
    }

    public void setLiveStreamAudios(List<LiveStreamAudio> liveStreamAudios) {
        this.liveStreamAudios = liveStreamAudios;
    }

    public void setLiveStreamMixAudioVideos(List<LiveStreamMixAudioVideo> liveStreamMixAudioVideos) {
        this.liveStreamMixAudioVideos = liveStreamMixAudioVideos;
    }

    public void setLiveStreamVideos(List<LiveStreamVideo> liveStreamVideos) {
        this.liveStreamVideos = liveStreamVideos;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * True only for a non-null list with at least one element. Only the size is checked, not the
     * elements, so a list holding just [null] still gives true.
     */
    public boolean supportMixedStream() {
        return liveStreamMixAudioVideos != null && liveStreamMixAudioVideos.size() > 0;
    }

    @Override
    public LiveStreamModule clone() {
        LiveStreamModule clone = new LiveStreamModule();
        // Version and name come from the base class getters, and port is an immutable Integer, so
        // its reference is copied.
        clone.setVersion(this.getVersion());
        clone.setName(this.getName());
        clone.setPort(this.getPort());
        // Video and audio entries are cloned without a null check, so a null element in either
        // list throws NullPointerException here. Null elements in the combined list are copied as
        // null.
        if (liveStreamVideos != null) {
            List<LiveStreamVideo> clones = new ArrayList<>();
            for (LiveStreamVideo liveStreamVideo : liveStreamVideos) {
                clones.add(liveStreamVideo.clone());
            }
            clone.setLiveStreamVideos(clones);
        }
        if (liveStreamAudios != null) {
            ArrayList<LiveStreamAudio> clones = new ArrayList<>();
            for (LiveStreamAudio audio : liveStreamAudios) {
                clones.add(audio.clone());
            }
            clone.setLiveStreamAudios(clones);
        }
        if (liveStreamMixAudioVideos != null) {
            ArrayList<LiveStreamMixAudioVideo> clones = new ArrayList<>();
            for (LiveStreamMixAudioVideo mixedVideo : liveStreamMixAudioVideos) {
                clones.add(mixedVideo != null ? mixedVideo.clone() : null);
            }
            clone.setLiveStreamMixAudioVideos(clones);
        }
        return clone;
    }
}
