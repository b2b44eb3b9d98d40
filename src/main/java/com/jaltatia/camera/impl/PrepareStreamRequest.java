/*
 * Request describing a stream to prepare: a type, a player id, and frame, video, audio and
 * resolution settings. All are plain strings, and this class validates none of them. getMethod
 * always returns "prepareStream". The fields are public alongside their getters and setters, so
 * values can be set either way.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Request;

public class PrepareStreamRequest extends Request{

    /**
     * All six settings stay null until they are set.
     */
    public String type;
    public String playerId;
    public String frameType;
    public String videoType;
    public String audioType;
    public String videoResolution;

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    @Override
    public String getMethod() {
        return "prepareStream";
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
