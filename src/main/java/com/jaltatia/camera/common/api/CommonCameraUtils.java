/*
 * Camera helpers shared by device APIs. checkError turns a TPDeviceResponse into an IOTResponse
 * for the first failure it finds, or returns null on success. getClient picks a local HTTP client
 * or a cloud client from the request's device context. The other methods convert between JSON and
 * objects with Gson, or encode parameters as a query string. A caller typically gets a client from
 * getClient, sends a command, passes the result to checkError, and reads the payload with
 * parseResponse or parseToObject only when checkError returns null.
 */
package com.jaltatia.camera.common.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.device.DeviceClient;
import com.jaltatia.iot.devices.common.DeviceResponse;
import com.jaltatia.tpcommon.tpclient.TPClientUtils;
import com.jaltatia.tpcommon.tpclient.TPCloudClient;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import com.jaltatia.tpcommon.tpclient.TPHTTPClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommonCameraUtils extends TPClientUtils {

    /**
     * The checks run in a fixed order and the first match wins. A transport exception gives ERROR.
     * A cloud status other than SUCCESS gives FAILED with the cloud's message, code and any data.
     * A device error code other than 0 or 200 gives FAILED with the device message. Null means no
     * failure was detected, which also covers a null body or a body that parses to null.
     */
    public static IOTResponse checkError(TPDeviceResponse deviceResponse) {
        IOTResponse iotResponse = null;
        if (deviceResponse.getException() != null) {
            iotResponse = new IOTResponse(IOTResponseStatus.ERROR, deviceResponse.getException());
            return iotResponse;
        }
        if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            iotResponse.setStatus(IOTResponseStatus.FAILED);
            iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
            if (deviceResponse.getCloudResponse().getData() != null) {
                iotResponse.setData(deviceResponse.getCloudResponse().getData());
            }
            return iotResponse;
        }
        if (deviceResponse.getResponse() != null) {
            String respJson = deviceResponse.getResponse();

            // when several JSON objects are joined by "}&&{", only the first one is checked
            if (respJson.contains("}&&{")) {
                // For "{A}&&{B}", indexOf finds the "}" that closes {A}, and the +1 keeps that
                // brace, so the parser receives the complete object "{A}".
                respJson = respJson.substring(0, respJson.indexOf("}&&{") + 1);
            }

            DeviceResponse plainResponse = parseToObject(respJson, DeviceResponse.class);
            Integer errorCode = plainResponse != null ? plainResponse.getErrorCode() : null;
            // A missing code counts as success, the same as 0 and 200.
            if (errorCode != null && errorCode != 0 && errorCode != 200) {
                iotResponse = new IOTResponse();
                iotResponse.setStatus(IOTResponseStatus.FAILED);
                iotResponse.setErrorCode(errorCode);
                iotResponse.setMsg(plainResponse.getMsg());
                return iotResponse;
            }
        }
        return null;
    }

    /**
     * Each call builds a new Gson, so these converters share no state between calls.
     */
    public static String parseToStr(Object ele) {
        Gson gson = new Gson();
        return gson.toJson(ele);
    }

    /**
     * A null json yields null, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static <T> T parseToObject(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * Joins key=value pairs with "&", URL-encoding each value as UTF-8 but leaving keys unencoded,
     * and skips null values; pairs follow the map's iteration order. For {a:"x y", b:null, c:1}
     * the result is "a=x+y&c=1". An empty or all-null map gives "".
     */
    public static String convertToStringForLocal(Map<String, ?> parameterMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, ?> entry : parameterMap.entrySet()) {
            String key = entry.getKey();
            try {
                if (entry.getValue() == null) {
                    continue;
                }
                String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
                stringBuilder.append(key).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e) {/*donothing*/}

        }

        //删除最后的&后缀
        if (stringBuilder.length() > 0) {
            // Removes the trailing "&" left by the loop; the length check keeps an empty builder
            // from throwing.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * A null local flag is treated as cloud, so only an explicit true selects the HTTP client with
     * deviceCommand; every other case builds the cloud client with tpLinkCloudCommand.
     */
    public static DeviceClient<TPDeviceResponse> getClient(IOTRequest request, Object deviceCommand, Object tpLinkCloudCommand) {
        Boolean isLocal = request.getIotContext().getDeviceContext().isLocal();
        if (isLocal != null && isLocal) {
            return new TPHTTPClient(request, deviceCommand);
        } else {
            return new TPCloudClient(request, tpLinkCloudCommand);
        }
    }

    /**
     * Needs a top-level responseData object, or the result is null. If responseData holds a msg
     * object, msg is deserialized into clazz; otherwise responseData itself is. For
     * {"responseData":{"msg":{"k":1}}} the text {"k":1} is parsed. msg must be a JSON object,
     * because getAsJsonObject is called on it.
     */
    public static <T> T parseResponse(String responseData, Class<T> clazz) {
        JsonObject jsonObject = JsonUtils.parseJsonElement(responseData);
        if (jsonObject.has("responseData")) {
            JsonObject jsonObj = jsonObject.getAsJsonObject("responseData");
            if (jsonObj.has("msg")) {
                String msg = jsonObj.getAsJsonObject("msg").toString();
                return CommonCameraUtils.parseToObject(msg, clazz);
            } else {
                return CommonCameraUtils.parseToObject(jsonObj.toString(), clazz);
            }
        } else {
            return null;
        }
    }
}
