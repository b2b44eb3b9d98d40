/*
 * Starts the app's local discovery against a CameraStandIn on the loopback address, then polls the
 * user's device cache until the camera's normalized MAC appears there. Host and port reach
 * discovery through system properties, which are set before getInstance and the task start. The
 * finally block stops the task and the camera and clears both properties, so later tests do not
 * inherit them.
 */
package com.jaltatia.skylight.feature.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.SystemTools;

import org.apache.commons.lang.BooleanUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.camera.CameraStandIn;

/**
 * Discovery: the local search that the app keeps running finds the camera stand-in on this
 * machine and caches it as a local device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryServiceTest {

    @Test
    public void localDiscoveryFindsTheCameraOnThisMachine() throws Exception {
        CameraStandIn camera = new CameraStandIn(0, 0, "admin");
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        // The port comes from the camera object, so discovery is pointed at wherever that camera
        // listens.
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        DeviceDiscoveryService service = DeviceDiscoveryService.getInstance();
        try {
            service.startLocalDiscoveryTask();
            DeviceContextImpl found = null;
            // Polls every 100 ms for up to 100 tries, about 10 seconds, and stops at the first
            // hit.
            for (int i = 0; i < 100 && found == null; i++) {
                Thread.sleep(100);
                // The cache is keyed by the normalized MAC, so the camera's raw MAC is normalized
                // the same way before the lookup.
                found = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(SystemTools.normalizeMac(camera.mac));
            }
            assertNotNull("camera not discovered", found);
            // isLocal returns a Boolean, and BooleanUtils.isTrue treats null as false.
            assertTrue(BooleanUtils.isTrue(found.isLocal()));
        } finally {
            // Stopping in finally keeps the task from running on after a failed assertion.
            service.stopLocalDiscoveryTask();
            camera.stop();
            System.clearProperty("skylight.discovery.host");
            System.clearProperty("skylight.discovery.port");
        }
    }
}
