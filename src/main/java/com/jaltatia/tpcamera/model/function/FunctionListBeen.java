/*
 * Gathers one object per device feature into a single container, covering cloud and date/time
 * through PTZ, schedule, SD card, speaker, firmware upgrade and video control. Nothing is created
 * here: every feature reference stays null until its setter runs, so callers must null-check each
 * getter before reading it. Of the feature types shown alongside this class, DateTimeBeen,
 * DayNightBeen, DeliveryBeen, LedBeen, LiveStreamBeen, MotionDetectionBeen, NetWorkBeen, PTZBeen
 * and ScheduleBeen all extend OptsBaseBeen.
 */
package com.jaltatia.tpcamera.model.function;

import com.jaltatia.tpcamera.model.function.cloud.CloudBeen;

public class FunctionListBeen {
    /**
     * CloudBeen comes from the cloud subpackage, which is why it is the only import here. The
     * other feature types share this package.
     */
    private CloudBeen cloudBeen;
    private DateTimeBeen dateTime;
    private DayNightBeen dayNightBeen;
    private DeliveryBeen deliveryBeen;
    private LedBeen led;
    private LiveStreamBeen liveStreamBeen;
    private MotionDetectionBeen motionDetectionBeen;
    private NetWorkBeen netWorkBeen;
    private PTZBeen ptzBeen;
    private ScheduleBeen scheduleBeen;
    private SdCardBeen sdCardBeen;
    private SoundDetectionBeen soundDetectionBeen;
    private SpeakerBeen speakerBeen;
    /**
     * A primitive, so it reads false until setSupport(true) is called, unlike the feature
     * references, which read null.
     */
    private boolean support;
    private UpgradeFirmwareBeen upgradeFirmware;
    private VideoControlBeen videoControlBeen;

    public CloudBeen getCloudBeen() {
        return cloudBeen;
    }

    /**
     * Three accessor pairs drop the Been suffix (getDateTime, getLed, getUpgradeFirmware) while
     * the rest keep it, so callers must use these exact names.
     */
    public DateTimeBeen getDateTime() {
        return dateTime;
    }

    public DayNightBeen getDayNightBeen() {
        return dayNightBeen;
    }

    public DeliveryBeen getDeliveryBeen() {
        return deliveryBeen;
    }

    public LedBeen getLed() {
        return led;
    }

    public LiveStreamBeen getLiveStreamBeen() {
        return liveStreamBeen;
    }

    public MotionDetectionBeen getMotionDetectionBeen() {
        return motionDetectionBeen;
    }

    public NetWorkBeen getNetWorkBeen() {
        return netWorkBeen;
    }

    public PTZBeen getPtzBeen() {
        return ptzBeen;
    }

    public ScheduleBeen getScheduleBeen() {
        return scheduleBeen;
    }

    public SdCardBeen getSdCardBeen() {
        return sdCardBeen;
    }

    public SoundDetectionBeen getSoundDetectionBeen() {
        return soundDetectionBeen;
    }

    public SpeakerBeen getSpeakerBeen() {
        return speakerBeen;
    }

    public UpgradeFirmwareBeen getUpgradeFirmware() {
        return upgradeFirmware;
    }

    public VideoControlBeen getVideoControlBeen() {
        return videoControlBeen;
    }

    public boolean isSupport() {
        return support;
    }

    /**
     * Each setter stores the passed reference as is, and passing null clears that feature.
     */
    public void setCloudBeen(CloudBeen cloudBeen) {
        this.cloudBeen = cloudBeen;
    }

    public void setDateTime(DateTimeBeen dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayNightBeen(DayNightBeen dayNightBeen) {
        this.dayNightBeen = dayNightBeen;
    }

    public void setDeliveryBeen(DeliveryBeen deliveryBeen) {
        this.deliveryBeen = deliveryBeen;
    }

    public void setLed(LedBeen led) {
        this.led = led;
    }

    public void setLiveStreamBeen(LiveStreamBeen liveStreamBeen) {
        this.liveStreamBeen = liveStreamBeen;
    }

    public void setMotionDetectionBeen(MotionDetectionBeen motionDetectionBeen) {
        this.motionDetectionBeen = motionDetectionBeen;
    }

    public void setNetWorkBeen(NetWorkBeen netWorkBeen) {
        this.netWorkBeen = netWorkBeen;
    }

    public void setPtzBeen(PTZBeen ptzBeen) {
        this.ptzBeen = ptzBeen;
    }

    public void setScheduleBeen(ScheduleBeen scheduleBeen) {
        this.scheduleBeen = scheduleBeen;
    }

    public void setSdCardBeen(SdCardBeen sdCardBeen) {
        this.sdCardBeen = sdCardBeen;
    }

    public void setSoundDetectionBeen(SoundDetectionBeen soundDetectionBeen) {
        this.soundDetectionBeen = soundDetectionBeen;
    }

    public void setSpeakerBeen(SpeakerBeen speakerBeen) {
        this.speakerBeen = speakerBeen;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setUpgradeFirmware(UpgradeFirmwareBeen upgradeFirmware) {
        this.upgradeFirmware = upgradeFirmware;
    }

    public void setVideoControlBeen(VideoControlBeen videoControlBeen) {
        this.videoControlBeen = videoControlBeen;
    }
}
