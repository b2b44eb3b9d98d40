/*
 * Talks to a camera on the local network by posting form bodies to NAME.fcgi and checking the JSON
 * error code of each answer. Camera settings use LINKIE commands, whose module tree is
 * Base64-encoded and posted locally, or sent through the cloud when the camera is not reachable
 * there. Locally, a 403 answer makes the parser log in again with the stored credentials, store
 * the new token and throw Retry; sendLocal then sends the command once more, building fresh
 * parameters so the new token is used. Both paths read the same module tree from the answer:
 * content locally, result.responseData through the cloud.
 */
package com.jaltatia.tpcamera.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.net.http.HttpClientManager;
import com.jaltatia.tpcamera.utils.Base64Util;

import java.util.LinkedHashMap;
import java.util.Map;

import network.ApiResponse;

/**
 * The camera's own http requests, sent to it on the local network: one form post to
 * http://ip:port/NAME.fcgi per request, the token of its login in every other one. The camera
 * answers JSON whose errorCode (or error_code) is 0 on success. Setting requests (LINKIE) go to the
 * camera directly while it is on the local network, else through the cloud (CloudApi).
 */
public class CameraApi {
    /**
     * Prefix of full module names: "videoControl" becomes "smartlife.cam.ipcamera.videoControl".
     */
    public static final String DOMAIN = "smartlife.cam.ipcamera.";

    /** The camera's answer on success, else a failure with its code and message. */
    private static final HttpClientManager.BodyParser CAMERA_REPLY = new HttpClientManager.BodyParser() {
        @Override
        public String parse(String body) throws HttpClientManager.ApiException {
            checkReply(body);
            return body;
        }
    };

