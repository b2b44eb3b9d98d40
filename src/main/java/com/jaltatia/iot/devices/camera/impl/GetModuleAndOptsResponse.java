/*
 * Response wrapping a single camera modules object.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

public class GetModuleAndOptsResponse extends Response {
    /**
     * With Gson, this field is read from the JSON key content or, when that is absent,
     * responseData, and is written back out as content.
     */
    @SerializedName(value = "content", alternate = {"responseData"})
    private CameraModules cameraModules;

    public CameraModules getCameraModules() {
        return cameraModules;
    }

    public void setCameraModules(CameraModules cameraModules) {
        this.cameraModules = cameraModules;
    }
}
