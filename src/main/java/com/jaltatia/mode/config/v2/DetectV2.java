/*
 * Groups the motion, sound and cry detector settings under the JSON keys "motionDetect",
 * "soundDetect" and "cryDetect". The copy constructor lifts a base Detect into this shape by
 * converting each detector to its V2 type. clone copies each detector that is present through its
 * own clone and leaves absent ones null. AwayModeV2 and HomeModeV2 each hold one of these.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.Detect;

/**
 * 模式配置：检测设置
 */
public class DetectV2 extends Detect {

    @SerializedName("motionDetect")
    private MotionDetectV2 motionDetect;

    @SerializedName("soundDetect")
    private SoundDetectV2 soundDetect;

    @SerializedName("cryDetect")
    private CryDetectV2 cryDetect;

    /**
     * 模式配置：检测设置
     */
    public DetectV2() {
    }

    /**
     * 模式配置：检测设置
     *
     * @param detect 检测设置
     */
    public DetectV2(Detect detect) {
        // Every detector of the source must be non-null: the V2 constructors read their argument's
        // getters, so a missing detector throws NullPointerException here.
        this.motionDetect = new MotionDetectV2(detect.getMotionDetect());
        this.soundDetect = new SoundDetectV2(detect.getSoundDetect());
        this.cryDetect = new CryDetectV2(detect.getCryDetect());
    }

    /**
     * Builds on a fresh instance from the no-arg constructor and copies each detector through its
     * own clone. Changes made to the copy's detectors therefore do not reach this object.
     */
    @Override
    public final DetectV2 clone() {
        final DetectV2 clone = new DetectV2();

        if (this.motionDetect != null) {
            clone.setMotionDetect(this.motionDetect.clone());
        }

        if (this.soundDetect != null) {
            clone.setSoundDetect(this.soundDetect.clone());
        }

        if (this.cryDetect != null) {
            clone.setCryDetect(this.cryDetect.clone());
        }

        return clone;
    }

    @Override
    public CryDetectV2 getCryDetect() {
        return cryDetect;
    }

    /**
     * 设置哭声检测作为哭声检测
     *
     * @param cryDetect 哭声检测
     */
    public void setCryDetect(CryDetectV2 cryDetect) {
        this.cryDetect = cryDetect;
    }

    @Override
    public MotionDetectV2 getMotionDetect() {
        return motionDetect;
    }

    /**
     * 设置移动检测作为移动检测
     *
     * @param motionDetect 移动检测
     */
    public void setMotionDetect(MotionDetectV2 motionDetect) {
        this.motionDetect = motionDetect;
    }

    @Override
    public SoundDetectV2 getSoundDetect() {
        return soundDetect;
    }

    /**
     * 设置声音检测作为声音检测
     *
     * @param soundDetect 声音检测
     */
    public void setSoundDetect(SoundDetectV2 soundDetect) {
        this.soundDetect = soundDetect;
    }
}
