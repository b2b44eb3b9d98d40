/*
 * Holds one device's reported state, from firmware, wireless, SD card and time zone objects to
 * single flags and strings, and folds partial updates into it. Every field is a nullable
 * reference, and null means "not supplied": mergeFrom copies only the non-null fields of another
 * DeviceState, cloning a nested object the first time it arrives and merging into the held one
 * afterwards. clone builds a separate copy by the same split, calling clone on nested objects and
 * assigning the remaining values directly. toString prints most fields for logging.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each nested state type and both mode
 * types must also be serializable for an instance holding them to be written.
 */
public class DeviceState implements Serializable {
    /**
     * Nested state object; mergeFrom merges into it in place, so anyone else holding this same
     * reference sees the change.
     */
    private FirmwareInfo firmwareInfo;
    private String systemStatus;
    private String deviceAvatarLocalUrl;
    private String deviceAvatarRemoteUrl;
    private DeviceFeatureInfo deviceFeatureInfo;
    private TimezoneState timezoneState;
    private String storageRecordMode;
    /**
     * Boxed Boolean rather than boolean so that null (not reported) differs from false; mergeFrom
     * never turns a known value back to null.
     */
    private Boolean ledEnable;
    private WirelessState wirelessState;
    private SdcardState sdcardState;
    private DayNightMode dayNightMode;
    private Boolean imageRotateState;
    private VideoQualityMode videoQualityMode;
    private Boolean isMuteAudio;
    private Boolean isInitComplete;
    private LastEventInfo lastEventInfo;
    /**
     * The two timestamps and the fail count below are carried through mergeFrom and clone like any
     * single value, but toString leaves the timestamps out.
     */
    private Long getExtraInfoLastTimestamp;
    private Long getSystemStatusLastTimestamp;
    private Integer getExtraInfoFailCount;
    private SmtpState smtpState;
    private OsdState osdState;
    private String autoRebootEnable;

    public String getAutoRebootEnable() {
        return autoRebootEnable;
    }

    public DayNightMode getDayNightMode() {
        return dayNightMode;
    }

    public String getDeviceAvatarLocalUrl() {
        return deviceAvatarLocalUrl;
    }

    public String getDeviceAvatarRemoteUrl() {
        return deviceAvatarRemoteUrl;
    }

    public DeviceFeatureInfo getDeviceFeatureInfo() {
        return deviceFeatureInfo;
    }

    public FirmwareInfo getFirmwareInfo() {
        return firmwareInfo;
    }

    public Integer getGetExtraInfoFailCount() {
        return getExtraInfoFailCount;
    }

    public Long getGetExtraInfoLastTimestamp() {
        return getExtraInfoLastTimestamp;
    }

    public Long getGetSystemStatusLastTimestamp() {
        return getSystemStatusLastTimestamp;
    }

    public Boolean getImageRotateState() {
        return imageRotateState;
    }

    /**
     * Exposes the field isInitComplete; this getter and its setter drop the "is" prefix.
     */
    public Boolean getInitComplete() {
        return isInitComplete;
    }

    public LastEventInfo getLastEventInfo() {
        return lastEventInfo;
    }

    public Boolean getLedEnable() {
        return ledEnable;
    }

    public Boolean getMuteAudio() {
        return isMuteAudio;
    }

    public OsdState getOsdState() {
        return osdState;
    }

    public SdcardState getSdcardState() {
        return sdcardState;
    }

    public SmtpState getSmtpState() {
        return smtpState;
    }

    public String getStorageRecordMode() {
        return storageRecordMode;
    }

    public String getSystemStatus() {
        return systemStatus;
    }

    public TimezoneState getTimezoneState() {
        return timezoneState;
    }

    public VideoQualityMode getVideoQualityMode() {
        return videoQualityMode;
    }

    public WirelessState getWirelessState() {
        return wirelessState;
    }

