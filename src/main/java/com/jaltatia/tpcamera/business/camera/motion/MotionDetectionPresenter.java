package com.jaltatia.tpcamera.business.camera.motion;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.MotionDetectionBeen;

/**
 * The camera's motion detection (motionDetect): on or off, sensitivity, the detection area, and
 * the e-mail notification of its alarms (delivery).
 */
public class MotionDetectionPresenter {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public MotionDetectionPresenter(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    /** What the camera's motion detection offers, or null when it has none. */
    public MotionDetectionBeen getMotionDetection() {
        return ResolutionController.modules(camera).getMotionDetectionBeen();
    }

    /**
     * Answers the module tree with motionDetect's get_is_enable and get_sensitivity, and
     * get_detect_region when the area is asked for.
     */
    public void loadMotionDetectSettings(ApiCallbacks.LoadCallback callback, boolean withArea) {
        JSONObject methods = new JSONObject().fluentPut("get_is_enable", new JSONObject())
                .fluentPut("get_sensitivity", new JSONObject());
        if (withArea) {
            methods.put("get_detect_region", new JSONObject());
        }
        CameraApi.linkieContent(camera, new JSONObject().fluentPut("motionDetect", methods), callback, owner);
    }

    public void setMotionDetectState(String state, ApiCallbacks.ResultCallback callback) {
        CameraApi.linkie(camera, "motionDetect", "set_is_enable", new JSONObject().fluentPut("value", state), callback, owner);
    }

    public void setSensitivity(String sensitivity, ApiCallbacks.ResultCallback callback) {
        CameraApi.linkie(camera, "motionDetect", "set_sensitivity", new JSONObject().fluentPut("value", sensitivity), callback, owner);
    }

    /**
     * The area as rows of 0 (ignored) and 1 (watched) cells, sent as the camera keeps it (and
     * MotionSettingsDataBeen reads it): each row in numbers of eight cells, the first cell in the
     * highest bit, and -1 after the last row.
     */
    public void setDetectionArea(int[][] area, ApiCallbacks.ResultCallback callback) {
        int perRow = (int) Math.ceil(area[0].length / 8.0);
        int[] value = new int[area.length * perRow + 1];
        for (int row = 0; row < area.length; row++) {
            for (int col = 0; col < area[row].length; col++) {
                value[row * perRow + col / 8] |= area[row][col] << (7 - col % 8);
            }
        }
        value[value.length - 1] = -1;
        CameraApi.linkie(camera, "motionDetect", "set_detect_region", new JSONObject().fluentPut("value", value), callback, owner);
    }

    public void setEmailNotification(String email, boolean enable, ApiCallbacks.ResultCallback callback) {
        JSONObject args = new JSONObject().fluentPut("email", email).fluentPut("value", enable ? "on" : "off");
        CameraApi.linkie(camera, "delivery", "set_email_status", args, callback, owner);
    }
}
