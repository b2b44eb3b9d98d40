/*
 * Keeps each device's home-mode and away-mode detection and notification settings in a
 * process-wide cache that fills on demand and can be backed by a disk callback. The getters read
 * through getModeConfig, which takes the cached entry, else what the callback loads, else freshly
 * built defaults that it also persists, and always returns a deep copy. Every setter builds a
 * config holding only the field being changed and passes it to saveModeConfig. That method first
 * forces the entry into the cache, merges the partial config into it and persists the merged
 * whole. The typed getters each pull a fresh copy and pick the home or away branch by
 * DeviceModeType.
 */
package com.jaltatia.mode.config.manage;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.AwayMode;
import com.jaltatia.mode.config.CryDetect;
import com.jaltatia.mode.config.Detect;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.HomeMode;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.MotionDetect;
import com.jaltatia.mode.config.Notification;
import com.jaltatia.mode.config.SoundDetect;
import com.jaltatia.mode.config.v2.ModeConfigV2;

import java.util.HashMap;

/**
 * The shared instance comes from getInstance. The three cache methods are synchronized on it; the
 * typed getters and setters are not, but each reaches the cache only through those methods.
 */
public class DeviceModeConfigManager {

    /**
     * Cache keyed by device id, and the setters use the MAC address as that id. getModeConfig adds
     * an entry on first access and removeModeConfigInstance drops it.
     */
    public HashMap<String, ModeConfig> modeConfigs;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built manager.
     */
    public static volatile DeviceModeConfigManager instance;
    /**
     * May be null, in which case configs live only in memory: nothing is loaded, persisted or
     * deleted on disk.
     */
    public ModeConfigDiskCacheCallback diskCacheCallback;

    /**
     * getModeConfig hands saveModeConfig a deep copy, while saveModeConfig hands it the cached
     * object itself.
     */
    public interface ModeConfigDiskCacheCallback {

        void moveDevicesToPublic();
        /**
         * A null result makes getModeConfig fall back to freshly built defaults; a returned
         * ModeConfigV2 is stored in the cache under the ModeConfig type.
         */
        ModeConfigV2 loadModeConfig(String deviceId);
        /**
         * Called with a copy of the defaults when a device's config is first built, and with the
         * cached, merged object after each saveModeConfig.
         */
        void saveModeConfig(String deviceId, ModeConfig modeConfig);
        void restoreDevicesToAccount();
        /**
         * Invoked by removeModeConfigInstance.
         */
        void deleteDeviceModeConfig(String deviceId);
    }

    public interface ModeConfigActiveCallback {
    }

    /**
     * The first check skips locking once the instance exists. The second, made under the class
     * lock, stops two racing threads from each creating a manager.
     */
    public static DeviceModeConfigManager getInstance() {

        if (instance == null) {

            synchronized (DeviceModeConfigManager.class) {

                if (instance == null) {

                    // The map is set on a local before assignment to instance, so no thread can
                    // see the instance with a null cache.
                    DeviceModeConfigManager manager = new DeviceModeConfigManager();
                    manager.modeConfigs = new HashMap<>();
                    instance = manager;
                }
            }
        }

        return instance;
    }

    public void setModeConfigDiskCacheCallback(ModeConfigDiskCacheCallback diskCacheCallback) {

        this.diskCacheCallback = diskCacheCallback;
    }

    /**
     * Builds new objects on each call, so a caller may change the result without affecting later
     * defaults. Home mode starts with motion, sound and cry detection and both notifications off,
     * both sensitivities at medium and the threshold at normal; no SMTP state is set.
     */
    public static HomeMode defaultHomeMode() {

        HomeMode homeMode = new HomeMode();
        com.jaltatia.mode.config.Detect homeModeDetect = new com.jaltatia.mode.config.Detect();
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setEnable(Boolean.FALSE);
        motionDetect.setMotionTracking(Boolean.FALSE);
        motionDetect.setSensitivity("medium");
        // Same region values as the away default, but a separate array on each call.
        motionDetect.setDetectRegion(new Integer[] {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0});
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setEnable(Boolean.FALSE);
        soundDetect.setThreshold("normal");
        soundDetect.setSensitivity("medium");
        soundDetect.setAutoThreshold(false);
        homeModeDetect.setMotionDetect(motionDetect);
        homeModeDetect.setSoundDetect(soundDetect);
        CryDetect cryDetect = new CryDetect();
        cryDetect.setEnable(false);
        homeModeDetect.setCryDetect(cryDetect);
        homeMode.setDetect(homeModeDetect);
        Notification notification = new Notification();
        notification.setEmailNotification(Boolean.FALSE);
        notification.setAppNotification(Boolean.FALSE);
        homeMode.setNotification(notification);
        return homeMode;
    }

