/*
 * Holds one optional configuration object per camera capability, each bound by a Gson
 * SerializedName to a "smartlife.cam.ipcamera." JSON key, so a capability missing from the JSON
 * leaves its field null. The isSupport checks turn that into a yes or no answer by requiring both
 * the capability object and its inner module to be present. Getters and setters expose the objects
 * directly, while clone builds a new holder by cloning each present capability and leaving absent
 * ones null. Because the System import shadows java.lang.System, any unqualified System in this
 * file refers to the capability class.
 */
package com.jaltatia.iot.devices.camera.linkie;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.modules.cloud.Cloud;
import com.jaltatia.iot.devices.camera.linkie.modules.cryingDetect.CryingDetect;
import com.jaltatia.iot.devices.camera.linkie.modules.dateTime.DateTime;
import com.jaltatia.iot.devices.camera.linkie.modules.dayNight.DayNight;
import com.jaltatia.iot.devices.camera.linkie.modules.delivery.Delivery;
import com.jaltatia.iot.devices.camera.linkie.modules.led.Led;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStream;
import com.jaltatia.iot.devices.camera.linkie.modules.motionDetect.MotionDetect;
import com.jaltatia.iot.devices.camera.linkie.modules.motionTracking.MotionTracking;
import com.jaltatia.iot.devices.camera.linkie.modules.network.Network;
import com.jaltatia.iot.devices.camera.linkie.modules.ptz.Ptz;
import com.jaltatia.iot.devices.camera.linkie.modules.schedule.Schedule;
import com.jaltatia.iot.devices.camera.linkie.modules.sdCard.SdCard;
import com.jaltatia.iot.devices.camera.linkie.modules.soundDetect.SoundDetect;
import com.jaltatia.iot.devices.camera.linkie.modules.speaker.Speaker;
import com.jaltatia.iot.devices.camera.linkie.modules.storage.Storage;
import com.jaltatia.iot.devices.camera.linkie.modules.system.System;
import com.jaltatia.iot.devices.camera.linkie.modules.upgrade.Upgrade;
import com.jaltatia.iot.devices.camera.linkie.modules.videoControl.VideoControl;

/**
 * Uses the default no-argument constructor, so every field starts null until it is filled from
 * JSON or by a setter.
 */
public class CameraModules {

    /**
     * Gson matches each key exactly, including case, so a misspelt key leaves the field null and
     * its isSupport check false.
     */
    @SerializedName("smartlife.cam.ipcamera.cloud")
    private Cloud cloud;

    @SerializedName("smartlife.cam.ipcamera.cryingDetect")
    private CryingDetect cryingDetect;

    @SerializedName("smartlife.cam.ipcamera.dateTime")
    private DateTime dateTime;

    @SerializedName("smartlife.cam.ipcamera.dayNight")
    private DayNight dayNight;

    @SerializedName("smartlife.cam.ipcamera.delivery")
    private Delivery delivery;

    @SerializedName("smartlife.cam.ipcamera.led")
    private Led led;

    @SerializedName("smartlife.cam.ipcamera.liveStream")
    private LiveStream liveStream;

    @SerializedName("smartlife.cam.ipcamera.motionDetect")
    private MotionDetect motionDetect;

    @SerializedName("smartlife.cam.ipcamera.motionTracking")
    private MotionTracking motionTracking;

    @SerializedName("smartlife.cam.ipcamera.network")
    private Network network;

    /**
     * This key ends in upper-case PTZ, unlike the camel-case keys around it, so it must stay
     * spelled as shown to match the JSON.
     */
    @SerializedName("smartlife.cam.ipcamera.PTZ")
    private Ptz ptz;

    @SerializedName("smartlife.cam.ipcamera.schedule")
    private Schedule schedule;

    @SerializedName("smartlife.cam.ipcamera.sdCard")
    private SdCard sdCard;

    @SerializedName("smartlife.cam.ipcamera.soundDetect")
    private SoundDetect soundDetect;

    @SerializedName("smartlife.cam.ipcamera.speaker")
    private Speaker speaker;

    @SerializedName("smartlife.cam.ipcamera.storage")
    private Storage storage;

    /**
     * Typed with the imported capability class System, not java.lang.System.
     */
    @SerializedName("smartlife.cam.ipcamera.system")
    private System system;

    @SerializedName("smartlife.cam.ipcamera.upgrade")
    private Upgrade upgrade;

    @SerializedName("smartlife.cam.ipcamera.videoControl")
    private VideoControl videoControl;

    /**
     * Getters return the stored object itself, which may be null when the JSON lacked the key or a
     * setter cleared it.
     */
    public Cloud getCloud() {
        return cloud;
    }

