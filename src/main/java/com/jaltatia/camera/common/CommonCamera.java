/*
 * Drives a network camera by sending each operation either to one of the camera's local HTTP .fcgi
 * endpoints as form parameters or as a JSON command object for the remote path, through the client
 * that CommonCameraUtils.getClient builds from the request. Most operations follow the same flow:
 * build a parameter map that carries the device token, often also a JSON command, send it, and let
 * checkError turn a device-side error into a response, so that a null result means success and the
 * request is cloned into a SUCCESS response. When the device reports the token-expired code,
 * doRefreshToken logs in again through loginDevice. That login writes the new token and cookie
 * onto the shared device context and into the user's device cache, and the operation then calls
 * itself once more. Some operations build only the JSON command and mark the context non-local
 * first. getExtraInfo, updateFw and the remote branch of getLed hand back a device error as it is,
 * without the token refresh.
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
 * Each request-handling method wraps its work in a try block and turns any exception into a
 * response through request.clone(e), so callers get failures as responses and never as thrown
 * errors.
 */
public class CommonCamera extends AbstractCamera {

    /**
     * Passes the broker to AbstractCamera; the class declares no fields, so all per-device state
     * (address, port, token, cookie, password, local flag) is read from and written to the device
     * context inside each request.
     */
    public CommonCamera(MessageBroker messageBroker) {
        super(messageBroker);
    }

    /**
     * Logs in again with the credentials stored on the device context and returns true only when a
     * new token and cookie were copied back onto that context; callers use it to decide whether to
     * retry after a token-expired reply.
     */
    private boolean doRefreshToken(IOTContext iotContext){
        DeviceContextImpl cameraContext = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest loginDeviceRequest = new LoginDeviceRequest();
        loginDeviceRequest.setUsername(cameraContext.getUsername());
        // loginDevice sends the password as given and Base64-decodes it when it stores it, so the
        // stored plain password is encoded here first; for example "pw1" is sent as "cHcx" and
        // stored back as "pw1".
        loginDeviceRequest.setPassword(Utils.base64Encode(cameraContext.getPassword()));
        IOTRequest<LoginDeviceRequest> loginDeviceIOTRequest = new IOTRequest<>(iotContext, loginDeviceRequest);
        IOTResponse<LoginDeviceResponse> response = loginDevice(loginDeviceIOTRequest );
        // The null check must come before the comparisons, because unboxing a null error code
        // would throw; either of these two codes means the credentials were rejected.
        if(response.getErrorCode() != null  && (response.getErrorCode() == 1011 || response.getErrorCode() == 1003)){
            // A fresh context holding only the MAC address and passwordCorrect=false is written to
            // the user's device cache, so the cache records the rejected credentials even if the
            // fallback attempt below later succeeds and loginDevice caches the full context again.
            DeviceContextImpl newcameraContext = new DeviceContextImpl();
            newcameraContext.setMacAddress(cameraContext.getMacAddress());
            newcameraContext.setPasswordCorrect(false);
            DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(newcameraContext);
            // The fallback is tried at most once: after the password is set to the fixed fallback
            // literal, a second rejection finds the password already equal to it (ignoring case)
            // and returns false. A null password skips the fallback entirely.
            if(cameraContext.getPassword() != null && !"admin".equalsIgnoreCase(cameraContext.getPassword())){
                //try default pwd
                cameraContext.setPassword("admin");
                return doRefreshToken( iotContext);
            }
            return false;
        }else if(response.getStatus() != IOTResponseStatus.SUCCESS){
            return false;
        }else {
            // The token and cookie are copied from the login request's context onto cameraContext,
            // which is the object the retried operation reads its token from, so the retry sends
            // the new token.
            DeviceContext loggedInContext = loginDeviceIOTRequest.getIotContext().getDeviceContext();
            cameraContext.setDeviceToken(loggedInContext.getDeviceToken());
            cameraContext.setCookie(loggedInContext.getCookie());
            return true;
        }
    }


