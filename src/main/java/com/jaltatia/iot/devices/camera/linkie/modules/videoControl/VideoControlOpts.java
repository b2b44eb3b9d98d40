/*
 * Collects the video control settings a device advertises, one field per JSON key, and Gson leaves
 * a field null when the device omits its key. Most entries use the shared BaseOptsBeen shape,
 * while brightness, contrast and saturation use VideoControlBaseOpts and relay passthrough uses
 * VideoControlP2pRelayBaseOpts. VideoControl reads osd, p2p_relay_passthrough, quality and rotate
 * to answer its support checks.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.videoControl;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class VideoControlOpts {
    @SerializedName("backlight_comp")
    private BaseOptsBeen backlightComp;
    /**
     * Brightness, contrast and saturation share the VideoControlBaseOpts type, so a change to that
     * type affects all three entries and how they are cloned.
     */
    @SerializedName("brightness")
    private VideoControlBaseOpts brightness;
    @SerializedName("contrast")
    private VideoControlBaseOpts contrast;
    @SerializedName("frame_rate")
    private BaseOptsBeen frameRate;
    @SerializedName("osd")
    private BaseOptsBeen osd;
    /**
     * Declared with its own type; changing it here also means updating the getter, the setter and
     * the clone call below, whose result must fit that type.
     */
    @SerializedName("p2p_relay_passthrough")
    private VideoControlP2pRelayBaseOpts p2pRelayPassthrough;
    @SerializedName("quality")
    private BaseOptsBeen quality;
    @SerializedName("rotate")
    private BaseOptsBeen rotate;
    @SerializedName("saturation")
    private VideoControlBaseOpts saturation;

    public BaseOptsBeen getBacklightComp() {
        return backlightComp;
    }

    public VideoControlBaseOpts getBrightness() {
        return brightness;
    }

    public VideoControlBaseOpts getContrast() {
        return contrast;
    }

    public BaseOptsBeen getFrameRate() {
        return frameRate;
    }

    public BaseOptsBeen getOsd() {
        return osd;
    }

    public VideoControlP2pRelayBaseOpts getP2pRelayPassthrough() {
        return p2pRelayPassthrough;
    }

    public BaseOptsBeen getQuality() {
        return quality;
    }

    public BaseOptsBeen getRotate() {
        return rotate;
    }

    public VideoControlBaseOpts getSaturation() {
        return saturation;
    }

    public void setBacklightComp(BaseOptsBeen backlightComp) {
        this.backlightComp = backlightComp;
    }

    public void setBrightness(VideoControlBaseOpts brightness) {
        this.brightness = brightness;
    }

    public void setContrast(VideoControlBaseOpts contrast) {
        this.contrast = contrast;
    }

    public void setFrameRate(BaseOptsBeen frameRate) {
        this.frameRate = frameRate;
    }

    public void setOsd(BaseOptsBeen osd) {
        this.osd = osd;
    }

    public void setP2pRelayPassthrough(VideoControlP2pRelayBaseOpts p2pRelayPassthrough) {
        this.p2pRelayPassthrough = p2pRelayPassthrough;
    }

    public void setQuality(BaseOptsBeen quality) {
        this.quality = quality;
    }

    public void setRotate(BaseOptsBeen rotate) {
        this.rotate = rotate;
    }

    public void setSaturation(VideoControlBaseOpts saturation) {
        this.saturation = saturation;
    }

    @Override
    public VideoControlOpts clone() {
        // Copies all nine entries one by one, each through its own clone, and skips null ones,
        // which stay null in the copy; a field added to this class needs a branch here too, or
        // copies will silently lose it.
        VideoControlOpts optsNew = new VideoControlOpts();
        if (quality != null) {
            optsNew.setQuality(quality.clone());
        }
        if (frameRate != null) {
            optsNew.setFrameRate(frameRate.clone());
        }
        if (backlightComp != null) {
            optsNew.setBacklightComp(backlightComp.clone());
        }
        if (rotate != null) {
            optsNew.setRotate(rotate.clone());
        }
        if (brightness != null) {
            optsNew.setBrightness(brightness.clone());
        }
        if (contrast != null) {
            optsNew.setContrast(contrast.clone());
        }
        if (saturation != null) {
            optsNew.setSaturation(saturation.clone());
        }
        if (p2pRelayPassthrough != null) {
            optsNew.setP2pRelayPassthrough(p2pRelayPassthrough.clone());
        }
        // osd is cloned last, but the branches are independent, so their order does not change the
        // result.
        if (osd != null) {
            optsNew.setOsd(osd.clone());
        }
        return optsNew;
    }
}
