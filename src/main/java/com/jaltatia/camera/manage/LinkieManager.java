/*
 * Caches camera module descriptions in a static map keyed by a model, hardware and software string
 * built by buildModelKey. Lookups derive that key from a device's model and versions, and both
 * reads and writes clone, so map entries are not shared with callers. putCameraModules also hands
 * each new entry to a background task, and the first getInstance call starts a CacheInitTask
 * thread. mergeModules and compareVersion are helpers for combining module sets and ordering
 * dotted version strings.
 */
package com.jaltatia.camera.manage;

import app.animation.BackgroundTask;
import app.onboarding.CacheInitTask;

import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;

import java.util.concurrent.ConcurrentHashMap;

public class LinkieManager {

    /**
     * Static and concurrent, so it is shared by all instances and can be read and written from
     * several threads without extra locking.
     */
    public static final ConcurrentHashMap<String, CameraModules> modulesCache = new ConcurrentHashMap<>();

    public static LinkieManager instance;

    public UserContext userContext;

    public LinkieManager() {

    }

    /**
     * Uses the same key as getCameraModules, so true means getCameraModules returns a cached copy
     * rather than an empty default.
     */
    public static boolean hasCameraModules(DeviceContext deviceContext) {
        if (deviceContext == null) return false;

        String key = buildModelKey(deviceContext.getModel(), deviceContext.getHardwareVersion(), deviceContext.getSoftwareVersion());
        return modulesCache.get(key) != null;
    }

    public static CameraModules getCameraModules(DeviceContext deviceContext) {
        if (deviceContext == null) return new CameraModules();

        final String key = buildModelKey(deviceContext.getModel(), deviceContext.getHardwareVersion(), deviceContext.getSoftwareVersion());
        final CameraModules modules = modulesCache.get(key);
        // Never returns null: a miss or a null device yields a new empty CameraModules.
        return modules == null ? new CameraModules() : modules.clone();
    }

    public static void putCameraModules(final String cacheKey, final CameraModules modules) {
        // The map stores a clone while the background task receives the caller's modules object,
        // which must not be null.
        modulesCache.put(cacheKey, modules.clone());
        new Thread(new BackgroundTask(cacheKey, modules, 7, false)).start();
    }

    public static LinkieManager getInstance(UserContext userContext) {
        if (instance == null) {
            synchronized (LinkieManager.class) {
                if (instance == null) {
                    LinkieManager manager = new LinkieManager();
                    manager.userContext = userContext;
                    // The init thread starts only when this call creates the instance; later calls
                    // just replace the userContext.
                    new Thread(new CacheInitTask(1)).start();
                    instance = manager;
                } else {
                    instance.setUserContext(userContext);
                }
            }
        } else {
            instance.setUserContext(userContext);
        }
        return instance;
    }

    /**
     * Builds model_hardware_software, except that the five listed models on firmware below their
     * listed threshold all share the key model_1.0_Default, so they resolve to one cached entry
     * whatever their hardware and full firmware string.
     */
    public static String buildModelKey(DeviceModel model, String hardwareVersion, String softwareVersion) {
        model = model == null ? DeviceModel.CAMERA_OTHER : model;
        hardwareVersion = hardwareVersion == null ? "1.0" : hardwareVersion;
        softwareVersion = softwareVersion == null ? "Default" : softwareVersion;

        String modelName = model.toString();

        StringBuilder keyBuilder = new StringBuilder();
        // subVersion is the part used for comparison: Default becomes 0, and a trimmed string
        // containing a space keeps only its first token, so 1.1.5 build 7 becomes 1.1.5.
        String subVersion = "Default".equals(softwareVersion) ? "0"
                : softwareVersion.trim().contains(" ") ? softwareVersion.trim().split(" ")[0] : softwareVersion;
        // Example: a listed model with threshold 1.2.0 and subVersion 1.1.5 compares 1-1=0, then
        // 1-2=-1, so the key is model_1.0_Default; Default software gives subVersion 0, which is
        // below every threshold here, so it collapses too, while unlisted models always get the
        // full key.
        if (("NC200".equals(modelName) && compareVersion(subVersion, "2.2.0") < 0)
                || ("NC210".equals(modelName) && compareVersion(subVersion, "1.0.5") < 0)
                || ("NC220".equals(modelName) && compareVersion(subVersion, "1.2.0") < 0)
                || ("NC230".equals(modelName) && compareVersion(subVersion, "1.1.0") < 0)
                || ("NC250".equals(modelName) && compareVersion(subVersion, "1.1.0") < 0)
        ) {
            keyBuilder
                    .append(modelName)
                    .append("_")
                    .append("1.0")
                    .append("_")
                    .append("Default");
        } else {
            keyBuilder
                    .append(modelName)
                    .append("_")
                    .append(hardwareVersion)
                    .append("_")
                    .append(softwareVersion);
        }

        return keyBuilder.toString();
    }

