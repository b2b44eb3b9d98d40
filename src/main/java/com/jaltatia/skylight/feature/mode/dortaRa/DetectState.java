package com.jaltatia.skylight.feature.mode.dortaRa;

/**
 * Per-camera state of a detect settings send, keyed by MAC.
 */
public class DetectState {
    /**
     * Commands still to send for a mode. All start true; each is cleared when its command
     * succeeds, so a retry sends only the rest.
     */
    public boolean motionDetect;
    public boolean soundDetect;
    public boolean motionTracking;
    public boolean motionSensitivity;
    public boolean motionArea;
    public boolean soundSensitivity;
    public boolean soundThreshold;
    public boolean scheduleEnable;
    public boolean schedule;
    public boolean appNotification;
    public boolean cryDetect;
    public boolean emailNotification;
    public boolean smtpConfig;

    /**
     * Settings edited on the detect settings screen. A switch flips its flag, so switching back
     * leaves it unchanged.
     */
    public boolean motionDetectChanged;
    public boolean soundDetectChanged;
    public boolean cryDetectChanged;
    public boolean appNotifyChanged;
    public boolean emailNotifyChanged;
    public boolean scheduleEnableChanged;
    public boolean scheduleListChanged;
    public boolean motionTrackingChanged;
    public boolean detectRegionChanged;
    public boolean motionSensitivityChanged;
    public boolean soundSensitivityChanged;
    public boolean soundThresholdChanged;
    public boolean smtpChanged;

    /**
     * Whether the camera's settings were requested, and whether each editor was visited.
     */
    public boolean settingsLoaded;
    public boolean motionInitialized;
    public boolean soundInitialized;
    public boolean scheduleInitialized;
}
