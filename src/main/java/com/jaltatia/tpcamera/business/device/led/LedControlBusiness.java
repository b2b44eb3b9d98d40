/*
 * Switches the camera's status light on or off with one linkie request to the led module, sent
 * with the camera and task owner given at construction.
 */
package com.jaltatia.tpcamera.business.device.led;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;

/**
 * The camera's status light (led).
 */
public class LedControlBusiness {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public LedControlBusiness(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public void setLedState(boolean on, ApiCallbacks.ResultCallback callback) {
        // The boolean becomes the string "on" or "off" passed as value.
        CameraApi.linkie(camera, "led", "set_state", new JSONObject().fluentPut("value", on ? "on" : "off"), callback, owner);
    }
}
