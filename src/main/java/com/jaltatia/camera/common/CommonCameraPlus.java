/*
 * Drives a network camera through a fixed set of operations, each of which builds a device
 * request, sends it through CommonCameraUtils.getClient and maps the reply onto a typed
 * IOTResponse. Local operations address an https URL on the device's IP address and web port with
 * a form body that usually carries the session token, while remote ones send a JSON object with a
 * command name and content, and several calls supply both. The token, cookie, password and local
 * flag live in the DeviceContextImpl held by the request's IOTContext, and some methods change
 * that context as a side effect that outlasts the call. When a reply reports
 * TOKEN_EXPIRED_ERROR_CODE, most operations call doRefreshToken, which logs in again through
 * loginDevice, and then run themselves once more if the request still allows a retry. loginDevice
 * is the method here that stores the token and cookie the form bodies read, and it publishes them
 * through DeviceCacheManagerImpl.
 */
package com.jaltatia.camera.common;

import com.google.gson.JsonObject;
import com.jaltatia.camera.common.api.CommonCameraUtils;
import com.jaltatia.camera.linkie.api.module.GetModuleNames;
import com.jaltatia.camera.linkie.api.module.GetModuleNamesResponse;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.AbstractCamera;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateRequest;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateResponse;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsRequest;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesResponse;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateResponse;
import com.jaltatia.iot.devices.common.BindCloudRequest;
import com.jaltatia.iot.devices.common.BindCloudResponse;
import com.jaltatia.iot.devices.common.CommonPassthroughRequest;
import com.jaltatia.iot.devices.common.CommonPassthroughResponse;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.DisableWirelessRequest;
import com.jaltatia.iot.devices.common.DisableWirelessResponse;
import com.jaltatia.iot.devices.common.EnableWirelessRequest;
import com.jaltatia.iot.devices.common.EnableWirelessResponse;
import com.jaltatia.iot.devices.common.GetExtraInfoRequest;
import com.jaltatia.iot.devices.common.GetExtraInfoResponse;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.GetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.GetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.devices.common.ScanWiFiRequest;
import com.jaltatia.iot.devices.common.ScanWiFiResponse;
import com.jaltatia.iot.devices.common.SetRensaNoRequest;
import com.jaltatia.iot.devices.common.SetRensaNoResponse;
import com.jaltatia.iot.devices.common.SetEncryptKeyRequest;
import com.jaltatia.iot.devices.common.SetEncryptKeyResponse;
import com.jaltatia.iot.devices.common.SetLedRequest;
import com.jaltatia.iot.devices.common.SetLedResponse;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Camera driver built on AbstractCamera. Every public operation catches any exception and returns
 * it as iotRequest.clone(e), so callers always receive an IOTResponse instead of a thrown error.
 * The class declares no fields; all state it changes sits in the request's IOTContext and in
 * DeviceCacheManagerImpl.
 */
public class CommonCameraPlus extends AbstractCamera {

    /**
     * Hands the broker to AbstractCamera; no other setup happens here.
     */
    public CommonCameraPlus(MessageBroker messageBroker) {
        super(messageBroker);
    }