    /**
     * Unlike the home default, this enables motion and sound detection and both notifications,
     * with sound sensitivity high and threshold noisy; cry detection stays off.
     */
    public static AwayMode defaultAwayMode() {

        AwayMode awayMode = new AwayMode();
        com.jaltatia.mode.config.Detect awayModeDetect = new com.jaltatia.mode.config.Detect();
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setEnable(Boolean.TRUE);
        motionDetect.setMotionTracking(Boolean.FALSE);
        motionDetect.setSensitivity("medium");
        motionDetect.setDetectRegion(new Integer[] {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0});
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setEnable(Boolean.TRUE);
        soundDetect.setThreshold("noisy");
        soundDetect.setSensitivity("high");
        soundDetect.setAutoThreshold(false);
        awayModeDetect.setMotionDetect(motionDetect);
        awayModeDetect.setSoundDetect(soundDetect);
        CryDetect cryDetect = new CryDetect();
        cryDetect.setEnable(false);
        awayModeDetect.setCryDetect(cryDetect);
        awayMode.setDetect(awayModeDetect);
        Notification notification = new Notification();
        notification.setEmailNotification(Boolean.TRUE);
        notification.setAppNotification(Boolean.TRUE);
        awayMode.setNotification(notification);
        return awayMode;
    }

    // Returns a copy, so callers cannot change the cached config
    public final synchronized ModeConfig getModeConfig(String deviceId) {

        // Lookup order is cache, then disk, then defaults. Only a miss on both of the first two
        // writes anything to disk.
        ModeConfig modeConfig = modeConfigs.get(deviceId);
        if (modeConfig == null) {

            modeConfig = diskCacheCallback != null ? diskCacheCallback.loadModeConfig(deviceId) : null;
            if (modeConfig == null) {

                modeConfig = new ModeConfig();
                modeConfig.setHomeMode(defaultHomeMode());
                modeConfig.setAwayMode(defaultAwayMode());
                if (diskCacheCallback != null) {

                    // Only newly built defaults are written here; a config that came from
                    // loadModeConfig is cached without being saved back.
                    diskCacheCallback.saveModeConfig(deviceId, modeConfig.deepCopy());
                }
            }
            // Caching whichever source supplied the config means the next call for this id skips
            // both the callback and default building.
            modeConfigs.put(deviceId, modeConfig);
        }

        // The copy is made on the first call as well, so even the caller that triggered loading
        // never holds the cached object.
        return modeConfig.deepCopy();
    }

    // Merges a partial config into the cached one and persists the result
    public final synchronized void saveModeConfig(String deviceId, ModeConfig modeConfig) {

        // Loads the disk copy or the defaults into the cache first, so the partial config is
        // merged rather than stored as it is.
        getModeConfig(deviceId);
        // Reads the map directly rather than through getModeConfig, because the merge must change
        // the cached object, not a copy.
        ModeConfig currentModeConfig = modeConfigs.get(deviceId);
        if (currentModeConfig == null) {

            modeConfigs.put(deviceId, modeConfig.deepCopy());
        } else {

            currentModeConfig.merge(modeConfig);
        }

        if (diskCacheCallback != null) {

            // Persists the whole merged entry, not the partial input. Example:
            // setEmailNotification(true, id, HOME_MODE) sends a config holding only the home email
            // flag. For a new device, getModeConfig first caches defaults with that flag false,
            // merge folds in the new flag, and the callback receives the full config.
            diskCacheCallback.saveModeConfig(deviceId, modeConfigs.get(deviceId));
        }
    }

