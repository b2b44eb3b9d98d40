/*
 * Stub client that maps a JSON command to the path of a canned response file under /stubs/camera/.
 * The path is built from the device model and from the command's first method and first
 * sub-method.
 */
package com.jaltatia.camera.linkie.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.tpcommon.tpclient.TPStubClient;

import requests.RequestHelper;

import java.util.Map;

public class LinkieCameraStubClient extends TPStubClient {
    public LinkieCameraStubClient(IOTRequest required, Object deviceCommand) {
        super(required, deviceCommand);
    }

    @Override
    public String getStubLocation(String command) {
        // The command is read as {"method":{"subMethod":...}}. Only the first key at each level is
        // used, because both loops break after one pass. An empty command leaves method null, and
        // a null or JSON-null value leaves subMethod null. Any other value must be a JSON object.
        JsonObject jsonObject = JsonUtils.parseJsonElement(command);
        String method = null;
        String subMethod = null;

        // only the first method and its first sub-method are used
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            method = entry.getKey();
            JsonElement subElement = entry.getValue();
            if (subElement != null && !subElement.isJsonNull()) {
                for (Map.Entry<String, JsonElement> subEntry : subElement.getAsJsonObject().entrySet()) {
                    subMethod = subEntry.getKey();
                    break;
                }
            }
            break;
        }

        String deviceModelName = iotContext.getDeviceContext().getModel().toString();
        // A blank model name falls back to "kc120"; any other name is trimmed and lower-cased, so
        // " KC120 " also becomes "kc120".
        deviceModelName = !Utils.isBlank(deviceModelName) ? deviceModelName.trim().toLowerCase() : "kc120";
        // The prefix, the sub-method and ".json" are handed to RequestHelper.appendAndBuild to
        // form the final path.
        return RequestHelper.appendAndBuild(new StringBuilder("/stubs/camera/").append(deviceModelName).append("/").append(method).append("/"), subMethod, ".json");
    }
}
