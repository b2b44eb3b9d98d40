/*
 * Holds four video settings (backlight compensation, frame rate, quality and rotation), each as
 * its own OptsBaseBeen option group. The accessors only store and return the references, with no
 * checks or defaults, so any setting not yet set reads as null.
 */
package com.jaltatia.tpcamera.model.function;

public class VideoControlBeen extends OptsBaseBeen {

    private OptsBaseBeen backlight_comp;
    private OptsBaseBeen frame_rate;
    private OptsBaseBeen quality;
    private OptsBaseBeen rotate;

    public OptsBaseBeen getBacklight_comp() {
        return backlight_comp;
    }

    public OptsBaseBeen getFrame_rate() {
        return frame_rate;
    }

    public OptsBaseBeen getQuality() {
        return quality;
    }

    public OptsBaseBeen getRotate() {
        return rotate;
    }

    public void setBacklight_comp(OptsBaseBeen backlight_comp) {
        this.backlight_comp = backlight_comp;
    }

    public void setFrame_rate(OptsBaseBeen frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setQuality(OptsBaseBeen quality) {
        this.quality = quality;
    }

    public void setRotate(OptsBaseBeen rotate) {
        this.rotate = rotate;
    }
}