    /**
     * Overlays another state onto this one: each field that is null in deviceState leaves this
     * object's value alone, and each non-null field wins. For example, if this state has ledEnable
     * true and systemStatus A, and deviceState has ledEnable null and systemStatus B, the result
     * keeps ledEnable true and takes B. Because nulls are skipped, a field can be cleared only
     * through its setter. deviceState itself must not be null, since its getters are called at
     * once.
     */
    public void mergeFrom(DeviceState deviceState) {
        // Nested objects follow one pattern: the first arrival is cloned so this state does not
        // hold the sender's instance, and later arrivals are passed to the held object's own
        // mergeFrom.
        if (deviceState.getSdcardState() != null) {
            if (sdcardState == null) {
                sdcardState = deviceState.getSdcardState().clone();
            } else {
                sdcardState.mergeFrom(deviceState.getSdcardState());
            }
        }
        if (deviceState.getWirelessState() != null) {
            if (wirelessState == null) {
                wirelessState = deviceState.getWirelessState().clone();
            } else {
                wirelessState.mergeFrom(deviceState.getWirelessState());
            }
        }
        // Strings and other single values are replaced outright when present.
        if (deviceState.getSystemStatus() != null) {
            systemStatus = deviceState.getSystemStatus();
        }
        if (deviceState.getFirmwareInfo() != null) {
            if (firmwareInfo == null) {
                firmwareInfo = deviceState.getFirmwareInfo().clone();
            } else {
                firmwareInfo.mergeFrom(deviceState.getFirmwareInfo());
            }
        }
        if (deviceState.getDeviceAvatarLocalUrl() != null) {
            deviceAvatarLocalUrl = deviceState.getDeviceAvatarLocalUrl();
        }
        if (deviceState.getDeviceFeatureInfo() != null) {
            if (deviceFeatureInfo == null) {
                deviceFeatureInfo = deviceState.getDeviceFeatureInfo().clone();
            } else {
                deviceFeatureInfo.mergeFrom(deviceState.getDeviceFeatureInfo());
            }
        }
        if (deviceState.getTimezoneState() != null) {
            if (timezoneState == null) {
                timezoneState = deviceState.getTimezoneState().clone();
            } else {
                timezoneState.mergeFrom(deviceState.getTimezoneState());
            }
        }
        // A present false is copied just like true, since only null is skipped.
        if (deviceState.getLedEnable() != null) {
            ledEnable = deviceState.getLedEnable();
        }
        if (deviceState.getStorageRecordMode() != null) {
            storageRecordMode = deviceState.getStorageRecordMode();
        }
        if (deviceState.getDeviceAvatarRemoteUrl() != null) {
            deviceAvatarRemoteUrl = deviceState.getDeviceAvatarRemoteUrl();
        }
        if (deviceState.getDayNightMode() != null) {
            dayNightMode = deviceState.getDayNightMode();
        }
        if (deviceState.getImageRotateState() != null) {
            imageRotateState = deviceState.getImageRotateState();
        }
        if (deviceState.getMuteAudio() != null) {
            isMuteAudio = deviceState.getMuteAudio();
        }
        if (deviceState.getVideoQualityMode() != null) {
            videoQualityMode = deviceState.getVideoQualityMode();
        }
        // Reads the field directly, which gives the same value as getInitComplete.
        if (deviceState.isInitComplete != null) {
            isInitComplete = deviceState.getInitComplete();
        }
        if (deviceState.getLastEventInfo() != null) {
            if (lastEventInfo == null) {
                lastEventInfo = deviceState.getLastEventInfo().clone();
            } else {
                lastEventInfo.mergeFrom(deviceState.getLastEventInfo());
            }
        }
        if (deviceState.getGetExtraInfoLastTimestamp() != null) {
            getExtraInfoLastTimestamp = deviceState.getExtraInfoLastTimestamp;
        }
        if (deviceState.getGetSystemStatusLastTimestamp() != null) {
            getSystemStatusLastTimestamp = deviceState.getSystemStatusLastTimestamp;
        }
        // The fail count is copied, not added to: merging a state with count 2 into one with count
        // 5 leaves 2.
        if (deviceState.getGetExtraInfoFailCount() != null) {
            getExtraInfoFailCount = deviceState.getGetExtraInfoFailCount();
        }
        if (deviceState.getSmtpState() != null) {
            if (smtpState == null) {
                smtpState = deviceState.getSmtpState().clone();
            } else {
                smtpState.mergeFrom(deviceState.getSmtpState());
            }
        }
        if (deviceState.getOsdState() != null) {
            if (osdState == null) {
                osdState = deviceState.getOsdState().clone();
            } else {
                osdState.mergeFrom(deviceState.getOsdState());
            }
        }
        if (deviceState.getAutoRebootEnable() != null) {
            autoRebootEnable = deviceState.getAutoRebootEnable();
        }
    }