    /**
     * Forgets a device's config, in memory and on disk.
     */
    public final synchronized void removeModeConfigInstance(String deviceId) {

        // Disk is cleared too, so the next getModeConfig for this id finds nothing in either place
        // and builds fresh defaults, saving them when a callback is set.
        modeConfigs.remove(deviceId);
        if (diskCacheCallback != null) {

            diskCacheCallback.deleteDeviceModeConfig(deviceId);
        }
    }

    /**
     * Any type other than HOME_MODE, including null, reads the away-mode settings.
     */
    public final boolean isEmailNotificationEnabled(DeviceModeType deviceModeType, String deviceId) {

        boolean emailNotificationEnabled;

        // As in every getter here, a first call for an unknown device loads or builds its config
        // and may persist defaults.
        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            Notification homeNotification = modeConfig.getHomeMode().getNotification();
            emailNotificationEnabled = homeNotification.getEmailNotification();
        } else {

            Notification awayNotification = modeConfig.getAwayMode().getNotification();
            emailNotificationEnabled = awayNotification.getEmailNotification();
        }

        return emailNotificationEnabled;
    }

    /**
     * Only HOME_MODE and AWAY_MODE save anything; any other value returns without change.
     * macAddress is the cache key, so getters must pass the same string as deviceId to see the
     * change.
     */
    public final void setEmailNotification(boolean enabled, String macAddress, DeviceModeType modeType) {

        // Carries nothing but one mode's email flag and relies on saveModeConfig merging it into
        // the cached entry rather than storing it as it is.
        ModeConfig modeConfig = new ModeConfig();
        Notification notification = new Notification();
        notification.setEmailNotification(enabled);
        if (DeviceModeType.HOME_MODE == modeType) {

            HomeMode homeMode = new HomeMode();
            homeMode.setNotification(notification);
            modeConfig.setHomeMode(homeMode);
            saveModeConfig(macAddress, modeConfig);
        } else if (DeviceModeType.AWAY_MODE == modeType) {

            AwayMode awayMode = new AwayMode();
            awayMode.setNotification(notification);
            modeConfig.setAwayMode(awayMode);
            saveModeConfig(macAddress, modeConfig);
        }
    }

    /**
     * Neither built-in default sets an SMTP state, so this returns whatever the stored
     * Notification holds.
     */
    public final SmtpState getSmtpState(DeviceModeType deviceModeType, String deviceId) {

        SmtpState smtpState;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            Notification homeNotification = modeConfig.getHomeMode().getNotification();
            smtpState = homeNotification.getSmtpState();
        } else {

            Notification awayNotification = modeConfig.getAwayMode().getNotification();
            smtpState = awayNotification.getSmtpState();
        }

        return smtpState;
    }

    /**
     * Any type other than HOME_MODE reads the away detect section; a missing cry-detect section
     * counts as disabled.
     */
    public final boolean isCryDetectEnabled(DeviceModeType deviceModeType, String deviceId) {
        ModeConfig modeConfig = getModeConfig(deviceId);
        com.jaltatia.mode.config.Detect detect = DeviceModeType.HOME_MODE == deviceModeType ?
                modeConfig.getHomeMode().getDetect() : modeConfig.getAwayMode().getDetect();
        return detect.getCryDetect() != null ? detect.getCryDetect().getEnable() : false;
    }

    public final boolean isMotionDetectEnabled(DeviceModeType deviceModeType, String deviceId) {

        boolean motionDetectEnabled;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            motionDetectEnabled = homeDetect.getMotionDetect().getEnable();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            motionDetectEnabled = awayDetect.getMotionDetect().getEnable();
        }

        return motionDetectEnabled;
    }

    /**
     * The stored string is mapped back through Sensitivity.fromValue, which pairs with
     * setMotionSensitivity storing sensitivity.getValue(). Both defaults store medium for motion.
     */
    public final Sensitivity getMotionSensitivity(DeviceModeType deviceModeType, String deviceId) {

        String sensitivity;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            sensitivity = homeDetect.getMotionDetect().getSensitivity();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            sensitivity = awayDetect.getMotionDetect().getSensitivity();
        }

        return Sensitivity.fromValue(sensitivity);
    }

    /**
     * Keys the save by deviceContext.getMacAddress(). Only HOME_MODE and AWAY_MODE are acted on.
     */
    public final void setMotionSensitivity(Sensitivity sensitivity, DeviceContext deviceContext, DeviceModeType deviceModeType) {

        ModeConfig modeConfig = new ModeConfig();
        // Only the sensitivity is set; region, tracking and enable flags come from the cached
        // entry through the merge.
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setSensitivity(sensitivity.getValue());
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            HomeMode homeMode = new HomeMode();
            com.jaltatia.mode.config.Detect homeDet = new com.jaltatia.mode.config.Detect();
            homeDet.setMotionDetect(motionDetect);
            homeMode.setDetect(homeDet);
            modeConfig.setHomeMode(homeMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        } else if (DeviceModeType.AWAY_MODE == deviceModeType) {

            AwayMode awayMode = new AwayMode();
            com.jaltatia.mode.config.Detect awayDet = new com.jaltatia.mode.config.Detect();
            awayDet.setMotionDetect(motionDetect);
            awayMode.setDetect(awayDet);
            modeConfig.setAwayMode(awayMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        }
    }

    /**
     * Returns the region array held by the copy from getModeConfig; both defaults hold the same
     * values.
     */
    public final Integer[] getDetectRegion(DeviceModeType deviceModeType, String deviceId) {

        Integer[] detectRegions;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect detect = modeConfig.getHomeMode().getDetect();
            detectRegions = detect.getMotionDetect().getDetectRegion();
        } else {

            com.jaltatia.mode.config.Detect detect = modeConfig.getAwayMode().getDetect();
            detectRegions = detect.getMotionDetect().getDetectRegion();
        }

        return detectRegions;
    }

    /**
     * Off in both built-in defaults until changed.
     */
    public final boolean isMotionTrackingEnabled(DeviceModeType deviceModeType, String deviceId) {

        boolean motionTrackingEnabled;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            motionTrackingEnabled = homeDetect.getMotionDetect().getMotionTracking();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            motionTrackingEnabled = awayDetect.getMotionDetect().getMotionTracking();
        }

        return motionTrackingEnabled;
    }

    /**
     * The defaults differ by mode: off at home, on when away.
     */
    public final boolean isSoundDetectEnabled(DeviceModeType deviceModeType, String deviceId) {

        boolean soundDetectEnabled;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            soundDetectEnabled = homeDetect.getSoundDetect().getEnable();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            soundDetectEnabled = awayDetect.getSoundDetect().getEnable();
        }

        return soundDetectEnabled;
    }

    /**
     * Maps the stored name through SoundThreshold.fromName, the counterpart of setSoundThreshold
     * storing threshold.getName(). The defaults are normal at home and noisy away.
     */
    public final SoundThreshold getSoundThreshold(DeviceModeType deviceModeType, String deviceId) {

        String threshold;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            threshold = homeDetect.getSoundDetect().getThreshold();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            threshold = awayDetect.getSoundDetect().getThreshold();
        }

        return SoundThreshold.fromName(threshold);
    }

    /**
     * Carries only the threshold name, so the sound section's other settings stay as cached after
     * the merge.
     */
    public final void setSoundThreshold(SoundThreshold threshold, DeviceContext deviceContext, DeviceModeType deviceModeType) {

        ModeConfig modeConfig = new ModeConfig();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setThreshold(threshold.getName());
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            HomeMode homeMode = new HomeMode();
            com.jaltatia.mode.config.Detect homeDet = new com.jaltatia.mode.config.Detect();
            homeDet.setSoundDetect(soundDetect);
            homeMode.setDetect(homeDet);
            modeConfig.setHomeMode(homeMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        } else if (DeviceModeType.AWAY_MODE == deviceModeType) {

            AwayMode awayMode = new AwayMode();
            com.jaltatia.mode.config.Detect awayDet = new com.jaltatia.mode.config.Detect();
            awayDet.setSoundDetect(soundDetect);
            awayMode.setDetect(awayDet);
            modeConfig.setAwayMode(awayMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        }
    }

    /**
     * Reads true when the mode has no sound section or its auto flag is null, while both built-in
     * defaults store false. A config missing the flag therefore behaves differently from a fresh
     * default. The initial true is overwritten on both branches.
     */
    public final boolean isAutoThreshold(DeviceModeType deviceModeType, String deviceId) {
        boolean autoThreshold = true;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {
            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            SoundDetect soundDetect = homeDetect.getSoundDetect();
            autoThreshold = soundDetect == null ? true :
                    (soundDetect.getAutoThreshold() == null ? true : soundDetect.getAutoThreshold());
        } else {
            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            SoundDetect soundDetect = awayDetect.getSoundDetect();
            autoThreshold = soundDetect == null ? true :
                    (soundDetect.getAutoThreshold() == null ? true : soundDetect.getAutoThreshold());
        }
        return autoThreshold;
    }

    /**
     * Sets only the auto flag; the stored threshold string is left as it was.
     */
    public final void setAutoThreshold(boolean autoThreshold, DeviceContext deviceContext, DeviceModeType deviceModeType) {
        ModeConfig modeConfig = new ModeConfig();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setAutoThreshold(autoThreshold);
        if (DeviceModeType.HOME_MODE == deviceModeType) {
            HomeMode homeMode = new HomeMode();
            com.jaltatia.mode.config.Detect homeDet = new com.jaltatia.mode.config.Detect();
            homeDet.setSoundDetect(soundDetect);
            homeMode.setDetect(homeDet);
            modeConfig.setHomeMode(homeMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        } else if (DeviceModeType.AWAY_MODE == deviceModeType) {
            AwayMode awayMode = new AwayMode();
            com.jaltatia.mode.config.Detect awayDet = new com.jaltatia.mode.config.Detect();
            awayDet.setSoundDetect(soundDetect);
            awayMode.setDetect(awayDet);
            modeConfig.setAwayMode(awayMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        }
    }

    /**
     * The defaults give medium at home and high away.
     */
    public final Sensitivity getSoundSensitivity(DeviceModeType deviceModeType, String deviceId) {

        String sensitivity;

        ModeConfig modeConfig = getModeConfig(deviceId);
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            com.jaltatia.mode.config.Detect homeDetect = modeConfig.getHomeMode().getDetect();
            sensitivity = homeDetect.getSoundDetect().getSensitivity();
        } else {

            com.jaltatia.mode.config.Detect awayDetect = modeConfig.getAwayMode().getDetect();
            sensitivity = awayDetect.getSoundDetect().getSensitivity();
        }

        return Sensitivity.fromValue(sensitivity);
    }

    /**
     * Writes only the sound section's sensitivity; motion sensitivity is a separate field changed
     * through setMotionSensitivity.
     */
    public final void setSoundSensitivity(Sensitivity sensitivity, DeviceContext deviceContext, DeviceModeType deviceModeType) {

        ModeConfig modeConfig = new ModeConfig();
        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setSensitivity(sensitivity.getValue());
        if (DeviceModeType.HOME_MODE == deviceModeType) {

            HomeMode homeMode = new HomeMode();
            com.jaltatia.mode.config.Detect homeDet = new com.jaltatia.mode.config.Detect();
            homeDet.setSoundDetect(soundDetect);
            homeMode.setDetect(homeDet);
            modeConfig.setHomeMode(homeMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        } else if (DeviceModeType.AWAY_MODE == deviceModeType) {

            AwayMode awayMode = new AwayMode();
            com.jaltatia.mode.config.Detect awayDet = new com.jaltatia.mode.config.Detect();
            awayDet.setSoundDetect(soundDetect);
            awayMode.setDetect(awayDet);
            modeConfig.setAwayMode(awayMode);
            saveModeConfig(deviceContext.getMacAddress(), modeConfig);
        }
    }
}
