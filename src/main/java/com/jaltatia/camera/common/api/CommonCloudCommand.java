/*
 * Cloud command wrapper. Its method is fixed to "passthrough", and its params map stores the
 * token, device id and request data under the keys "token", "deviceId" and "requestData". Each
 * setter overwrites its key, so calling one twice keeps only the last value.
 */
package com.jaltatia.camera.common.api;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class CommonCloudCommand {

    private String method;
    private Map<String, Object> params;

    public CommonCloudCommand() {
        params = new HashMap<>();
        method = "passthrough";
    }

    public void setCloudToken(String cloudToken) {
        this.params.put("token", cloudToken);
    }

    public void setDeviceId(String deviceId) {
        this.params.put("deviceId", deviceId);
    }

    public void setRequestData(JsonObject requestData) {
        this.params.put("requestData", requestData);
    }

}
