/*
 * Tests that read JSON as the cameras and the cloud send it through the shared JsonUtils, map the
 * enums' wire names both ways, load the bundled common-camera capability file, and merge and clone
 * settings objects.
 */
package com.jaltatia.iot.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceResponse;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.devices.common.TimezoneState;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * What the app reads from the cameras and the cloud: reply fields, shared value names, capabilities.
 */
public class CameraWireFormatTest {

    @Test
    public void deviceRepliesAreReadUnderEveryErrorName() {
        // The three replies spell the error fields differently (errorCode and msg, error_code and
        // err_msg, errCode), and all of them land in the same getters.
        DeviceResponse a = JsonUtils.fromJson(DeviceResponse.class, "{\"errorCode\":-40401,\"msg\":\"bad\"}");
        DeviceResponse b = JsonUtils.fromJson(DeviceResponse.class, "{\"error_code\":403,\"err_msg\":\"token\"}");
        DeviceResponse c = JsonUtils.fromJson(DeviceResponse.class, "{\"errCode\":0}");
        assertEquals(Integer.valueOf(-40401), a.getErrorCode());
        assertEquals("bad", a.getMsg());
        assertEquals(Integer.valueOf(403), b.getErrorCode());
        assertEquals("token", b.getMsg());
        assertEquals(Integer.valueOf(0), c.getErrorCode());

        // enable stays an Integer, 1, and is not read as a boolean.
        assertEquals(Integer.valueOf(1), JsonUtils.fromJson(GetLedResponse.class, "{\"enable\":1}").getEnable());
        assertEquals("t0k", JsonUtils.fromJson(LoginDeviceResponse.class, "{\"errorCode\":0,\"token\":\"t0k\"}").getToken());
    }

    @Test
    public void sharedValuesMapBothWays() {
        // Model lookup ignores case, as nc210 shows, while toString gives the upper-case name.
        assertEquals(DeviceModel.CAMERA_NC210, DeviceModel.fromValue("nc210"));
        assertEquals("NC450", DeviceModel.CAMERA_NC450.toString());
        // An unknown name or null falls back to CAMERA_OTHER instead of null.
        assertEquals(DeviceModel.CAMERA_OTHER, DeviceModel.fromValue("XX9"));
        assertEquals(DeviceModel.CAMERA_OTHER, DeviceModel.fromValue(null));

        for (Sensitivity s : Sensitivity.values()) {
            // Upper-casing every sensitivity's value still maps back, so sensitivity lookup
            // ignores case; an unknown word such as loud gives null.
            assertEquals(s, Sensitivity.fromValue(s.getValue().toUpperCase()));
        }
        assertNull(Sensitivity.fromValue("loud"));
        assertEquals(DayNightMode.NIGHT, DayNightMode.fromValue("night"));
        // NIGHT carries the numeric key 2 next to its name.
        assertEquals(2, DayNightMode.NIGHT.getKey());
        assertEquals(VideoQualityMode.Medium, VideoQualityMode.fromValue("MEDIUM"));
        // Unlike Sensitivity, an unknown quality falls back to UnKnow rather than null.
        assertEquals(VideoQualityMode.UnKnow, VideoQualityMode.fromValue("ultra"));
    }

    @Test
    public void defaultCapabilitiesParseAndCloneApart() throws Exception {
        // The file is read relative to the working directory, and the capabilities sit under its
        // content object.
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/capabilities/common-camera.json")),
                StandardCharsets.UTF_8);
        JsonObject content = JsonUtils.parseJsonElement(json).getAsJsonObject("content");
        CameraModules modules = JsonUtils.fromJsonElement(content, CameraModules.class);

        assertEquals("0.0", modules.getSystem().getModule().getVersion());
        assertTrue(modules.getVideoControl().isSupportVideoQuality());
        assertFalse(modules.getVideoControl().isSupportVideoRotate());
        // A module absent from the file, here ptz, stays null.
        assertNull(modules.getPtz());

        // The clone is deep: clearing the copy's quality options and changing its version leave
        // the original's three options and version 0.0.
        CameraModules copy = modules.clone();
        copy.getVideoControl().getOpts().getQuality().getOpts().clear();
        copy.getSystem().getModule().setVersion("1.0");
        assertEquals(3, modules.getVideoControl().getOpts().getQuality().getOpts().size());
        assertEquals("0.0", modules.getSystem().getModule().getVersion());
    }

    @Test
    public void featureInfoRoundTripsAndMergesOnlySetFields() {
        DeviceAvatarFeatureInfo avatar = new DeviceAvatarFeatureInfo();
        avatar.setAvatarName("Kitchen");
        avatar.setDefaultAvatarName(false);
        DeviceFeatureInfo info = new DeviceFeatureInfo();
        info.setDeviceAvatarFeatureInfo(avatar);

        // A round trip through toJson and fromJson keeps an explicit false in the Boolean field.
        DeviceFeatureInfo read = JsonUtils.fromJson(DeviceFeatureInfo.class, JsonUtils.toJson(info));
        assertEquals("Kitchen", read.getDeviceAvatarFeatureInfo().getAvatarName());
        assertEquals(Boolean.FALSE, read.getDeviceAvatarFeatureInfo().isDefaultAvatarName());

        DeviceFeatureInfo update = new DeviceFeatureInfo();
        DeviceAvatarFeatureInfo renamed = new DeviceAvatarFeatureInfo();
        renamed.setAvatarName("Garden");
        update.setDeviceAvatarFeatureInfo(renamed);
        // mergeFrom copies only the fields set in the update: the name becomes Garden while the
        // unset default-name flag keeps FALSE.
        read.mergeFrom(update);
        assertEquals("Garden", read.getDeviceAvatarFeatureInfo().getAvatarName());
        assertEquals(Boolean.FALSE, read.getDeviceAvatarFeatureInfo().isDefaultAvatarName());

        TimezoneState zone = new TimezoneState();
        zone.setArea("Europe/Paris");
        zone.setTimeZone("UTC+01:00");
        TimezoneState newer = new TimezoneState();
        newer.setSource("Android");
        // TimezoneState merges the same way: area stays and source is taken from the newer state.
        zone.mergeFrom(newer);
        assertEquals("Europe/Paris", zone.getArea());
        assertEquals("Android", zone.getSource());
        // Changing the clone's area leaves the original's area as it was.
        TimezoneState copy = zone.clone();
        copy.setArea("Asia/Tokyo");
        assertEquals("Europe/Paris", zone.getArea());
    }
}
