/*
 * Builds LINKIE commands for a camera and sends each one through the account server. linkieCommand
 * nests the method and its arguments under a module key. passthrough wraps that command with the
 * device id and hands it to AccountApi.call as a "passthrough" request, along with the caller's
 * token, callback and task owner. The other public methods only choose the module, method and
 * arguments, so every request takes the same route and uses the same callback handling.
 */
package com.jaltatia.tpcamera.api;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

/**
 * Requests to a camera through the cloud's app server: the camera's command goes in a passthrough
 * request and its reply comes back as the answer's result.responseData.
 */
public class CloudApi {

    /** A LINKIE command of the camera: {"command": "LINKIE", "content": {module: {method: args}}}. */
    public static JSONObject linkieCommand(String module, String method, JSONObject args) {
        JSONObject methods = new JSONObject();
        // A null args becomes an empty object, so the method key always maps to an object;
        // getDeviceDetail, for example, sends get_sys_status with {}.
        methods.put(method, args == null ? new JSONObject() : args);
        JSONObject content = new JSONObject();
        // The module key is CameraApi.DOMAIN followed by the module name, so "upgrade" becomes
        // DOMAIN + "upgrade".
        content.put(CameraApi.DOMAIN + module, methods);
        JSONObject command = new JSONObject();
        command.put("command", "LINKIE");
        command.put("content", content);
        return command;
    }

    public static void passthrough(String url, String token, String deviceId, JSONObject requestData, ApiCallback callback,
                                   HttpTaskOwner owner) {
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        // The command goes in as a JSON object and is not turned into a string here.
        params.put("requestData", requestData);
        AccountApi.call(url, token, "passthrough", params, callback, owner);
    }

    public static void getDeviceDetail(String url, String token, String deviceId, ApiCallback callback, HttpTaskOwner owner) {
        // Status is read with no arguments; the camera's reply comes back in the answer's
        // result.responseData.
        passthrough(url, token, deviceId, linkieCommand("system", "get_sys_status", null), callback, owner);
    }

    public static void upgradeFirmware(String url, String token, String deviceId, String firmwareUrl, ApiCallback callback,
                                       HttpTaskOwner owner) {
        JSONObject args = new JSONObject();
        args.put("url", firmwareUrl);
        passthrough(url, token, deviceId, linkieCommand("upgrade", "update_fw", args), callback, owner);
    }

    /** The camera's talk state; its reply's "status" is "busy" while someone else talks. */
    public static void checkSpeakerBusy(String url, String token, String deviceId, String appId, ApiCallback callback,
                                        HttpTaskOwner owner) {
        JSONObject args = new JSONObject();
        args.put("app_id", appId);
        passthrough(url, token, deviceId, linkieCommand("speaker", "get_connect_status", args), callback, owner);
    }

    public static void stopSpeak(String url, String token, String deviceId, ApiCallback callback, HttpTaskOwner owner) {
        JSONObject args = new JSONObject();
        // Talking ends by setting the connect status to "disconnected"; no app id is sent, unlike
        // checkSpeakerBusy.
        args.put("value", "disconnected");
        passthrough(url, token, deviceId, linkieCommand("speaker", "set_connect_status", args), callback, owner);
    }

    public static void setResolution(String url, String token, String deviceId, int width, int height, ApiCallback callback,
                                     HttpTaskOwner owner) {
        // CameraApi.resolution builds the arguments from the width and height.
        passthrough(url, token, deviceId, linkieCommand("videoControl", "set_resolution", CameraApi.resolution(width, height)),
                callback, owner);
    }
}