    public void setAutoRebootEnable(String autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public void setDeviceAvatarLocalUrl(String deviceAvatarLocalUrl) {
        this.deviceAvatarLocalUrl = deviceAvatarLocalUrl;
    }

    public void setDeviceAvatarRemoteUrl(String deviceAvatarRemoteUrl) {
        this.deviceAvatarRemoteUrl = deviceAvatarRemoteUrl;
    }

    public void setDeviceFeatureInfo(DeviceFeatureInfo deviceFeatureInfo) {
        this.deviceFeatureInfo = deviceFeatureInfo;
    }

    /**
     * Setters store the given object itself; after setFirmwareInfo(x), a later mergeFrom updates x
     * in place through FirmwareInfo.mergeFrom, so the caller's x changes too.
     */
    public void setFirmwareInfo(FirmwareInfo firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    public void setGetExtraInfoFailCount(Integer getExtraInfoFailCount) {
        this.getExtraInfoFailCount = getExtraInfoFailCount;
    }

    public void setGetExtraInfoLastTimestamp(Long getExtraInfoLastTimestamp) {
        this.getExtraInfoLastTimestamp = getExtraInfoLastTimestamp;
    }

    public void setGetSystemStatusLastTimestamp(Long getSystemStatusLastTimestamp) {
        this.getSystemStatusLastTimestamp = getSystemStatusLastTimestamp;
    }

    public void setImageRotateState(Boolean imageRotateState) {
        this.imageRotateState = imageRotateState;
    }

    public void setInitComplete(Boolean initComplete) {
        isInitComplete = initComplete;
    }

    public void setLastEventInfo(LastEventInfo lastEventInfo) {
        this.lastEventInfo = lastEventInfo;
    }

    public void setLedEnable(Boolean ledEnable) {
        this.ledEnable = ledEnable;
    }

    public void setMuteAudio(Boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public void setOsdState(OsdState osdState) {
        this.osdState = osdState;
    }

    public void setSdcardState(SdcardState sdcardState) {
        this.sdcardState = sdcardState;
    }

    public void setSmtpState(SmtpState smtpState) {
        this.smtpState = smtpState;
    }

    public void setStorageRecordMode(String storageRecordMode) {
        this.storageRecordMode = storageRecordMode;
    }

    public void setSystemStatus(String systemStatus) {
        this.systemStatus = systemStatus;
    }

    public void setTimezoneState(TimezoneState timezoneState) {
        this.timezoneState = timezoneState;
    }

    public void setVideoQualityMode(VideoQualityMode videoQualityMode) {
        this.videoQualityMode = videoQualityMode;
    }

    public void setWirelessState(WirelessState wirelessState) {
        this.wirelessState = wirelessState;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString and null fields as null; the two
        // last-timestamp fields are not included.
        return "DeviceState{" +
            "isInitComplete" + (isInitComplete == null ? null : isInitComplete.booleanValue()) +
            "sdcardState=" + (sdcardState == null ? null : sdcardState.toString()) +
            ", wirelessState=" + (wirelessState == null ? null : wirelessState.toString()) +
            ", firmwareInfo=" + (firmwareInfo == null ? null : firmwareInfo.toString()) +
            ", systemStatus='" + systemStatus + '\'' +
            ", deviceAvatarLocalUrl='" + deviceAvatarLocalUrl + '\'' +
            ", deviceAvatarRemoteUrl='" + deviceAvatarRemoteUrl + '\'' +
            ", deviceFeatureInfo=" + (deviceFeatureInfo == null ? null : deviceFeatureInfo.toString()) +
            ", timezoneState=" + (timezoneState == null ? null : timezoneState.toString()) +
            ", ledEnable=" + ledEnable +
            ", storageRecordMode='" + storageRecordMode + '\'' +
            ", dayNightMode=" + dayNightMode +
            ", imageRotateState=" + imageRotateState +
            ", videoQualityMode=" + videoQualityMode +
            ", isMuteAudio=" + isMuteAudio +
            ", getExtraInfoFailCount=" + getExtraInfoFailCount +
            ",lastEventInfo" + (lastEventInfo == null ? null : lastEventInfo.toString()) +
            ",smtpState" + (smtpState == null ? null : smtpState.toString()) +
            ",osdState" + (osdState == null ? null : osdState.toString()) +
            ",autoRebootEnable" + (autoRebootEnable == null ? null : autoRebootEnable) +
            '}';
    }

    @Override
    public DeviceState clone() {
        DeviceState deviceState = new DeviceState();
        // Nested objects are cloned so later merges into the copy do not reach this instance.
        if (this.sdcardState != null) {
            deviceState.setSdcardState(this.sdcardState.clone());
        }
        if (this.wirelessState != null) {
            deviceState.setWirelessState(this.wirelessState.clone());
        }

        // String fields are shared with the original; Java strings cannot change, so sharing them
        // is enough.
        if(this.systemStatus != null){
            deviceState.setSystemStatus(this.systemStatus);
        }

        if (this.firmwareInfo != null) {
            deviceState.setFirmwareInfo(this.firmwareInfo.clone());
        }

        if (this.deviceAvatarLocalUrl != null) {
            deviceState.setDeviceAvatarLocalUrl(this.deviceAvatarLocalUrl);
        }

        if (this.deviceFeatureInfo != null) {
            deviceState.setDeviceFeatureInfo(this.deviceFeatureInfo.clone());
        }

        if (this.ledEnable != null) {
            deviceState.setLedEnable(this.ledEnable);
        }
        if (this.timezoneState != null) {
            deviceState.setTimezoneState(this.timezoneState.clone());
        }
        if (this.storageRecordMode != null) {
            deviceState.setStorageRecordMode(this.storageRecordMode);
        }
        if (this.deviceAvatarRemoteUrl != null) {
            deviceState.setDeviceAvatarRemoteUrl(this.deviceAvatarRemoteUrl);
        }

        if (this.dayNightMode != null) {
            deviceState.setDayNightMode(this.dayNightMode);
        }

        if (this.imageRotateState != null) {
            deviceState.setImageRotateState(this.imageRotateState);
        }

        if (this.isMuteAudio != null) {
            deviceState.setMuteAudio(this.isMuteAudio);
        }

        if (this.videoQualityMode != null) {
            deviceState.setVideoQualityMode(this.videoQualityMode);
        }

        if (this.isInitComplete != null) {
            deviceState.setInitComplete(this.isInitComplete);
        }
        if (this.lastEventInfo != null) {
            deviceState.setLastEventInfo(this.lastEventInfo.clone());
        }

        if (this.getExtraInfoLastTimestamp != null) {
            deviceState.setGetExtraInfoLastTimestamp(this.getExtraInfoLastTimestamp);
        }

        if (this.getSystemStatusLastTimestamp != null) {
            deviceState.setGetSystemStatusLastTimestamp(this.getSystemStatusLastTimestamp);
        }

        if (this.getExtraInfoFailCount != null) {
            deviceState.setGetExtraInfoFailCount(this.getExtraInfoFailCount);
        }

        if (this.smtpState != null) {
            deviceState.setSmtpState(this.smtpState.clone());
        }

        if (this.osdState != null) {
            deviceState.setOsdState(this.osdState.clone());
        }

        if (this.autoRebootEnable != null) {
            deviceState.setAutoRebootEnable(this.autoRebootEnable);
        }
        return deviceState;
    }

}