    static JSONObject checkReply(String body) throws HttpClientManager.ApiException {
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            throw new HttpClientManager.ApiException(-1, body);
        }
        // When parsing gives no object, the body fails with -1 like a parse error.
        if (json == null) {
            throw new HttpClientManager.ApiException(-1, body);
        }
        int code = errorCode(json);
        // Both 0 and 200 count as success.
        if (code != 0 && code != 200) {
            // Prefers "msg", then "error_msg", then the raw body.
            String msg = json.containsKey("msg") ? json.getString("msg") : json.getString("error_msg");
            throw new HttpClientManager.ApiException(code, msg == null ? body : msg);
        }
        return json;
    }

    static int errorCode(JSONObject json) {
        // The first key present decides, in this order; with none present the reply counts as
        // success.
        for (String key : new String[]{"errorCode", "error_code", "errCode", "err_code"}) {
            if (json.get(key) != null) {
                return json.getIntValue(key);
            }
        }
        return 0;
    }

    static String baseUrl(CameraBeen camera) {
        String port = camera.getStreamPort();
        return "http://" + camera.getIP() + (port == null || port.isEmpty() ? "" : ":" + port) + "/";
    }

    /**
     * Keeps map order and encodes only the values: {token: t, Username: a b} gives
     * "token=t&Username=a+b".
     */
    static String form(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(param.getKey()).append('=').append(AccountApi.encode(param.getValue()));
        }
        return body.toString();
    }

    private static Map<String, String> params(CameraBeen camera, String... pairs) {
        // LinkedHashMap keeps the token first and the pairs in the order given; a repeated key
        // keeps its first position but takes the later value.
        Map<String, String> params = new LinkedHashMap<>();
        // Login passes null because it has no token yet.
        if (camera != null) {
            params.put("token", camera.getToken());
        }
        // An odd number of strings drops the last key.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static void post(CameraBeen camera, String name, Map<String, String> params, HttpClientManager.BodyParser parser,
                             ApiCallback callback, HttpTaskOwner owner) {
        HttpClientManager.getInstance().post(baseUrl(camera) + name + ".fcgi", "application/x-www-form-urlencoded",
                form(params), parser, callback, owner);
    }

    /** Logs in with the user name and the base64 password; the camera keeps the token. */
    public static void login(final CameraBeen camera, final String username, final String password, ApiCallback callback,
                             HttpTaskOwner owner) {
        // The credentials are stored only after checkReply succeeds, inside the parser, so they
        // are set before the callback runs; the later re-login in linkieReply depends on them.
        post(camera, "login", params(null, "Username", username, "Password", password), new HttpClientManager.BodyParser() {
            @Override
            public String parse(String body) throws HttpClientManager.ApiException {
                JSONObject json = checkReply(body);
                camera.setToken(json.getString("token"));
                camera.setAuth(username);
                camera.setPassword(password);
                return body;
            }
        }, callback, owner);
    }

    public static void changePassword(CameraBeen camera, String username, String oldPassword, String newPassword,
                                      ApiCallback callback, HttpTaskOwner owner, boolean remote) {
        post(camera, "setpass", params(camera, "Username", username, "OldPassword", oldPassword, "NewPassword", newPassword),
                CAMERA_REPLY, callback, owner);
    }

    /** The camera binds itself to the cloud account. */
    public static void registerDevice(CameraBeen camera, String account, String password, String cameraName,
                                      ApiCallback callback, HttpTaskOwner owner, boolean reset) {
        post(camera, "cloud", params(camera, "command", "bind", "username", account, "password", password,
                "cameraname", cameraName), CAMERA_REPLY, callback, owner);
    }

    public static void unbindCamera(CameraBeen camera, ApiCallback callback, HttpTaskOwner owner, boolean remote) {
        post(camera, "cloud", params(camera, "command", "unbind"), CAMERA_REPLY, callback, owner);
    }

    public static void getWifiStatus(CameraBeen camera, ApiCallback callback, HttpTaskOwner owner, boolean remote) {
        post(camera, "wireless_get", params(camera), CAMERA_REPLY, callback, owner);
    }

    public static void scanWifi(CameraBeen camera, ApiCallback callback, HttpTaskOwner owner, boolean remote) {
        post(camera, "wireless_scan", params(camera), CAMERA_REPLY, callback, owner);
    }

    public static void setWifi(CameraBeen camera, String ssid, String auth, String encryption, String enable, String wpaKey,
                               String wepKey, int channel, int htExtCha, int sameAsHost, ApiCallback callback,
                               HttpTaskOwner owner, boolean remote) {
        post(camera, "wireless_set", params(camera, "Enable", enable, "Channel", String.valueOf(channel), "SSID", ssid, "Auth", auth,
                "Encryp", encryption, "WepKeyIndex", "1", "WepKey", wepKey, "WpaKey", wpaKey, "HtExtCha", String.valueOf(htExtCha),
                "SameAsHost", String.valueOf(sameAsHost)), CAMERA_REPLY, callback, owner);
    }

    static JSONObject resolution(int width, int height) {
        JSONObject args = new JSONObject();
        // Width and height joined by "*": 1920 and 1080 give "1920*1080".
        args.put("value", width + "*" + height);
        return args;
    }

    public static void setResolution(CameraBeen camera, int width, int height, ApiCallback callback, HttpTaskOwner owner,
                                     boolean remote) {
        // Always sent on the local network, with the token-renewing retry.
        sendLocal(camera, CloudApi.linkieCommand("videoControl", "set_resolution", resolution(width, height)), callback,
                owner);
    }

    /** Drops the answers of the owner's requests that are still running. */
    public static void cancelRequests(CameraBeen camera, ApiCallback callback, HttpTaskOwner owner) {
        // Cancels by the owner's task key, so every running request of that owner is dropped, not
        // only this camera's.
        if (owner != null) {
            HttpTaskManager.getInstance().cancelTasks(owner.getTaskKey());
        }
    }

    /**
     * A LINKIE answer: on an expired token (403) the camera is logged in again with its stored
     * user and password, and the request is sent once more.
     */
    private static HttpClientManager.BodyParser linkieReply(final CameraBeen camera) {
        return new HttpClientManager.BodyParser() {
            @Override
            public String parse(String body) throws HttpClientManager.ApiException {
                try {
                    // Success returns the parsed answer in its re-serialised form, not the raw
                    // body.
                    return checkReply(body).toJSONString();
                } catch (HttpClientManager.ApiException e) {
                    // Only 403 goes on to a new login; any other failure passes through unchanged.
                    if (e.code != 403) {
                        throw e;
                    }
                }
                try {
                    // A blocking login on the parser's thread; with no stored user name it uses
                    // "admin".
                    ApiResponse login = HttpClientManager.getInstance().execute(baseUrl(camera) + "login.fcgi",
                            "application/x-www-form-urlencoded", form(params(null, "Username",
                                    camera.getAuth() == null ? "admin" : camera.getAuth(), "Password", camera.getPassword())));
                    // The new token must be stored before Retry is thrown, because the repeated
                    // send reads it through params(camera, ...).
                    camera.setToken(checkReply(login.getBody()).getString("token"));
                    throw new Retry();
                } catch (HttpClientManager.ApiException e) {
                    throw e;
                } catch (Exception e) {
                    // Network or other errors of the re-login become failures with code -1.
                    throw new HttpClientManager.ApiException(-1, e.toString());
                }
            }
        };
    }

    /** Thrown by the LINKIE parser once it has logged in again: the request is to be sent anew. */
    static class Retry extends HttpClientManager.ApiException {
        static final String MESSAGE = "token renewed";

        Retry() {
            // Code 403 with a fixed message; sendLocal recognises the retry by this message, not
            // by the code.
            super(403, MESSAGE);
        }
    }

    /**
     * Sends one method of a camera module, e.g. ("videoControl", "get_quality"), to the camera
     * on the local network when local, else through the cloud, and hands the module's answer to
     * the callback.
     */
    public static void linkie(final CameraBeen camera, final boolean local, final String module, final String method,
                              final JSONObject args, final ApiCallbacks.LoadCallback callback, final HttpTaskOwner owner) {
        // The command object is built once, and each local send encodes its content again.
        final JSONObject command = CloudApi.linkieCommand(module, method, args);
        ApiCallback answer = new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                // body is either the local checked reply or the cloud answer; content() reads both
                // shapes.
                JSONObject moduleAnswer = moduleAnswer(content(JSON.parseObject(body)), module);
                JSONObject methodAnswer = moduleAnswer == null ? null : moduleAnswer.getJSONObject(method);
                // A missing module or method entry counts as -1.
                int code = methodAnswer == null ? -1 : errorCode(methodAnswer);
                if (callback == null) {
                    return;
                }
                if (code != 0) {
                    // When the method entry exists, its err_msg becomes the message.
                    callback.onFailure(code, methodAnswer == null ? body : String.valueOf(methodAnswer.get("err_msg")));
                } else {
                    // The callback receives the module's whole object, which holds the method's
                    // entry, not just the method's result.
                    callback.onSuccess(moduleAnswer.toJSONString());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (callback != null) {
                    callback.onFailure(errorCode, message);
                }
            }
        };
        if (local) {
            sendLocal(camera, command, answer, owner);
        } else {
            // The cloud path uses the app's login token and the camera's device id, not the camera
            // token.
            CloudApi.passthrough(camera.getAppServerUrl(), TpCameraApplication.getLocalPref().getToken(), camera.getDeviceId(),
                    command, answer, owner);
        }
    }

    /** A module method sent on the local network when the camera is there, else through the cloud. */
    public static void linkie(CameraBeen camera, String module, String method, JSONObject args,
                              ApiCallbacks.LoadCallback callback, HttpTaskOwner owner) {
        // Goes local when DeviceSearcher.isReachable reports the camera as reachable, otherwise
        // through the cloud.
        linkie(camera, DeviceSearcher.isReachable(camera), module, method, args, callback, owner);
    }

    /**
     * Several modules and methods in one request ({module: {method: args}}, modules by their short
     * names); the callback gets the whole answer, each method's result under its module.
     */
    public static void linkieContent(final CameraBeen camera, JSONObject modules, final ApiCallbacks.LoadCallback callback,
                                     final HttpTaskOwner owner) {
        JSONObject content = new JSONObject();
        for (String module : modules.keySet()) {
            // Only short names go in: each key gets DOMAIN added, so "videoControl" is sent as
            // "smartlife.cam.ipcamera.videoControl".
            content.put(DOMAIN + module, modules.get(module));
        }
        final JSONObject command = new JSONObject().fluentPut("command", "LINKIE").fluentPut("content", content);
        ApiCallback answer = new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                JSONObject tree = content(JSON.parseObject(body));
                // callback must not be null; an answer without a module tree fails with -1 and the
                // raw body.
                if (tree == null) {
                    callback.onFailure(-1, body);
                } else {
                    callback.onSuccess(tree.toJSONString());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFailure(errorCode, message);
            }
        };
        if (DeviceSearcher.isReachable(camera)) {
            sendLocal(camera, command, answer, owner);
        } else {
            CloudApi.passthrough(camera.getAppServerUrl(), TpCameraApplication.getLocalPref().getToken(), camera.getDeviceId(),
                    command, answer, owner);
        }
    }

    /** The module tree of a camera's answer: "content" when local, result.responseData through the cloud. */
    static JSONObject content(JSONObject reply) {
        // reply must not be null; the local key is tried first.
        JSONObject content = reply.getJSONObject("content");
        if (content == null && reply.getJSONObject("result") != null) {
            content = reply.getJSONObject("result").getJSONObject("responseData");
        }
        return content;
    }

    public static JSONObject moduleAnswer(JSONObject content, String module) {
        if (content == null) {
            return null;
        }
        JSONObject answer = content.getJSONObject(DOMAIN + module);
        // Tries the full name first, then the short one, so both answer styles work.
        return answer != null ? answer : content.getJSONObject(module);
    }

    /**
     * Sends a LINKIE command in the calling thread and returns the module tree of the answer, e.g.
     * to read the camera's modules before its stream starts.
     */
    public static JSONObject linkieNow(CameraBeen camera, boolean local, JSONObject command) throws Exception {
        String body;
        if (local) {
            // The camera expects the module tree Base64-encoded in the "content" form field.
            String content = Base64Util.encode(command.getJSONObject("content").toJSONString());
            String request = baseUrl(camera) + "LINKIE.fcgi";
            body = HttpClientManager.getInstance().execute(request, "application/x-www-form-urlencoded",
                    form(params(camera, "content", content))).getBody();
            // A Retry means a new token is stored; the second attempt uses plain checkReply, so
            // another 403 fails instead of retrying again.
            try {
                body = linkieReply(camera).parse(body);
            } catch (Retry retry) {
                body = checkReply(HttpClientManager.getInstance().execute(request, "application/x-www-form-urlencoded",
                        form(params(camera, "content", content))).getBody()).toJSONString();
            }
        } else {
            JSONObject params = new JSONObject();
            params.put("deviceId", camera.getDeviceId());
            params.put("requestData", command);
            JSONObject request = new JSONObject();
            request.put("method", "passthrough");
            request.put("params", params);
            body = HttpClientManager.getInstance().execute(camera.getAppServerUrl() + "?token="
                            + AccountApi.encode(TpCameraApplication.getLocalPref().getToken()), "application/json",
                    request.toJSONString()).getBody();
            // A non-zero error_code throws an ApiException to the caller.
            body = AccountApi.CLOUD_REPLY.parse(body);
        }
        // Returns null when the answer has no module tree.
        return content(JSON.parseObject(body));
    }

    /** Sends a LINKIE command to the camera on the local network, once more after the login was renewed. */
    private static void sendLocal(final CameraBeen camera, final JSONObject command, final ApiCallback answer,
                                  final HttpTaskOwner owner) {
        sendLocalOnce(camera, command, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                answer.onSuccess(response, body);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // The retry is recognised by Retry.MESSAGE; the second send passes the original
                // answer directly, so it gets at most one retry.
                if (Retry.MESSAGE.equals(message)) {
                    sendLocalOnce(camera, command, answer, owner);
                } else {
                    answer.onFailure(errorCode, message);
                }
            }
        }, owner);
    }

    private static void sendLocalOnce(CameraBeen camera, JSONObject command, ApiCallback answer, HttpTaskOwner owner) {
        // Encoded on each call, and params(camera, ...) reads the token at that moment, so a
        // resend after re-login carries the new token.
        String content = Base64Util.encode(command.getJSONObject("content").toJSONString());
        post(camera, "LINKIE", params(camera, "content", content), linkieReply(camera), answer, owner);
    }
}
