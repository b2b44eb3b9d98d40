/*
 * Tests of the DeviceModeConfigManager singleton over an in-memory disk cache: a map holds the
 * saved configs and a list records deletions. Each test clears the static instance first so the
 * manager's memory starts empty, and some clear it again mid-test to force reads through the disk
 * callback.
 */
package com.jaltatia.mode.config.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.v2.ModeConfigV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The per-camera home/away settings: defaults, partial updates, the disk cache and forgetting a camera.
 */
public class DeviceModeConfigManagerTest {
    private static final String MAC = "50:C7:BF:00:00:01";

    private final Map<String, ModeConfig> disk = new HashMap<>();
    private final List<String> deleted = new ArrayList<>();
    private DeviceModeConfigManager manager;
    private DeviceContextImpl camera;

    @Before
    public void setUp() {
        // The singleton outlives a test, so nulling it here gives each test a fresh manager with
        // no cached configs.
        DeviceModeConfigManager.instance = null;
        manager = DeviceModeConfigManager.getInstance();
        manager.setModeConfigDiskCacheCallback(new DeviceModeConfigManager.ModeConfigDiskCacheCallback() {
            public void moveDevicesToPublic() {
            }

            public ModeConfigV2 loadModeConfig(String deviceId) {
                ModeConfig stored = disk.get(deviceId);
                // Each load wraps the stored config in a new ModeConfigV2, so the manager never
                // receives the map's own object.
                return stored == null ? null : new ModeConfigV2(stored);
            }

            public void saveModeConfig(String deviceId, ModeConfig modeConfig) {
                // Saving keeps deepCopy's result instead of the manager's own object.
                disk.put(deviceId, modeConfig.deepCopy());
            }

            public void restoreDevicesToAccount() {
            }

            public void deleteDeviceModeConfig(String deviceId) {
                deleted.add(deviceId);
                disk.remove(deviceId);
            }
        });
        camera = new DeviceContextImpl();
        camera.setMacAddress(MAC);
    }

    @Test
    public void unknownCameraGetsTheDefaultsAndTheyAreStored() {
        // A camera with no stored config reads as motion detection off and medium sensitivity, and
        // that first read writes those defaults to disk.
        assertFalse(manager.isMotionDetectEnabled(DeviceModeType.HOME_MODE, MAC));
        assertEquals(Sensitivity.MEDIUM, manager.getMotionSensitivity(DeviceModeType.AWAY_MODE, MAC));
        assertTrue(disk.containsKey(MAC));
    }

    @Test
    public void aSetterChangesOneModeAndSurvivesACacheMiss() {
        manager.getModeConfig(MAC);
        manager.setMotionSensitivity(Sensitivity.HIGH, camera, DeviceModeType.HOME_MODE);
        manager.setSoundSensitivity(Sensitivity.LOW, camera, DeviceModeType.AWAY_MODE);

        assertEquals(Sensitivity.HIGH, manager.getMotionSensitivity(DeviceModeType.HOME_MODE, MAC));
        assertEquals(Sensitivity.MEDIUM, manager.getMotionSensitivity(DeviceModeType.AWAY_MODE, MAC));
        assertEquals(Sensitivity.LOW, manager.getSoundSensitivity(DeviceModeType.AWAY_MODE, MAC));

        // getModeConfig hands back a copy: setting it to low leaves the manager's HOME_MODE value
        // at HIGH.
        ModeConfig copy = manager.getModeConfig(MAC);
        copy.getHomeMode().getDetect().getMotionDetect().setSensitivity("low");
        assertEquals(Sensitivity.HIGH, manager.getMotionSensitivity(DeviceModeType.HOME_MODE, MAC));

        // A new instance with the same callback has an empty memory, so HIGH here can only come
        // from what the setter saved.
        DeviceModeConfigManager.instance = null;
        DeviceModeConfigManager reloaded = DeviceModeConfigManager.getInstance();
        reloaded.setModeConfigDiskCacheCallback(manager.diskCacheCallback);
        assertEquals(Sensitivity.HIGH, reloaded.getMotionSensitivity(DeviceModeType.HOME_MODE, MAC));
    }

    @Test
    public void aSetterBeforeAnyReadKeepsTheStoredSettings() {
        // The setter runs before any read for this camera, and the next manager's setter must
        // merge into the stored config instead of replacing it with defaults.
        manager.setMotionSensitivity(Sensitivity.HIGH, camera, DeviceModeType.HOME_MODE);
        DeviceModeConfigManager.instance = null;
        DeviceModeConfigManager reloaded = DeviceModeConfigManager.getInstance();
        reloaded.setModeConfigDiskCacheCallback(manager.diskCacheCallback);
        reloaded.setSoundSensitivity(Sensitivity.LOW, camera, DeviceModeType.AWAY_MODE);

        assertEquals(Sensitivity.HIGH, reloaded.getMotionSensitivity(DeviceModeType.HOME_MODE, MAC));
        // AWAY_MODE motion is touched by neither setter, so it keeps the default MEDIUM.
        assertEquals(Sensitivity.MEDIUM, reloaded.getMotionSensitivity(DeviceModeType.AWAY_MODE, MAC));
        assertEquals(Sensitivity.LOW, reloaded.getSoundSensitivity(DeviceModeType.AWAY_MODE, MAC));
    }

    @Test
    public void removingACameraForgetsItInMemoryAndOnDisk() {
        manager.setMotionSensitivity(Sensitivity.HIGH, camera, DeviceModeType.HOME_MODE);
        // Removing deletes once through the callback and drops the cached config, so the next read
        // gives the default MEDIUM again.
        manager.removeModeConfigInstance(MAC);

        assertEquals(1, deleted.size());
        assertEquals(Sensitivity.MEDIUM, manager.getMotionSensitivity(DeviceModeType.HOME_MODE, MAC));
    }
}
