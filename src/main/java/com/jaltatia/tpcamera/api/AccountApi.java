/*
 * Sends account and device requests to the cloud as JSON, each a method name with a params object
 * posted to a cloud address, with the session token added to the query when there is one. call
 * builds the JSON, send adds the token and posts through HttpClientManager with CLOUD_REPLY as the
 * parser, and the public methods only pick the address, token, method name and parameters.
 * Feedback is the exception: it posts a form body to the feedback path. encode is also used by
 * CameraApi to build its own form bodies and query strings.
 */
package com.jaltatia.tpcamera.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.net.http.HttpClientManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The account's requests to the cloud: {"method": .., "params": {..}} posted to the cloud's
 * address, the session token in the query. The cloud answers {"error_code", "msg", "result"}; a
 * non-zero error_code reaches the callback's onFailure, a success hands on the whole answer.
 */
public class AccountApi {

    /** Reads the cloud's error_code: the answer on 0, else a failure with its code and msg. */
    static final HttpClientManager.BodyParser CLOUD_REPLY = new HttpClientManager.BodyParser() {
        @Override
        public String parse(String body) throws HttpClientManager.ApiException {
            JSONObject json;
            try {
                // A body that is not JSON fails with code -1 and the raw body as the message.
                json = JSON.parseObject(body);
            } catch (Exception e) {
                throw new HttpClientManager.ApiException(-1, body);
            }
            // A missing error_code counts as -1, so only an explicit 0 passes.
            int errorCode = json == null || json.getInteger("error_code") == null ? -1 : json.getIntValue("error_code");
            if (errorCode != 0) {
                // When parsing gave no object, the raw body is the message.
                throw new HttpClientManager.ApiException(errorCode, json == null ? body : json.getString("msg"));
            }
            // Passes on the whole body, not only "result", so callers read result themselves.
            return body;
        }
    };

    static void call(String url, String token, String method, JSONObject params, ApiCallback callback, HttpTaskOwner owner) {
        JSONObject request = new JSONObject();
        request.put("method", method);
        // A null params becomes an empty object, so the request always has "params".
        request.put("params", params == null ? new JSONObject() : params);
        send(url, token, request.toJSONString(), callback, owner);
    }

    static void send(String url, String token, String body, ApiCallback callback, HttpTaskOwner owner) {
        // A null or empty token adds no query string.
        if (token != null && !token.isEmpty()) {
            url = url + "?token=" + encode(token);
        }
        HttpClientManager.getInstance().post(url, "application/json", body, CLOUD_REPLY, callback, owner);
    }

    static String encode(String value) {
        try {
            // Null encodes as an empty string; URLEncoder turns spaces into '+', so "a b" becomes
            // "a+b".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads alternating key and value; an odd count drops the last key, so ("a", 1, "b") gives
     * {"a": 1}. Keys must be Strings or the cast throws.
     */
    private static JSONObject params(Object... pairs) {
        JSONObject params = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** Creates an account; the cloud mails the link that activates it. */
    public static void request(String url, String email, String password, ApiCallback callback, HttpTaskOwner owner) {
        call(url, null, "register", params("email", email, "cloudPassword", password), callback, owner);
    }

    /** Posts a request that is already built, e.g. DeviceListRequest.getRequestParams(). */
    public static void request(String url, String body, ApiCallback callback, HttpTaskOwner owner) {
        send(url, null, body, callback, owner);
    }

    public static void login(String appId, String account, String password, ApiCallback callback, HttpTaskOwner owner) {
        // Always uses AppConfig.cloudUrl; appId is sent as appType.
        call(AppConfig.cloudUrl, null, "login",
                params("appType", appId, "cloudUserName", account, "cloudPassword", password), callback, owner);
    }

    public static void logout(String url, String account, String token, ApiCallback callback, HttpTaskOwner owner) {
        call(url, token, "logout", params("cloudUserName", account), callback, owner);
    }

    public static void changePassword(String appId, String token, String account, String oldPassword, String newPassword,
                                      ApiCallback callback, HttpTaskOwner owner) {
        call(AppConfig.cloudUrl, token, "modifyCloudPassword",
                params("cloudUserName", account, "oldCloudPassword", oldPassword, "newCloudPassword", newPassword), callback, owner);
    }

    /** Asks the cloud to send one of its e-mails (AppConstants) to this address. */
    public static void sendVerificationEmail(String method, String email, ApiCallback callback, HttpTaskOwner owner) {
        call(AppConfig.cloudUrl, null, method, params("email", email), callback, owner);
    }

    public static void renameDevice(String url, String token, String alias, String deviceId, ApiCallback callback, HttpTaskOwner owner) {
        call(url, token, "setAlias", params("deviceId", deviceId, "alias", alias), callback, owner);
    }

    public static void removeDevice(String url, String token, String account, String deviceId, ApiCallback callback, HttpTaskOwner owner) {
        call(url, token, "unbindDevice", params("cloudUserName", account, "deviceId", deviceId), callback, owner);
    }

    /** Lists the firmware newer than the camera's; DeviceInfoParser.parseFirmware reads it. */
    public static void checkFirmware(String url, String token, String deviceId, String firmwareId, String hardwareId,
                                     String oemId, String version, ApiCallback callback, HttpTaskOwner owner) {
        call(url, token, "getIntlFwVersions", params("deviceId", deviceId, "fwId", firmwareId, "hwId", hardwareId,
                "oemId", oemId, "devFwCurrentVer", version), callback, owner);
    }

    /** The feedback form, sent as an e-mail request to the cloud's feedback service. */
    public static void sendFeedback(String type, String token, String account, String content, ApiCallback callback,
                                    HttpTaskOwner owner) {
        // The form keys keep their brackets unencoded; only the values go through encode.
        String form = "REQUEST=feedback&DATA[service]=" + encode("feedback@" + type) + "&DATA[subject]="
                + encode("Feedback (" + type + ")") + "&DATA[email]=" + encode(account) + "&DATA[cc]=" + encode(account)
                + "&DATA[content]=" + encode(content);
        // Token and path go in the URL; a null token encodes as empty.
        String url = AppConfig.cloudUrl + "/feedback?token=" + encode(token);
        HttpClientManager.getInstance().post(url, "application/x-www-form-urlencoded", form, CLOUD_REPLY, callback, owner);
    }
}
