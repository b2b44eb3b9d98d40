/*
 * Reads the shipped sdk-config.xml with Simple XML's Persister and checks it against the source
 * tree; the paths are relative, so the test must run with the module directory as working
 * directory.
 */
package com.jaltatia.iot.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.core.Persister;
import org.junit.Test;

/**
 * The sdk-config.xml that ships with the app: it must parse, name an implementation for every linkie
 * version that DeviceFactory asks for, and point at capability files that exist and parse.
 */
public class SdkConfigAssetTest {
    private static final File ASSETS = new File("src/main/assets");

    @Test
    public void shippedConfigCoversEveryDeviceVersionAndItsCapabilityFiles() throws Exception {
        SDKConfig config = new Persister().read(SDKConfig.class, new File(ASSETS, "sdk-config.xml"));

        // Devices are keyed by linkie version, so a repeated version would overwrite the earlier
        // entry and leave one implementation per version.
        Map<String, String> devices = new HashMap<>();
        for (Device device : config.getFactory().getDevices().getDevice()) {
            devices.put(device.getLinkieVersion(), device.getImplementation());
        }
        assertEquals("com.jaltatia.camera.common.CommonCamera", devices.get("0.0"));
        assertEquals("com.jaltatia.camera.common.CommonCameraPlus", devices.get("0.1"));
        assertEquals("com.jaltatia.camera.linkie.LinkieCamera", devices.get("1.0"));
        assertEquals("com.jaltatia.camera.linkie.LinkieCameraPlus", devices.get("1.1"));
        for (String implementation : devices.values()) {
            // Each implementation class name becomes a source path, for example a.b.Camera becomes
            // src/main/java/a/b/Camera.java, and that file must exist; the class name is the
            // failure message.
            assertTrue(implementation, new File("src/main/java/" + implementation.replace('.', '/') + ".java").exists());
        }
        assertEquals("0.0", config.getFactory().getDefaultDevice().getLinkieVersion());

        for (DefaultCapability capability : config.getFactory().getDefaultCapabilities().getDefaultCapability()) {
            // Capability locations are resolved under the assets folder and read as UTF-8; only
            // the JSON's content object is turned into CameraModules.
            String json = new String(Files.readAllBytes(new File(ASSETS, capability.getCapabilitiesLocation()).toPath()),
                    StandardCharsets.UTF_8);
            JsonObject content = JsonUtils.parseJsonElement(json).getAsJsonObject("content");
            CameraModules modules = JsonUtils.fromJsonElement(content, CameraModules.class);
            // The model names the failing capability, and a null system module version fails the
            // test.
            assertNotNull(capability.getModel(), modules.getSystem().getModule().getVersion());
        }

        assertNotNull(config.getNetwork().getHttpConfig().getConnectionTimeout());
        assertNotNull(config.getTplinkAppServer().getEndpoint());
    }
}
