/*
 * Error checks and helpers for Linkie camera commands. The combined checkError first inspects the
 * transport, cloud and device-level results. Only if those pass does it inspect the err_code of
 * the parsed method result, and it returns the first failure as an IOTResponse, or null. getClient
 * chooses a local HTTP client or a cloud client. getResponse extracts the command payload from a
 * content or responseData wrapper into a LinkieCameraCommand.
 */
package com.jaltatia.camera.linkie.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.device.DeviceClient;
import com.jaltatia.iot.devices.common.DeviceResponse;
import com.jaltatia.tpcommon.model.smartlife.iot.Method;
import com.jaltatia.tpcommon.tpclient.TPClientUtils;
import com.jaltatia.tpcommon.tpclient.TPCloudClient;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import com.jaltatia.tpcommon.tpclient.TPHTTPClient;

public class LinkieCameraUtils extends TPClientUtils {
    private static final SDKLogger logger = SDKLogger.getInstance(LinkieCameraUtils.class.getName());

    /**
     * The response checks run first, so a transport or cloud failure is reported even when method
     * also carries an error code.
     */
    public static IOTResponse checkError(TPDeviceResponse deviceResponse,Method method) {
        IOTResponse errorResponse = checkError(deviceResponse);
        return errorResponse != null ? errorResponse : checkError(method);
    }

    /**
     * Runs only the response checks of checkError(TPDeviceResponse), with no method-level check.
     */
    public static IOTResponse checkMultiError(TPDeviceResponse deviceResponse) {
        return checkError(deviceResponse);
    }

    public static <T> T parseToObject(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * As in the shared camera helper, a null local flag selects the cloud path. Here the local
     * command is a String and the cloud command is a LinkieCommand.
     */
    public static DeviceClient<TPDeviceResponse> getClient(IOTRequest request, String deviceCommand, LinkieCommand tpLinkCloudCommand) {
        Boolean isLocal = request.getIotContext().getDeviceContext().isLocal();
        if(isLocal != null && isLocal) {
            return new TPHTTPClient(request, deviceCommand);
        }else {
            return new TPCloudClient(request, tpLinkCloudCommand);
        }
    }

    /**
     * content takes priority over responseData when both are present, and each must be a JSON
     * object. If neither is present, the result is null. For {"responseData":{...}} the inner
     * object is what gets deserialized.
     */
    public static LinkieCameraCommand getResponse(String json){
        JsonObject jsonObject = JsonUtils.parseJsonElement(json);

        String content = null;

        if (jsonObject.has("content")) {
            content = jsonObject.getAsJsonObject("content").toString();
        } else if (jsonObject.has("responseData")) {
            content = jsonObject.getAsJsonObject("responseData").toString();
        }

        if (content != null) {
            return JsonUtils.fromJson(LinkieCameraCommand.class, content);
        } else {
            return null;
        }
    }

    /**
     * Uses the same order as the shared camera check. An exception gives ERROR, a cloud status
     * other than SUCCESS gives FAILED with its message, code and data, and a device code other
     * than null, 0 or 200 gives FAILED. Here the whole body is parsed as one JSON object, without
     * splitting joined responses.
     */
    public static IOTResponse checkError(TPDeviceResponse deviceResponse) {
        IOTResponse iotResponse;
        if (deviceResponse.getException() != null) {
            iotResponse = new IOTResponse(IOTResponseStatus.ERROR, deviceResponse.getException());
            return iotResponse;
        } else if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            iotResponse.setStatus(IOTResponseStatus.FAILED);
            iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
            if (deviceResponse.getCloudResponse().getData() != null) {
                iotResponse.setData(deviceResponse.getCloudResponse().getData());
            }
            return iotResponse;
        } else if (deviceResponse.getResponse() != null) {
            DeviceResponse parsedResponse = parseToObject(deviceResponse.getResponse(), DeviceResponse.class);
            Integer errorCode = parsedResponse.getErrorCode();
            if (errorCode != null && errorCode != 0 && errorCode != 200) {
                iotResponse = new IOTResponse();
                iotResponse.setStatus(IOTResponseStatus.FAILED);
                iotResponse.setErrorCode(errorCode);
                iotResponse.setMsg(parsedResponse.getMsg());
                return iotResponse;
            }
        }
        return null;
    }

    /**
     * A null method, or a null or zero err_code, means success. Any other value, 200 included,
     * becomes FAILED carrying err_code and err_msg.
     */
    public static IOTResponse checkError(Method method) {
        if (method != null) {
            IOTResponse iotResponse;
            if (method.err_code != null && method.err_code != 0) {
                iotResponse = new IOTResponse();
                iotResponse.setStatus(IOTResponseStatus.FAILED);
                iotResponse.setErrorCode(method.err_code);
                iotResponse.setMsg(method.err_msg);
                return iotResponse;
            }
        }
        return null;
    }
}