    /**
     * Binds the camera to a cloud account by posting the user's email and password, the device
     * token and a display name to cloud.fcgi on the device. On success the reply body is not
     * parsed; an empty BindCloudResponse marks the result. On a token-expired error it refreshes
     * the token and may call itself once more, governed by the request's retry flag.
     */
    @Override
    public IOTResponse<BindCloudResponse> bindCloud(IOTRequest<BindCloudRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            UserContext userContext = iotContext.getUserContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The local target is stored on the request before getClient receives that request, so
            // the URL has to be set before the client is built.
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/cloud.fcgi";
            iotRequest.setLocalRequestUrl(url);

            // The map is a raw HashMap, so values of any type go in; convertToStringForLocal turns
            // it into the body text.
            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("command", "bind");
            requestData.put("username", userContext.getEmail());
            requestData.put("password", userContext.getPassword());

            // StringUtils.isEmpty treats null and the empty string alike, so an unset alias also
            // falls back to the model's toString.
            if (org.apache.commons.lang.StringUtils.isEmpty(deviceContext.getDeviceAlias())) {
                requestData.put("cameraname", deviceContext.getModel().toString());
            } else {
                requestData.put("cameraname", deviceContext.getDeviceAlias());
            }

            // Only the form body is built here and the JSON argument to getClient is null, so this
            // operation has no remote form.
            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            // checkError returns null when the device reply carries no error; that null is the
            // only path that builds a success response, and any other value is returned as the
            // error result.
            IOTResponse<BindCloudResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                BindCloudResponse bindCloudResponse = new BindCloudResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, bindCloudResponse);
            } else {
                // Only the token-expired code triggers recovery; every other error goes back
                // untouched. The retry flag lives on the same request that the recursive call
                // reuses, and it is cleared before recursing, so a second expiry during the repeat
                // finds it false and returns its error instead of looping. When the flag was
                // already false, the original token-expired error is returned even though the
                // token was refreshed.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return bindCloud(iotRequest);
                        }
                    } else {
                        // A failed refresh rewrites the error as FORBIDDEN while keeping the
                        // token-expired code and a fixed message, so callers can still tell why
                        // access was refused.
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            // Any exception from building, sending or parsing becomes an error response here
            // instead of propagating.
            return iotRequest.clone(e);
        }
    }

    /**
     * Asks the camera, over the remote channel only, for the SolmeRio status of one app identified
     * by the request's terminal UUID, and parses the reply with parseResponse into
     * CheckSolmeRioStateResponse.
     */
    @Override
    public IOTResponse<CheckSolmeRioStateResponse> checkSolmeRioState(IOTRequest<CheckSolmeRioStateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            CheckSolmeRioStateRequest checkSolmeRioStateRequest = iotRequest.getData();

            DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
            // The local flag is cleared on the shared device context before sending and is not
            // restored, so later calls on the same context also see isLocal as false unless
            // something sets it again.
            deviceContext.setIsLocal(false);

            // The outer command is SPEAKER and the nested content carries its own command string
            // plus appId; for a terminal UUID u the request is {command: SPEAKER, content:
            // {command: "solmerio status", appId: u}}.
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("command", "SPEAKER");
            JsonObject content = new JsonObject();
            content.addProperty("command", "solmerio status");
            content.addProperty("appId", checkSolmeRioStateRequest.getTerminalUUID());
            requestJson.add("content", content);

            // No form body and no local URL are supplied, so only the JSON command is available to
            // getClient.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, null, requestJson).send();

            IOTResponse<CheckSolmeRioStateResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                CheckSolmeRioStateResponse checkSolmeRioStateResponse = CommonCameraUtils.parseResponse
                        (tpDeviceResponse.getResponse(), CheckSolmeRioStateResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, checkSolmeRioStateResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering this method on
                // success.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return checkSolmeRioState(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Turns the device's wireless interface off by posting a fixed settings form to
     * wireless_set.fcgi, the endpoint setWiFiInfo also uses with caller values. Success returns an
     * empty DisableWirelessResponse.
     */
    @Override
    public IOTResponse<DisableWirelessResponse> disableWireless(IOTRequest<DisableWirelessRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContextImpl iotContext = iotRequest.getIotContext();
            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_set.fcgi";
            iotRequest.setLocalRequestUrl(url);

            // The form uses the same eleven keys that setWiFiInfo sends, with Enable "0" and the
            // network name and keys set to null, so the endpoint receives a full settings form
            // rather than a lone switch.
            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("Enable", "0");
            requestData.put("Channel", "1");
            // HashMap accepts null values, so these keys are present with null; how they appear in
            // the body is decided by convertToStringForLocal.
            requestData.put("SSID", null);
            requestData.put("Auth", "None");
            requestData.put("Encryp", "TKIPAES");
            requestData.put("WepKeyIndex", "1");
            requestData.put("WepKey", null);
            requestData.put("WpaKey", null);
            requestData.put("HtExtCha", "2");
            requestData.put("SameAsHost", "0");
            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<DisableWirelessResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                DisableWirelessResponse disableWirelessResponse = new DisableWirelessResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, disableWirelessResponse);
            } else {
                // Token recovery here re-enters disableWireless, which rebuilds the form with the
                // refreshed token from the context.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return disableWireless(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Turns wireless back on through wireless_enable.fcgi, which receives only the token and
     * Enable "1", not the full settings form used by disableWireless.
     */
    @Override
    public IOTResponse<EnableWirelessResponse> enableWireless(IOTRequest<EnableWirelessRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContextImpl iotContext = iotRequest.getIotContext();
            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_enable.fcgi";
            iotRequest.setLocalRequestUrl(url);

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("Enable", "1");

            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<EnableWirelessResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                EnableWirelessResponse enableWirelessResponse = new EnableWirelessResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, enableWirelessResponse);
            } else {
                // Same single-retry token recovery as bindCloud; the repeat rereads the token from
                // the context that doRefreshToken updated.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return enableWireless(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Fixed category; no device traffic.
     */
    @Override
    public DeviceCategory getDeviceCategory() {
        return DeviceCategory.DEVICE_CAMERA;
    }

    /**
     * Fixed type string reported for every instance of this class.
     */
    @Override
    public String getDeviceType() {
        return "IOT.IPCAMERA";
    }

    /**
     * Fetches extra device information through the remote GET_EXTRA_INFO command. It is attempted
     * only when the context is marked remote; any other state returns notSupported. Unlike most
     * operations here it has no token-expired recovery, so errors come back exactly as checkError
     * built them.
     */
    @Override
    public IOTResponse<GetExtraInfoResponse> getExtraInfo(IOTRequest<GetExtraInfoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            // isRemote returns a Boolean, so the null check guards the unboxing; null counts as
            // not remote, the same as false.
            if (deviceContext.isRemote() != null && deviceContext.isRemote()) {
                JsonObject requestJson = new JsonObject();
                requestJson.addProperty("command", "GET_EXTRA_INFO");
                // The command takes an empty content object rather than none.
                requestJson.add("content", new JsonObject());

                // Marks the shared context non-local before sending; the flag stays set after the
                // call.
                deviceContext.setIsLocal(false);

                TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, null, requestJson).send();

                IOTResponse<GetExtraInfoResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
                if (checkError == null) {
                    GetExtraInfoResponse getExtraInfoResponse =
                            CommonCameraUtils.parseResponse(tpDeviceResponse.getResponse(), GetExtraInfoResponse.class);
                    checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, getExtraInfoResponse);
                }
                return checkError;
            } else {
                return notSupported(iotRequest);
            }
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Reads the LED state by one of two routes chosen by the context's local flag: a request to
     * ledgetting.fcgi, or the remote GET_EXTRA_INFO command whose ledStatus field is mapped to the
     * same 0/1 enable value. Only the local route tries a token refresh on expiry.
     */
    @Override
    public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> iotRequest) {
        try {
            IOTResponse<GetLedResponse> errorResponse;

            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // BooleanUtils.isTrue maps null to false, so a context whose local flag was never set
            // takes the remote route.
            if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/ledgetting.fcgi";
                iotRequest.setLocalRequestUrl(url);
                // The local content is the fixed string Get; no token is added to it.
                TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, "Get", null).send();

                errorResponse = CommonCameraUtils.checkError(tpDeviceResponse);
                if (errorResponse == null) {
                    // Local replies go through parseToObject, whereas the remote branch uses
                    // parseResponse.
                    GetLedResponse getLedResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), GetLedResponse.class);
                    errorResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getLedResponse);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getLed(iotRequest);
                        }
                    } else {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                // The remote route reuses the extra-info command and derives the answer from one
                // of its fields; unlike getExtraInfo it does not check isRemote or change the
                // local flag.
                JsonObject requestJson = new JsonObject();
                requestJson.addProperty("command", "GET_EXTRA_INFO");
                requestJson.add("content", new JsonObject());

                TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, null, requestJson).send();

                errorResponse = CommonCameraUtils.checkError(tpDeviceResponse);
                if (errorResponse == null) {
                    GetExtraInfoResponse getExtraInfoResponse = CommonCameraUtils.parseResponse(tpDeviceResponse.getResponse(), GetExtraInfoResponse.class);
                    GetLedResponse getLedResponse = new GetLedResponse();
                    // The comparison ignores case, so "on" or "On" give 1 and every other value,
                    // "OFF" included, gives 0. A null ledStatus throws here and the catch turns it
                    // into an error response.
                    if (getExtraInfoResponse.getLedStatus().equalsIgnoreCase("ON")) {
                        getLedResponse.setEnable(1);
                    } else {
                        getLedResponse.setEnable(0);
                    }
                    errorResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getLedResponse);
                }
            }
            return errorResponse;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Queries the camera's LINKIE interface for the modules and options of each requested module
     * name. The same JSON body is sent either base64-encoded inside a token form to LINKIE.fcgi or
     * as the content of a LINKIE command, and the reply is parsed into GetModuleAndOptsResponse.
     */
    @Override
    public IOTResponse<GetModuleAndOptsResponse> getModuleAndOpts(IOTRequest<GetModuleAndOptsRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();

            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            iotRequest.setLocalRequestUrl(url);

            GetModuleAndOptsRequest data = iotRequest.getData();
            List<String> modules = data.getModules();

            // Each name becomes a key mapping to {get_modules: {}, get_opts: {}}; modules [a, b]
            // give {a: {...}, b: {...}}. An empty list yields {}, and a repeated name replaces its
            // earlier entry with an identical value, so duplicates collapse to one key. A null
            // list throws and is caught.
            JsonObject bodyJson = new JsonObject();
            for (String module : modules) {
                JsonObject bodyItem = new JsonObject();
                bodyItem.add("get_modules", new JsonObject());
                bodyItem.add("get_opts", new JsonObject());
                bodyJson.add(module, bodyItem);
            }

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            // The body is serialised with JsonUtils and base64-encoded, so the nested JSON travels
            // as a single form value next to the token.
            requestData.put("content", Utils.base64Encode(JsonUtils.toJson(bodyJson)));

            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("command", "LINKIE");
            // The remote command carries bodyJson itself, not the encoded string.
            requestJson.add("content", bodyJson);

            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            // Both the form text and the JSON command go to getClient in one call.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, requestJson).send();

            IOTResponse<GetModuleAndOptsResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);

            if (checkError == null) {

                GetModuleAndOptsResponse getModuleAndOptsResponse =
                        CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), GetModuleAndOptsResponse.class);

                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, getModuleAndOptsResponse);
            } else {
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getModuleAndOpts(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Asks the LINKIE system section for its module names and returns them, prefixed with the
     * reply's domain when one is present.
     */
    @Override
    public IOTResponse<GetSystemModuleNamesResponse> getSystemModuleNames(IOTRequest<GetSystemModuleNamesRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();

            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            iotRequest.setLocalRequestUrl(url);

            // Builds {system: {get_module_names: {}}}, which is base64-encoded for the form and
            // sent as-is for the command.
            JsonObject bodyJson = new JsonObject();
            JsonObject bodyJsonItem = new JsonObject();
            bodyJsonItem.add("get_module_names", new JsonObject());
            bodyJson.add("system", bodyJsonItem);

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("content", Utils.base64Encode(JsonUtils.toJson(bodyJson)));

            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("command", "LINKIE");
            requestJson.add("content", bodyJson);

            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, requestJson).send();

            IOTResponse<GetSystemModuleNamesResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);

            if (checkError == null) {
                GetModuleNamesResponse response = CommonCameraUtils.parseToObject(
                            tpDeviceResponse.getResponse(), GetModuleNamesResponse.class);
                // The chain content, system, get_module_names must all be present in the reply; a
                // missing level throws and the catch returns it as an error.
                GetModuleNames getModuleNames = response.getContent()
                        .getSystem().getGetModuleNames();

                String domain = getModuleNames.getDomain();
                List<String> moduleNames = getModuleNames.getNames();

                List<String> localModuleNames = new ArrayList<>();
                // With a non-empty domain each name is prefixed by plain concatenation with no
                // separator; domain x_ and names [a, b] give [x_a, x_b]. A null or empty domain
                // leaves the names as received.
                if (!StringUtils.isEmpty(domain)) {
                    for (String name : moduleNames) {
                        String key = domain + name;
                        localModuleNames.add(key);
                    }
                    moduleNames = localModuleNames;
                }

                GetSystemModuleNamesResponse getSystemModuleNamesResponse = new GetSystemModuleNamesResponse();
                getSystemModuleNamesResponse.setModulesNames(moduleNames);

                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, getSystemModuleNamesResponse);

            } else {
                // Same single-retry token recovery as bindCloud, re-entering getSystemModuleNames.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() != null
                        && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getSystemModuleNames(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Reads the current wireless settings from wireless_get.fcgi, sending the fixed local content
     * Get with no token, and parses the reply into GetWiFiInfoResponse.
     */
    @Override
    public IOTResponse<GetWiFiInfoResponse> getWiFiInfo(IOTRequest<GetWiFiInfoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_get.fcgi";
            iotRequest.setLocalRequestUrl(url);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, "Get", null).send();

            IOTResponse<GetWiFiInfoResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);

            if (checkError == null) {
                GetWiFiInfoResponse getWiFiInfoResponse =
                        CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), GetWiFiInfoResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, getWiFiInfoResponse);
            } else {
                // Same single-retry token recovery as bindCloud; the repeated call posts the same
                // fixed content.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() != null
                        && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getWiFiInfo(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Logs in to the camera's login.fcgi with a username and a hashed password. On success it
     * records the returned token, the transport cookie and the password on the shared device
     * context, then stores and announces them through DeviceCacheManagerImpl. It never retries by
     * itself, because doRefreshToken calls it to obtain a token.
     */
    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/login.fcgi";
            iotRequest.setLocalRequestUrl(url);

            LoginDeviceRequest loginDeviceRequest = iotRequest.getData();

            HashMap requestData = new HashMap<>();
            requestData.put("Username", loginDeviceRequest.getUsername());
            // The request's password is taken as base64-encoded text: it is hashed as given here
            // and base64-decoded when stored below. An empty or null password stands for the
            // default, so the hash is taken over base64 of admin to keep the same encoding; a null
            // and an empty password therefore both send md5Hex(base64Encode("admin")).
            String password = loginDeviceRequest.getPassword();
            if (StringUtils.isEmpty(password)) {
                password = Utils.md5Hex(Utils.base64Encode("admin"));
            } else {
                password = Utils.md5Hex(password);
            }
            requestData.put("Password", password);
            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<LoginDeviceResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                LoginDeviceResponse loginDeviceResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), LoginDeviceResponse.class);

                // setDeviceToken returns the context, which lets setCookie chain onto it; the
                // cookie comes from the transport reply, not from the parsed body.
                deviceContext.setDeviceToken(loginDeviceResponse.getToken()).setCookie(tpDeviceResponse.getCookie());
                // The context keeps the plain password, which doRefreshToken base64-encodes again
                // when it builds a new login request.
                if (StringUtils.isEmpty(loginDeviceRequest.getPassword())) {
                    deviceContext.setPassword("admin");
                } else {
                    deviceContext.setPassword(Utils.base64Decode(loginDeviceRequest.getPassword()));
                }
                // A successful login clears the overload flag and marks the password correct,
                // undoing what earlier failures may have recorded.
                deviceContext.setDeviceTokenOverload(false);
                deviceContext.setPasswordCorrect(true);
                // putDevice runs before notifyDeviceInfoChanged, which receives the MAC address,
                // password, token and cookie just set.
                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContext);

                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).notifyDeviceInfoChanged(deviceContext.getMacAddress(), deviceContext.getPassword(),
                        deviceContext.getDeviceToken(), deviceContext.getCookie());

                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, loginDeviceResponse);
            } else {
                Integer errorCode = checkError.getErrorCode();
                // Error code -1 alone sets the token-overload flag and caches the context; other
                // errors leave the context as it was.
                if (errorCode != null && errorCode == -1) {
                    deviceContext.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContext);
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Asks the device to scan for wireless networks via wireless_scan.fcgi with the fixed local
     * content Scan, returning the parsed ScanWiFiResponse.
     */
    @Override
    public IOTResponse<ScanWiFiResponse> scanWiFi(IOTRequest<ScanWiFiRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_scan.fcgi";
            iotRequest.setLocalRequestUrl(url);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, "Scan", null).send();

            IOTResponse<ScanWiFiResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                ScanWiFiResponse scanWiFiResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), ScanWiFiResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, scanWiFiResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering scanWiFi.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() != null
                        && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return scanWiFi(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Sends a caller-built request content unchanged over the remote channel and returns the
     * parsed reply; nothing in that content is checked or added here.
     */
    @Override
    public IOTResponse<CommonPassthroughResponse> sendPassthrough(IOTRequest<CommonPassthroughRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            CommonPassthroughRequest commonPassthroughRequest = iotRequest.getData();

            DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
            // The context is forced non-local before sending and stays so afterwards.
            deviceContext.setIsLocal(false);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, null,
                    commonPassthroughRequest.getRequestContent()).send();

            IOTResponse<CommonPassthroughResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                CommonPassthroughResponse commonPassthroughResponse =
                        CommonCameraUtils.parseResponse(tpDeviceResponse.getResponse(), CommonPassthroughResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, commonPassthroughResponse);
            } else {
                // Same single-retry token recovery as bindCloud; the repeat sends the same caller
                // content again.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return sendPassthrough(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Sets the camera's day/night mode. The requested mode supplies a key for the local form field
     * daynightmode and a value for the remote VISIONMODE command, so one mode object covers both
     * encodings.
     */
    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();

            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/daynightconf.fcgi";
            iotRequest.setLocalRequestUrl(url);

            SetDayNightModeRequest data = iotRequest.getData();

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            // The key is converted with String.valueOf, so the form always carries text.
            requestData.put("daynightmode", String.valueOf(data.getDayNightMode().getKey()));

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("command", "VISIONMODE");
            JsonObject content = new JsonObject();
            content.addProperty("mode", data.getDayNightMode().getValue());
            jsonObject.add("content", content);

            String requestContent = CommonCameraUtils.convertToStringForLocal(requestData);
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, requestContent, jsonObject).send();

            IOTResponse<SetDayNightModeResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                SetDayNightModeResponse setDayNightModeResponse =
                        CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), SetDayNightModeResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setDayNightModeResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering setDayNightMode.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() != null
                        && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setDayNightMode(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Posts the username with the old and new values to setpass.fcgi using the current token. On
     * success the new value, base64-decoded, becomes the context's password, so a later
     * doRefreshToken logs in with it rather than the old one.
     */
    @Override
    public IOTResponse<SetRensaNoResponse> setRensaNo(IOTRequest<SetRensaNoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContextImpl iotContext = iotRequest.getIotContext();
            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/setpass.fcgi";
            iotRequest.setLocalRequestUrl(url);

            SetRensaNoRequest setRensaNoRequest = iotRequest.getData();

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("Username", setRensaNoRequest.getUsername());
            requestData.put("OldPassword", setRensaNoRequest.getOldPassword());
            requestData.put("NewPassword", setRensaNoRequest.getNewPassword());

            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<SetRensaNoResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                SetRensaNoResponse setRensaNoResponse = new SetRensaNoResponse();
                // Only the context object is updated; unlike loginDevice, nothing is written to
                // DeviceCacheManagerImpl here.
                deviceContext.setPassword(Utils.base64Decode(setRensaNoRequest.getNewPassword()));
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setRensaNoResponse);
            } else {
                // Same single-retry token recovery as bindCloud; the refresh logs in with the
                // password held before this change, since it is replaced only on success.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setRensaNo(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Sends the encrypt key to setEncryptKey.fcgi. Unlike the other form posts, the body carries
     * no token, and the method forces the local flag on before sending.
     */
    @Override
    public IOTResponse<SetEncryptKeyResponse> setEncryptKey(IOTRequest<SetEncryptKeyRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
            SetEncryptKeyRequest encryptKeyRequest = iotRequest.getData();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/setEncryptKey.fcgi";
            iotRequest.setLocalRequestUrl(url);

            // Setting isLocal to true on the shared context persists after the call.
            deviceContext.setIsLocal(true);
            HashMap requestData = new HashMap<>();
            requestData.put("EncryptKey", String.valueOf(encryptKeyRequest.getEncryptKey()));
            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<SetEncryptKeyResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);

            if (checkError == null) {
                SetEncryptKeyResponse setEncryptKeyResponse =
                        CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), SetEncryptKeyResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setEncryptKeyResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering setEncryptKey.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setEncryptKey(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Switches the LED. The local form carries enable as given, while the remote LEDCONTROL
     * command gets ON only for enable 1 and OFF for anything else; enable 0 sends enable=0 and
     * OFF, and enable 2 sends enable=2 but OFF. Success returns an empty SetLedResponse.
     */
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/ledsetting.fcgi";
            iotRequest.setLocalRequestUrl(url);

            SetLedRequest data = iotRequest.getData();

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("enable", String.valueOf(data.getEnable()));

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("command", "LEDCONTROL");

            JsonObject content = new JsonObject();
            if (data.getEnable() == 1) {
                content.addProperty("status", "ON");
            } else {
                content.addProperty("status", "OFF");
            }
            jsonObject.add("content", content);

            String requestContent = CommonCameraUtils.convertToStringForLocal(requestData);
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, requestContent, jsonObject).send();

            IOTResponse<SetLedResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                SetLedResponse setLedResponse = new SetLedResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setLedResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering setLed.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setLed(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }


    /**
     * Sends a flip request to setvideoctrls.fcgi with empty flip and mirror fields, and to the
     * remote SET_IMAGE_FLIP command with mode flip. The request's data is never read, so every
     * call sends these same fixed values; success returns an empty response.
     */
    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/setvideoctrls.fcgi";
            iotRequest.setLocalRequestUrl(url);

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("flip", "");
            requestData.put("mirror", "");

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("command", "SET_IMAGE_FLIP");

            JsonObject content = new JsonObject();
            content.addProperty("mode", "flip");
            jsonObject.add("content", content);

            String requestContent = CommonCameraUtils.convertToStringForLocal(requestData);
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, requestContent, jsonObject).send();

            IOTResponse<SetVideoRotationStateResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                SetVideoRotationStateResponse setVideoRotationStateResponse = new SetVideoRotationStateResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoRotationStateResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering
                // setVideoRotationState.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setVideoRotationState(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Writes the wireless settings given in the request to wireless_set.fcgi, one form field per
     * request property alongside the token; success returns an empty SetWiFiInfoResponse.
     */
    @Override
    public IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            String url = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_set.fcgi";
            iotRequest.setLocalRequestUrl(url);

            SetWiFiInfoRequest data = iotRequest.getData();

            HashMap requestData = new HashMap<>();
            requestData.put("token", deviceContext.getDeviceToken());
            requestData.put("Enable", data.getEnable());
            requestData.put("Channel", data.getChannel());
            requestData.put("SSID", data.getSsid());
            requestData.put("Auth", data.getAuth());
            requestData.put("Encryp", data.getEncryp());
            requestData.put("WepKeyIndex", data.getWepKeyIndex());
            requestData.put("WepKey", data.getWepKey());
            requestData.put("WpaKey", data.getWpaKey());
            // HtExtCha is the only field converted with Integer.toString; the others go into the
            // map as the request returns them.
            requestData.put("HtExtCha", Integer.toString(data.getHtExtCha()));
            requestData.put("SameAsHost", data.getSameAsHost());

            String content = CommonCameraUtils.convertToStringForLocal(requestData);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, content, null).send();

            IOTResponse<SetWiFiInfoResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                SetWiFiInfoResponse setWiFiInfoResponse =
                        new SetWiFiInfoResponse();
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, setWiFiInfoResponse);
            } else {
                // Same single-retry token recovery as bindCloud, re-entering setWiFiInfo with the
                // same settings.
                if (checkError.getErrorCode() != null && checkError.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setWiFiInfo(iotRequest);
                        }
                    } else {
                        checkError.setStatus(IOTResponseStatus.FORBIDDEN);
                        checkError.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        checkError.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Tells the camera to update its firmware from fwUrl through the remote UPDATE_FW command,
     * after forcing the context non-local. Errors return directly from checkError with no token
     * refresh or retry.
     */
    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest) {
        try {
            checkRequired(iotRequest);

            DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
            UpdateFwRequest updateFwRequest = iotRequest.getData();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("command", "UPDATE_FW");

            JsonObject content = new JsonObject();
            content.addProperty("fwUrl", updateFwRequest.getFwUrl());
            jsonObject.add("content", content);
            deviceContext.setIsLocal(false);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, null, jsonObject).send();
            IOTResponse<UpdateFwResponse> checkError = CommonCameraUtils.checkError(tpDeviceResponse);
            if (checkError == null) {
                UpdateFwResponse loginDeviceResponse =
                        CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), UpdateFwResponse.class);
                checkError = iotRequest.clone(IOTResponseStatus.SUCCESS, loginDeviceResponse);
            }
            return checkError;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Obtains a fresh token by calling loginDevice with the context's username and stored
     * password, and reports whether the caller's repeat may proceed. On error code 1011 or 1003 it
     * marks the password incorrect in the cache and, if the stored password was something other
     * than admin, swaps in admin and tries once more; the repeated call then finds admin, so the
     * recursion stops after that one extra login.
     */
    private boolean doRefreshToken(IOTContext iotContext) {
        DeviceContextImpl impl = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername(impl.getUsername());
        // The context holds the plain password and loginDevice takes it base64-encoded, so it is
        // encoded here and decoded again by loginDevice when stored.
        request.setPassword(Utils.base64Encode(impl.getPassword()));

        // The new request wraps the caller's own iotContext, so loginDevice works on the device
        // context that context holds.
        IOTRequest<LoginDeviceRequest> loginDeviceRequestIOTRequest = new IOTRequest<>(iotContext, request);
        IOTResponse<LoginDeviceResponse> loginDeviceResponseIOTResponse = loginDevice(loginDeviceRequestIOTRequest);

        if (loginDeviceResponseIOTResponse.getErrorCode() != null
                && (loginDeviceResponseIOTResponse.getErrorCode() == 1011
                || loginDeviceResponseIOTResponse.getErrorCode() == 1003)) {
            // The cached entry is a new context holding only the MAC address and passwordCorrect
            // false, not a copy of impl.
            DeviceContextImpl deviceContext = new DeviceContextImpl();
            deviceContext.setMacAddress(impl.getMacAddress());
            deviceContext.setPasswordCorrect(false);
            DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(deviceContext);
            // The comparison ignores case. With a stored password p that fails with 1003, the
            // cache marks it incorrect, impl's password becomes admin and a second login runs; if
            // that also fails with 1011 or 1003, admin now matches and false is returned, and impl
            // keeps admin as its password.
            if (impl.getPassword() != null && !"admin".equalsIgnoreCase(impl.getPassword())) {
                impl.setPassword("admin");
                return doRefreshToken(iotContext);
            }
            return false;
        } else if (loginDeviceResponseIOTResponse.getStatus() != IOTResponseStatus.SUCCESS) { // device token overload or other login failure
            return false;
        } else {
            // The token and cookie are copied from the context that loginDevice updated onto impl,
            // which the repeated operation reads when it builds its form.
            DeviceContext devContext = loginDeviceRequestIOTRequest.getIotContext().getDeviceContext();
            impl.setDeviceToken(devContext.getDeviceToken());
            impl.setCookie(devContext.getCookie());
            return true;
        }
    }

}