    /**
     * 将sameKeyModules中非空的模块复制到newerModules
     */
    public static void mergeModules(CameraModules sameKeyModules, CameraModules newerModules) {
        // Reads from a clone of sameKeyModules; each non-null module there overwrites the matching
        // one in newerModules and a null one leaves it in place, so sameKeyModules wins wherever
        // it has data.
        sameKeyModules = sameKeyModules.clone();

        if (sameKeyModules.getCloud() != null) {
            newerModules.setCloud(sameKeyModules.getCloud());
        }

        if (sameKeyModules.getDateTime() != null) {
            newerModules.setDateTime(sameKeyModules.getDateTime());
        }

        if (sameKeyModules.getDayNight() != null) {
            newerModules.setDayNight(sameKeyModules.getDayNight());
        }

        if (sameKeyModules.getDelivery() != null) {
            newerModules.setDelivery(sameKeyModules.getDelivery());
        }

        if (sameKeyModules.getLed() != null) {
            newerModules.setLed(sameKeyModules.getLed());
        }

        if (sameKeyModules.getLiveStream() != null) {
            newerModules.setLiveStream(sameKeyModules.getLiveStream());
        }

        if (sameKeyModules.getMotionDetect() != null) {
            newerModules.setMotionDetect(sameKeyModules.getMotionDetect());
        }

        if (sameKeyModules.getMotionTracking() != null) {
            newerModules.setMotionTracking(sameKeyModules.getMotionTracking());
        }

        if (sameKeyModules.getNetwork() != null) {
            newerModules.setNetwork(sameKeyModules.getNetwork());
        }

        if (sameKeyModules.getSchedule() != null) {
            newerModules.setSchedule(sameKeyModules.getSchedule());
        }

        if (sameKeyModules.getPtz() != null) {
            newerModules.setPtz(sameKeyModules.getPtz());
        }

        if (sameKeyModules.getSdCard() != null) {
            newerModules.setSdCard(sameKeyModules.getSdCard());
        }

        if (sameKeyModules.getSoundDetect() != null) {
            newerModules.setSoundDetect(sameKeyModules.getSoundDetect());
        }

        if (sameKeyModules.getCryingDetect() != null) {
            newerModules.setCryingDetect(sameKeyModules.getCryingDetect());
        }

        if (sameKeyModules.getSpeaker() != null) {
            newerModules.setSpeaker(sameKeyModules.getSpeaker());
        }

        if (sameKeyModules.getStorage() != null) {
            newerModules.setStorage(sameKeyModules.getStorage());
        }

        if (sameKeyModules.getVideoControl() != null) {
            newerModules.setVideoControl(sameKeyModules.getVideoControl());
        }

        if (sameKeyModules.getUpgrade() != null) {
            newerModules.setUpgrade(sameKeyModules.getUpgrade());
        }

        if (sameKeyModules.getSystem() != null) {
            newerModules.setSystem(sameKeyModules.getSystem());
        }
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }

    /**
     * Compares dot-separated integer components up to the shorter length and returns the first
     * non-zero difference, not just its sign: 1.10 against 1.2 gives 8. Extra trailing components
     * are ignored, so 1.2 against 1.2.0 gives 0, and a non-numeric component makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1.equals(v2)) {
            return 0;
        }

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        for (int i = 0; i < minLength; ++i) {
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }

        return diff;
    }
}