    public CryingDetect getCryingDetect() {
        return cryingDetect;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public DayNight getDayNight() {
        return dayNight;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public Led getLed() {
        return led;
    }

    public LiveStream getLiveStream() {
        return liveStream;
    }

    public MotionDetect getMotionDetect() {
        return motionDetect;
    }

    public MotionTracking getMotionTracking() {
        return motionTracking;
    }

    public Network getNetwork() {
        return network;
    }

    public Ptz getPtz() {
        return ptz;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public SdCard getSdCard() {
        return sdCard;
    }

    public SoundDetect getSoundDetect() {
        return soundDetect;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public Storage getStorage() {
        return storage;
    }

    public System getSystem() {
        return system;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public VideoControl getVideoControl() {
        return videoControl;
    }

    /**
     * True only when the cloud object exists and its getModule() is non-null. The null check comes
     * first, so && stops before getModule is called on a missing object. Every check below repeats
     * the same two-step test for its own capability.
     */
    public boolean isSupportCloud() {
        return cloud != null && cloud.getModule() != null;
    }

    public boolean isSupportCryingDetect() {
        return cryingDetect != null && cryingDetect.getModule() != null;
    }

    public boolean isSupportDateTime() {
        return dateTime != null && dateTime.getModule() != null;
    }

    public boolean isSupportDayNight() {
        return dayNight != null && dayNight.getModule() != null;
    }

    public boolean isSupportDelivery() {
        return delivery != null && delivery.getModule() != null;
    }

    public boolean isSupportLed() {
        return led != null && led.getModule() != null;
    }

    public boolean isSupportLiveStream() {
        return liveStream != null && liveStream.getModule() != null;
    }

    /**
     * A motionDetect object parsed from JSON without its module part still makes this return
     * false.
     */
    public boolean isSupportMotionDetect() {
        return motionDetect != null && motionDetect.getModule() != null;
    }

    public boolean isSupportMotionTracking() {
        return motionTracking != null && motionTracking.getModule() != null;
    }

    public boolean isSupportNetwork() {
        return network != null && network.getModule() != null;
    }

    public boolean isSupportPTZ() {
        return ptz != null && ptz.getModule() != null;
    }

    public boolean isSupportSchedule() {
        return schedule != null && schedule.getModule() != null;
    }

    public boolean isSupportSdCard() {
        return sdCard != null && sdCard.getModule() != null;
    }

    public boolean isSupportSoundDetect() {
        return soundDetect != null && soundDetect.getModule() != null;
    }

    public boolean isSupportSpeaker() {
        return speaker != null && speaker.getModule() != null;
    }

    public boolean isSupportStorage() {
        return storage != null && storage.getModule() != null;
    }

    public boolean isSupportSystem() {
        return system != null && system.getModule() != null;
    }

    public boolean isSupportUpgrade() {
        return upgrade != null && upgrade.getModule() != null;
    }

    /**
     * Last of the checks; like the others it only reads this object's fields and changes nothing.
     */
    public boolean isSupportVideoControl() {
        return videoControl != null && videoControl.getModule() != null;
    }

    /**
     * Setters store the given reference as is; passing null makes the matching isSupport method
     * return false.
     */
    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    public void setCryingDetect(CryingDetect cryingDetect) {
        this.cryingDetect = cryingDetect;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayNight(DayNight dayNight) {
        this.dayNight = dayNight;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setLed(Led led) {
        this.led = led;
    }

    public void setLiveStream(LiveStream liveStream) {
        this.liveStream = liveStream;
    }

    public void setMotionDetect(MotionDetect motionDetect) {
        this.motionDetect = motionDetect;
    }

    public void setMotionTracking(MotionTracking motionTracking) {
        this.motionTracking = motionTracking;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setPtz(Ptz ptz) {
        this.ptz = ptz;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setSdCard(SdCard sdCard) {
        this.sdCard = sdCard;
    }

    public void setSoundDetect(SoundDetect soundDetect) {
        this.soundDetect = soundDetect;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    /**
     * Callers must pass the capability class System, not java.lang.System.
     */
    public void setSystem(System system) {
        this.system = system;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public void setVideoControl(VideoControl videoControl) {
        this.videoControl = videoControl;
    }

    /**
     * Overrides Object.clone with a public covariant return but builds the copy through the
     * constructor, so it needs no Cloneable and throws no CloneNotSupportedException.
     */
    @Override
    public CameraModules clone() {
        // The new holder starts with every field null, so skipping a null source field leaves that
        // field null in the copy too. For example, a source with only ptz and led set yields a
        // copy with only those two set.
        CameraModules clone = new CameraModules();
        // Each present capability is replaced by whatever its own clone returns. The order of
        // these blocks does not matter because each touches a different field. A field added to
        // the class needs its own block here, or the copy will leave it null.
        if (this.system != null) {
            clone.setSystem(this.system.clone());
        }
        if (this.dayNight != null) {
            clone.setDayNight(this.dayNight.clone());
        }
        if (this.upgrade != null) {
            clone.setUpgrade(this.upgrade.clone());
        }
        if (this.dateTime != null) {
            clone.setDateTime(this.dateTime.clone());
        }
        if (this.led != null) {
            clone.setLed(this.led.clone());
        }
        if (this.network != null) {
            clone.setNetwork(this.network.clone());
        }
        if (this.cloud != null) {
            clone.setCloud(this.cloud.clone());
        }
        if (this.speaker != null) {
            clone.setSpeaker(this.speaker.clone());
        }
        if (this.sdCard != null) {
            clone.setSdCard(this.sdCard.clone());
        }
        if (this.ptz != null) {
            clone.setPtz(this.ptz.clone());
        }
        if (this.motionDetect != null) {
            clone.setMotionDetect(this.motionDetect.clone());
        }
        if (this.soundDetect != null) {
            clone.setSoundDetect(this.soundDetect.clone());
        }
        if (this.cryingDetect != null) {
            clone.setCryingDetect(this.cryingDetect.clone());
        }
        if (this.videoControl != null) {
            clone.setVideoControl(this.videoControl.clone());
        }
        if (this.schedule != null) {
            clone.setSchedule(this.schedule.clone());
        }
        if (this.delivery != null) {
            clone.setDelivery(this.delivery.clone());
        }
        if (this.motionTracking != null) {
            clone.setMotionTracking(this.motionTracking.clone());
        }
        if (this.liveStream != null) {
            clone.setLiveStream(this.liveStream.clone());
        }
        if (this.storage != null) {
            clone.setStorage(this.storage.clone());
        }
        // Together the blocks above cover all nineteen fields, each handled exactly once.
        return clone;
    }

}
