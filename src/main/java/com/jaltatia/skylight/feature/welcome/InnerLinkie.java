/*
 * Gson model for a Response that carries a CameraModules object, read from the JSON key "content"
 * or, failing that, "responseData".
 */
package com.jaltatia.skylight.feature.welcome;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

public class InnerLinkie extends Response {
    @SerializedName(value = "content", alternate = {"responseData"})
    private CameraModules cameraModules;

    public CameraModules getCameraModules() {
        return cameraModules;
    }

    public void setCameraModules(CameraModules cameraModules) {
        this.cameraModules = cameraModules;
    }
}