    /**
     * Binds the camera to a cloud account through the local cloud.fcgi endpoint, sending the
     * user's email and password from the user context together with a camera name.
     */
    @Override
    public IOTResponse<BindCloudResponse> bindCloud(final IOTRequest<BindCloudRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            UserContext userContext = iotContext.getUserContext();
            DeviceContext cameraContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + cameraContext.getIPAddress() + ":" + cameraContext.getWebPort() + "/cloud.fcgi");
            //创建请求数据
            HashMap params = new HashMap<>();
            // The current device token goes with every local call; after a token refresh the
            // recursive call rebuilds this map, so it picks up the new token.
            params.put("token", cameraContext.getDeviceToken());
            params.put("command", "bind");
            params.put("username", userContext.getEmail());
            params.put("password", userContext.getPassword());
            // The alias is used as the camera name when present; an empty or null alias falls back
            // to the model's string form.
            if(StringUtils.isEmpty(cameraContext.getDeviceAlias())){
                params.put("cameraname", cameraContext.getModel().toString());
            }else{
                params.put("cameraname", cameraContext.getDeviceAlias());
            }
            // Only a form-encoded local payload is supplied here and the JSON body is null, so
            // this operation has no remote command.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            // checkError returns null when the reply carries no error, and otherwise an error
            // response that is either returned or rewritten below.
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null){
                BindCloudResponse cloudResponse = new BindCloudResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS,cloudResponse);
            }else{
                // Token-expired handling: refresh the login, then retry once. If the refresh
                // succeeds but the retry flag is already false, the original error response is
                // returned unchanged.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        // The retry flag is cleared before the recursive call, so a second
                        // token-expired reply on the retry cannot recurse again; this bounds the
                        // recursion to one extra attempt.
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return bindCloud(request);
                        }
                    }else{
                        // A failed refresh turns the error into FORBIDDEN while keeping the
                        // token-expired code, so callers can tell a credential or token-limit
                        // problem apart from other errors.
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            // Any exception, including a failed cast or a null in the context, is returned as a
            // cloned error response.
            return request.clone(e);
        }
    }


    /**
     * Asks the device for its solmerio status over the remote path and parses the reply into
     * CheckSolmeRioStateResponse, retrying once after a token refresh.
     */
    @Override
    public IOTResponse<CheckSolmeRioStateResponse> checkSolmeRioState(IOTRequest<CheckSolmeRioStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            CheckSolmeRioStateRequest data = request.getData();

            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            // The context is switched to non-local before the client is built, and nothing here
            // sets it back, so later calls on the same context also see the flag as false.
            deviceContext.setIsLocal(Boolean.FALSE);

            // The body nests a second command inside the outer SPEAKER command, e.g.
            // {"command":"SPEAKER","content":{"command":"solmerio status","appId":"<terminal
            // UUID>"}}.
            JsonObject requestContent = new JsonObject();
            requestContent.addProperty("command","SPEAKER");
            JsonObject innerRequestContent = new JsonObject();
            innerRequestContent.addProperty("command","solmerio status");
            innerRequestContent.addProperty("appId",data.getTerminalUUID());
            requestContent.add("content",innerRequestContent);

            TPDeviceResponse response =CommonCameraUtils.getClient(request,null, requestContent).send();
            IOTResponse<CheckSolmeRioStateResponse> iotResponse = CommonCameraUtils.checkError(response);
            if (iotResponse == null) {
                // Replies on this remote-only path are read with parseResponse, while
                // local-endpoint replies elsewhere use parseToObject.
                CheckSolmeRioStateResponse checkSolmeRioStateResponse = CommonCameraUtils.parseResponse(response.getResponse(), CheckSolmeRioStateResponse.class);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, checkSolmeRioStateResponse);
            }else{
                // Same one-shot refresh and retry as in bindCloud; the refresh logs in again even
                // though this request went over the remote path.
                if(iotResponse != null  && iotResponse.getErrorCode() != null  && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return checkSolmeRioState(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Turns the camera's wireless off by writing a full wireless configuration to
     * wireless_set.fcgi with Enable set to 0.
     */
    @Override
    public IOTResponse<DisableWirelessResponse> disableWireless(IOTRequest<DisableWirelessRequest> request) {
        try {
            checkRequired(request);
            IOTContextImpl iotContext = request.getIotContext();
            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_set.fcgi");
            //创建请求数据
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The same endpoint as setWiFiInfo expects the whole parameter set, so the fields are
            // filled with fixed values; SSID and the keys are left null and the rest are set to
            // constants.
            params.put("Enable","0");
            params.put("Channel","1" );
            params.put("SSID", null);
            params.put("Auth","None" );
            params.put("Encryp","TKIPAES" );
            params.put("WepKeyIndex","1" );
            params.put("WepKey",null );
            params.put("WpaKey",null );
            params.put("HtExtCha","2" );
            params.put("SameAsHost","0" );

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null) {
                DisableWirelessResponse disableWirelessResponse = new DisableWirelessResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, disableWirelessResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud; the retry resends the same
                // fixed parameters with the new token.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return disableWireless(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Turns the camera's wireless on through wireless_enable.fcgi; only the token and Enable=1 are
     * sent, so the stored wireless settings are not rewritten.
     */
    @Override
    public IOTResponse<EnableWirelessResponse> enableWireless(IOTRequest<EnableWirelessRequest> request) {
        try {
            checkRequired(request);
            IOTContextImpl iotContext = request.getIotContext();
            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_enable.fcgi");
            //创建请求数据
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("Enable","1");

            // Local form payload only, with no remote JSON command.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null) {
                EnableWirelessResponse enableWirelessResponse = new EnableWirelessResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, enableWirelessResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return enableWireless(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Fixed category reported for every instance, whatever the device context holds.
     */
    @Override
    public DeviceCategory getDeviceCategory() {
        return DeviceCategory.DEVICE_CAMERA;
    }

    /**
     * Fixed device type string, also independent of the context.
     */
    @Override
    public String getDeviceType(){
        return "IOT.IPCAMERA";
    }


    /**
     * Fetches extra device information over the remote path, but only for contexts flagged as
     * remote; any other context gets a not-supported response.
     */
    @Override
    public IOTResponse<GetExtraInfoResponse> getExtraInfo(IOTRequest<GetExtraInfoRequest> request) {
        try {
            checkRequired(request);
            DeviceContextImpl cameraContext = request.getIotContext().getDeviceContext();

            // The remote flag is a Boolean that may be null, and a null is treated the same as
            // false, so the request falls through to notSupported.
            if(cameraContext.isRemote() != null  && cameraContext.isRemote() == true){
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("command","GET_EXTRA_INFO");
                JsonObject requestContent = new JsonObject();
                requestBody.add("content",requestContent);
                // The context is marked non-local before the client is built, matching the
                // JSON-only request.
                cameraContext.setIsLocal(Boolean.FALSE);
                //创建请求
                TPDeviceResponse response = CommonCameraUtils.getClient(request,null,requestBody ).send();
                IOTResponse<GetExtraInfoResponse> iotResponse = CommonCameraUtils.checkError(response);
                // This method has no token-expired handling, so any device error response is
                // returned exactly as checkError produced it.
                if(iotResponse == null) {
                    GetExtraInfoResponse getExtraInfoResponse = CommonCameraUtils.parseResponse(response.getResponse(),GetExtraInfoResponse.class);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS,getExtraInfoResponse);
                }
                return iotResponse;
            }else{
                return notSupported(request);
            }
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Reads the LED state. A local context queries ledgetting.fcgi directly, and any other context
     * derives the state from the remote GET_EXTRA_INFO reply.
     */
    @Override
    public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext =  request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            IOTResponse<GetLedResponse> iotResponse =null;
            // BooleanUtils.isTrue treats a null local flag as false, so a context whose flag was
            // never set takes the remote branch.
            if( BooleanUtils.isTrue(deviceContext.isLocal())){
                //本地方式
                request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/ledgetting.fcgi");
                // The local query body is the plain string "Get" instead of a parameter map, so no
                // token is sent in this body.
                TPDeviceResponse response = CommonCameraUtils.getClient(request, "Get", null).send();
                iotResponse = CommonCameraUtils.checkError(response);
                if (iotResponse == null) {
                    // The local reply is mapped straight onto GetLedResponse.
                    GetLedResponse ledResponse = CommonCameraUtils.parseToObject(response.getResponse(), GetLedResponse.class);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, ledResponse);
                }else{
                    // Token-expired handling exists only on the local branch; the remote branch
                    // below returns device errors as they are.
                    if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                        boolean success = doRefreshToken(iotContext);
                        if(success){
                            if(request.isRetryAfterTokenExpired()){
                                request.setRetryAfterTokenExpired(false);
                                return getLed(request);
                            }
                        }else{
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }else{
                // No LED-specific remote command is used; the LED state is read from the
                // extra-info reply instead.
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("command","GET_EXTRA_INFO");
                JsonObject requestContent = new JsonObject();
                requestBody.add("content",requestContent);
                //创建请求
                TPDeviceResponse response = CommonCameraUtils.getClient(request,null,requestBody ).send();
                iotResponse = CommonCameraUtils.checkError(response);
                if(iotResponse == null) {
                    GetExtraInfoResponse getExtraInfoResponse = CommonCameraUtils.parseResponse(response.getResponse(),GetExtraInfoResponse.class);
                    GetLedResponse ledResponse = new GetLedResponse();
                    // The comparison ignores case, so "ON" or "on" yields enable 1 and any other
                    // text, e.g. "OFF", yields 0. A null LED status throws here and is returned
                    // through the catch as an error response.
                    if(getExtraInfoResponse.getLedStatus().equalsIgnoreCase("ON")){
                        ledResponse.setEnable(1);
                    }else{
                        ledResponse.setEnable(0);
                    }
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS,ledResponse);
                }
            }

            // iotResponse is set on both branches before this point, so it is null only if a
            // branch assigned null.
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Asks the device, through the LINKIE endpoint, for the modules and options of each requested
     * module name, and parses the reply into GetModuleAndOptsResponse.
     */
    @Override
    public IOTResponse<GetModuleAndOptsResponse> getModuleAndOpts(IOTRequest<GetModuleAndOptsRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            List<String> modules = request.getData().getModules();
            JsonObject requestContent = new JsonObject();

            // Each requested name becomes one entry asking for both modules and options, e.g.
            // ["video"] gives {"video":{"get_modules":{},"get_opts":{}}}. An empty list yields {},
            // and a repeated name overwrites its earlier entry with an identical one. A null list
            // throws and is returned through the catch.
            for (String moduleName : modules) {
                JsonObject content = new JsonObject();
                content.add("get_modules", new JsonObject());
                content.add("get_opts", new JsonObject());
                requestContent.add(moduleName,content);
            }

            //创建请求数据
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // For the local endpoint the JSON is serialized and Base64-encoded into the content
            // form field, next to the token.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(requestContent)));

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","LINKIE");
            // For the remote path the same JSON object is sent unencoded under the LINKIE command,
            // so both paths carry identical content.
            requestBody.add("content",requestContent);

            // Both the local form string and the remote JSON body are handed to the client here.
            TPDeviceResponse response =CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),requestBody).send();
            IOTResponse<GetModuleAndOptsResponse> iotResponse = CommonCameraUtils.checkError(response);
            if (iotResponse == null) {
                //解析返回结果
                GetModuleAndOptsResponse moduleWithOptions = CommonCameraUtils.parseToObject(response.getResponse(),
                        GetModuleAndOptsResponse.class);
                // The parsed reply is returned as is, without reshaping.
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, moduleWithOptions);
            }else{
                // One-shot token refresh and retry, as in bindCloud; the retry rebuilds both
                // payloads with the new token.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return getModuleAndOpts(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Lists the module names the device's system reports through LINKIE, prefixing each with the
     * reply's domain when one is given.
     */
    @Override
    public IOTResponse<GetSystemModuleNamesResponse> getSystemModuleNames(IOTRequest<GetSystemModuleNamesRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            JsonObject requestContent = new JsonObject();
            JsonObject systemContent = new JsonObject();
            // The request is a single system entry asking for get_module_names, e.g.
            // {"system":{"get_module_names":{}}}.
            systemContent.add("get_module_names", new JsonObject());
            requestContent.add("system", systemContent);

            //创建请求数据
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // As in getModuleAndOpts, the local form carries the Base64 of the JSON while the
            // remote body carries the JSON itself.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(requestContent)));

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","LINKIE");
            requestBody.add("content",requestContent);

            TPDeviceResponse response =CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),requestBody).send();
            IOTResponse<GetSystemModuleNamesResponse> iotResponse = CommonCameraUtils.checkError(response);
            if (iotResponse == null) {
                // The reply must contain content.system.get_module_names; if any link in that
                // chain is missing, the call throws and the catch returns an error response.
                GetModuleNamesResponse getModuleAndOptsResponse = CommonCameraUtils.parseToObject(response.getResponse(),
                        GetModuleNamesResponse.class);
                //解析返回结果
                GetModuleNames getModuleNames = getModuleAndOptsResponse.getContent().getSystem().getGetModuleNames();
                String dominNmaes = getModuleNames.getDomain();
                List<String> modulesName = getModuleNames.getNames();
                // With a non-empty domain each name is prefixed by plain concatenation with no
                // separator, e.g. domain "sys_" and names ["a","b"] give ["sys_a","sys_b"]. An
                // empty or null domain leaves the list unchanged, and a null names list with a
                // domain throws.
                if(!StringUtils.isEmpty(dominNmaes)){
                    List<String> modulesNameResponse = new ArrayList<>();
                    for (String moduleName : modulesName) {
                        modulesNameResponse.add(dominNmaes+moduleName);
                    }
                    // The prefixed copy replaces the reply's list, so the parsed reply object is
                    // never modified.
                    modulesName = modulesNameResponse;
                }
                GetSystemModuleNamesResponse getSystemModuleNamesResponse = new GetSystemModuleNamesResponse();
                getSystemModuleNamesResponse.setModulesNames(modulesName);

                iotResponse = request.clone(IOTResponseStatus.SUCCESS, getSystemModuleNamesResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return getSystemModuleNames(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Reads the current wireless settings from wireless_get.fcgi and maps the reply onto
     * GetWiFiInfoResponse.
     */
    @Override
    public IOTResponse<GetWiFiInfoResponse> getWiFiInfo(IOTRequest<GetWiFiInfoRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_get.fcgi");
            //创建请求数据
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, "Get",null).send();
            // The query body is the plain string "Get", as in the local branch of getLed, and
            // there is no remote JSON command.
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null){
                //解析返回结果
                GetWiFiInfoResponse getWiFiInfoResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), GetWiFiInfoResponse.class);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, getWiFiInfoResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return getWiFiInfo(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Logs in to the camera through login.fcgi. On success it stores the new token, cookie and
     * plain password on the device context, caches the context and announces the change.
     * doRefreshToken relies on these side effects.
     */
    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> request) {
        DeviceContextImpl cameraContext = null;
        try {
            checkRequired(request);
            cameraContext = request.getIotContext().getDeviceContext();
            String uri = "http://" + cameraContext.getIPAddress() + ":" + cameraContext.getWebPort() + "/login.fcgi";
            request.setLocalRequestUrl(uri);
            LoginDeviceRequest loginDeviceRequest = request.getData();
            HashMap params = new HashMap<>();
            params.put("Username", loginDeviceRequest.getUsername());
            String gotPassword = loginDeviceRequest.getPassword();
            // The password must arrive Base64-encoded; an empty or null one is replaced by the
            // encoded fallback literal so that the login still sends a value.
            String pwd = org.apache.commons.lang.StringUtils.isEmpty(gotPassword)? Utils.base64Encode("admin"):gotPassword;
            params.put("Password", pwd);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null){
                //解析返回结果
                LoginDeviceResponse loginResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), LoginDeviceResponse.class);
                // The token comes from the parsed reply body and the cookie from the transport
                // response; both are written onto the context that later calls read.
                cameraContext.setDeviceToken(loginResponse.getToken()).setCookie(tpDeviceResponse.getCookie());
                // The stored password is always plain text: the fallback literal when none was
                // given, otherwise the decoded request value, which is the form doRefreshToken
                // reads back and encodes again.
                if(StringUtils.isEmpty(loginDeviceRequest.getPassword())){
                    cameraContext.setPassword("admin");
                }else{
                    cameraContext.setPassword(Utils.base64Decode(loginDeviceRequest.getPassword()));
                }
                // A successful login clears the overload flag and marks the password correct,
                // undoing what an earlier failed login or doRefreshToken may have recorded.
                cameraContext.setDeviceTokenOverload(false);
                cameraContext.setPasswordCorrect(true);
                //update cache
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(cameraContext);
                // After the context is cached, listeners get the MAC address, plain password,
                // token and cookie, so other holders of this device can pick up the new
                // credentials.
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext())
                        .notifyDeviceInfoChanged(cameraContext.getMacAddress(),cameraContext.getPassword(),cameraContext.getDeviceToken(),cameraContext.getCookie());
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, loginResponse);
            }else{
                // A failed login returns the error response from checkError; the context and cache
                // change only for the specific code below.
                Integer loginErrorCode = iotResponse.getErrorCode();
                // An error code of -1 sets the token-overload flag on the context and caches it.
                // Any other failure code leaves the cache untouched here; doRefreshToken handles
                // its two rejection codes itself.
                if(null != loginErrorCode && loginErrorCode == -1 ){
                    cameraContext.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(cameraContext);
                }
            }
            return iotResponse;
        }catch (Exception e){
            return request.clone(e);
        }
    }

    /**
     * Triggers a wireless scan through wireless_scan.fcgi and maps the reply onto
     * ScanWiFiResponse.
     */
    @Override
    public IOTResponse<ScanWiFiResponse> scanWiFi(IOTRequest<ScanWiFiRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext =  request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();

            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_scan.fcgi");
            //创建请求数据
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request,"Scan",null).send();
            // The body sent was the plain string "Scan", so no token goes with this request.
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null){
                //解析返回结果
                ScanWiFiResponse scanWiFiResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), ScanWiFiResponse.class);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, scanWiFiResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return scanWiFi(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Sends a caller-supplied JSON command over the remote path unchanged and returns the parsed
     * reply, with the one-shot token refresh and retry.
     */
    @Override
    public IOTResponse<CommonPassthroughResponse> sendPassthrough(IOTRequest<CommonPassthroughRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            CommonPassthroughRequest data = request.getData();

            // The explicit cast is needed because the context is read through the IOTContext
            // interface, whose getter is not typed to DeviceContextImpl; a context of another type
            // throws and is returned through the catch.
            DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
            // Marking the context non-local before building the client matches the JSON-only
            // payload, and the flag stays false afterward.
            deviceContext.setIsLocal(Boolean.FALSE);

            //创建请求，remote 方式
            TPDeviceResponse response =CommonCameraUtils.getClient(request,null, data.getRequestContent()).send();
            // The request content is passed through untouched as the remote body, with no local
            // form payload.
            IOTResponse<CommonPassthroughResponse> iotResponse = CommonCameraUtils.checkError(response);
            if (iotResponse == null) {
                // The reply is read with parseResponse, as on the other remote-only paths.
                CommonPassthroughResponse passResponse = CommonCameraUtils.parseResponse(response.getResponse(), CommonPassthroughResponse.class);
                iotResponse =  request.clone(IOTResponseStatus.SUCCESS, passResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null  && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return sendPassthrough(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Sets the day/night mode, sending the mode's key to the local daynightconf.fcgi endpoint and
     * the mode's value in the remote VISIONMODE command.
     */
    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/daynightconf.fcgi");

            SetDayNightModeRequest data = request.getData();
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The local form takes the mode's key as a string, while the remote body below takes
            // the mode's value, so both fields of the mode object are used.
            params.put("daynightmode",String.valueOf(data.getDayNightMode().getKey()));

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","VISIONMODE");
            JsonObject requestContent = new JsonObject();
            requestContent.addProperty("mode",data.getDayNightMode().getValue());
            requestBody.add("content",requestContent);
            // Both payloads are supplied to the client.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), requestBody).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null){
                //解析返回结果
                SetDayNightModeResponse setDayNightModeResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(),
                        SetDayNightModeResponse.class);
                // Unlike setLed, the local reply here is parsed into the response type instead of
                // being replaced by an empty object.
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, setDayNightModeResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return setDayNightMode(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Changes the login password through setpass.fcgi and, on success, stores the new password in
     * plain form on the device context so that later token refreshes log in with it.
     */
    @Override
    public IOTResponse<SetRensaNoResponse> setRensaNo(IOTRequest<SetRensaNoRequest> request) {
        try {
            checkRequired(request);
            IOTContextImpl iotContext = request.getIotContext();
            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/setpass.fcgi");
            //创建请求数据
            SetRensaNoRequest data = request.getData();
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The old and new passwords are forwarded exactly as given in the request data, with
            // no encoding added here.
            params.put("Username", data.getUsername());
            params.put("OldPassword", data.getOldPassword());
            params.put("NewPassword", data.getNewPassword());

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null) {
                SetRensaNoResponse pwdResponse = new SetRensaNoResponse();
                // The new password is Base64-decoded before it is stored, so NewPassword is
                // expected in the same encoded form loginDevice takes; the context is updated in
                // memory only and the device cache is not written here.
                deviceContext.setPassword(Utils.base64Decode(data.getNewPassword()));
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, pwdResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud. The refresh logs in with the
                // old stored password, because the context is updated only after a successful
                // change.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if (success) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setRensaNo(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        }catch(Exception exception) {
            return request.clone(exception);
        }
    }

    /**
     * Turns the camera LED on or off, sending the raw enable number locally and ON or OFF in the
     * remote LEDCONTROL command.
     */
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext =  request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/ledsetting.fcgi");

            SetLedRequest data = request.getData();
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The local form sends the enable value as a string, so any integer passes through as
            // it is, e.g. 2 is sent as "2".
            params.put("enable",String.valueOf(data.getEnable()));

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","LEDCONTROL");
            JsonObject requestContent = new JsonObject();
            // Only exactly 1 maps to "ON"; 0, 2 or any other value sends "OFF" on the remote path.
            if(data.getEnable() == 1){//1代表开， 0代表关
                requestContent.addProperty("status","ON");
            }else{
                requestContent.addProperty("status","OFF");
            }
            requestBody.add("content",requestContent);
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), requestBody).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            // Success returns an empty SetLedResponse; the device reply body is not parsed.
            if(iotResponse == null) {
                SetLedResponse setLedResponse = new SetLedResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, setLedResponse);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return setLed(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Sends a video flip setting through setvideoctrls.fcgi locally or SET_IMAGE_FLIP remotely.
     * The payload is fixed and the request's data is not read.
     */
    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext =  request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/setvideoctrls.fcgi");

            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());

            // The local form sends flip and mirror as empty strings next to the token.
            params.put("flip","");
            params.put("mirror","");

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","SET_IMAGE_FLIP");
            JsonObject requestContent = new JsonObject();
            // The remote command always asks for mode "flip".
            requestContent.addProperty("mode","flip");
            requestBody.add("content",requestContent);

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), requestBody).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            if(iotResponse == null) {
                SetVideoRotationStateResponse response = new SetVideoRotationStateResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return setVideoRotationState(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Writes the wireless configuration from the request data to wireless_set.fcgi, the same
     * endpoint and field set that disableWireless fills with fixed values.
     */
    @Override
    public IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext =  request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/wireless_set.fcgi");
            //创建请求数据
            SetWiFiInfoRequest data = request.getData();
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // Each request field is copied into the matching form field unchanged; null fields are
            // passed along as null.
            params.put("Enable",data.getEnable());
            params.put("Channel",data.getChannel() );
            params.put("SSID", data.getSsid());
            params.put("Auth",data.getAuth() );
            params.put("Encryp",data.getEncryp() );
            params.put("WepKeyIndex",data.getWepKeyIndex() );
            params.put("WepKey",data.getWepKey() );
            params.put("WpaKey",data.getWpaKey() );
            // HtExtCha is the one field converted to a string here, so it must be an integer; if
            // the getter returns a null Integer, the call throws and is returned through the
            // catch.
            params.put("HtExtCha",Integer.toString(data.getHtExtCha()) );
            params.put("SameAsHost",data.getSameAsHost() );

            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params),null).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            // Success returns an empty SetWiFiInfoResponse without parsing the reply body.
            if(iotResponse == null) {
                SetWiFiInfoResponse response = new SetWiFiInfoResponse();
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
            }else{
                // One-shot token refresh and retry, as in bindCloud.
                if(iotResponse != null  && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE){
                    boolean success = doRefreshToken(iotContext);
                    if(success){
                        if(request.isRetryAfterTokenExpired()){
                            request.setRetryAfterTokenExpired(false);
                            return setWiFiInfo(request);
                        }
                    }else{
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return  iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    /**
     * Asks the camera, over the remote path only, to update its firmware from the URL in the
     * request, and parses the reply into UpdateFwResponse.
     */
    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> request) {
        try {
            checkRequired(request);
            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            UpdateFwRequest data = request.getData();

            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("command","UPDATE_FW");
            JsonObject requestContent = new JsonObject();
            // The firmware URL is placed in the command content as given.
            requestContent.addProperty("fwUrl",data.getFwUrl());
            requestBody.add("content",requestContent);

            //创建请求，remote 方式
            deviceContext.setIsLocal(Boolean.FALSE);
            // The context was marked non-local just before this call, and only the JSON body is
            // supplied, so there is no local form payload.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(request,null,requestBody ).send();
            IOTResponse iotResponse = CommonCameraUtils.checkError(tpDeviceResponse);
            // No token-expired handling here; any device error from checkError is returned
            // unchanged.
            if (iotResponse == null) {
                //解析返回结果
                UpdateFwResponse updateFwResponse = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), UpdateFwResponse.class);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, updateFwResponse);
            }
            return iotResponse;
        } catch (Exception e) {
            return request.clone(e);
        }
    }
}
