package com.jaltatia.camera.linkie;

import requests.RequestHelper;

import app.device2.DeviceHelper;
import com.jaltatia.camera.common.api.CommonCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.linkie.api.LinkieCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.AbstractCamera;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.SpeakConnectionStatus;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.impl.ZoneType;
import com.jaltatia.iot.devices.common.AutoRebootTime;
import com.jaltatia.iot.devices.common.GetAutoRebootRequest;
import com.jaltatia.iot.devices.common.GetAutoRebootResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleModules;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionTrackingEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionTrackingEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisRequest;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneRangeRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneRangeResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateResponse;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Request;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Response;
import com.jaltatia.iot.devices.camera.impl.SetBuildInPatrolRequest;
import com.jaltatia.iot.devices.camera.impl.SetBuildInPatrolResponse;
import com.jaltatia.iot.devices.camera.impl.SetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetCryDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryEmailStatusResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectAreaResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionTrackingEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionTrackingEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzAllStopRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzAllStopResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateByOffsetRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateByOffsetResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateResponse;
import com.jaltatia.iot.devices.camera.impl.SetRecordModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetRecordModeResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdAutoRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateResponse;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.GetDownloadStatusRequest;
import com.jaltatia.iot.devices.common.GetDownloadStatusResponse;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.GetOsdRequest;
import com.jaltatia.iot.devices.common.GetOsdResponse;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.GetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.GetSmtpRequest;
import com.jaltatia.iot.devices.common.GetSmtpResponse;
import com.jaltatia.iot.devices.common.GetSmtpTestRequest;
import com.jaltatia.iot.devices.common.GetSmtpTestResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateRequest;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateResponse;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.iot.devices.common.SetAutoRebootRequest;
import com.jaltatia.iot.devices.common.SetAutoRebootResponse;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.iot.devices.common.SetDownloadCancelResponse;
import com.jaltatia.iot.devices.common.SetLedRequest;
import com.jaltatia.iot.devices.common.SetLedResponse;
import com.jaltatia.iot.devices.common.SetOsdRequest;
import com.jaltatia.iot.devices.common.SetOsdResponse;
import com.jaltatia.iot.devices.common.SetRebootRequest;
import com.jaltatia.iot.devices.common.SetRebootResponse;
import com.jaltatia.iot.devices.common.SetSdcardFormatRequest;
import com.jaltatia.iot.devices.common.SetSdcardFormatResponse;
import com.jaltatia.iot.devices.common.SetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.SetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.SetSmtpRequest;
import com.jaltatia.iot.devices.common.SetSmtpResponse;
import com.jaltatia.iot.devices.common.SetSmtpTestRequest;
import com.jaltatia.iot.devices.common.SetSmtpTestResponse;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.devices.common.SetTimeZoneResponse;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import java.util.Locale;
import java.util.function.Function;

/**
 * One camera driver per MessageBroker. It holds no per-device fields of its own: the address,
 * port, token, cookie and password all come from the DeviceContext inside each request's
 * IOTContext. Any concurrent calls for one device therefore share that context, including the
 * token that doRefreshToken overwrites.
 */
public class LinkieCamera extends AbstractCamera {

    /**
     * Path of the command endpoint on the camera, added after the IP address and web port. Some
     * methods use it, others repeat the same literal, and REQUEST_SUFFIX holds the same value, so
     * a change of path has to reach all three forms.
     */
    private static final String LINKIE_URL = "/LINKIE.fcgi";

    /**
     * All transport is built per call from the request, so the constructor only hands the broker
     * to AbstractCamera.
     */
    public LinkieCamera(MessageBroker messageBroker) {
        super(messageBroker);
    }

    /**
     * Logs in again with the username and password held in the device context and reports whether
     * a usable token came back. Every 403 branch in this class calls it before deciding whether to
     * retry. It returns true only when loginDevice gives no error code and a SUCCESS status. In
     * that case it has already copied the new token and cookie into the caller's context. It
     * changes that shared context, including the password when it falls back to "admin".
     */
    private boolean doRefreshToken(IOTContext iotContext) {
        // The cast requires the context to be a DeviceContextImpl. Any other DeviceContext type
        // throws ClassCastException here, and the callers that have no try block pass that
        // exception straight on.
        DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest loginDeviceRequest = new LoginDeviceRequest();
        loginDeviceRequest.setUsername(deviceContext.getUsername());
        // The password is sent Base64-encoded. loginDevice decodes it with Utils.base64Decode
        // before storing it back, so the context keeps the plain value between calls.
        String encodedPassword = Utils.base64Encode(deviceContext.getPassword());
        loginDeviceRequest.setPassword(encodedPassword);
        // The login request wraps the same iotContext. loginDevice writes the new token and cookie
        // into the device context it reaches through this request, and the code below reads them
        // back from there.
        IOTRequest<LoginDeviceRequest> loginDeviceRequestIotRequest
                = new IOTRequest<>(iotContext, loginDeviceRequest);
        // Calls this class's own loginDevice directly, which talks to /login.fcgi rather than
        // /LINKIE.fcgi, so the login does not depend on the token that just failed.
        IOTResponse<LoginDeviceResponse> loginDeviceResponseIOTResponse = loginDevice(loginDeviceRequestIotRequest);
        // An error code takes precedence over the status. Any non-null code goes into the nested
        // branches, and the status is checked only when the code is null.
        if(loginDeviceResponseIOTResponse.getErrorCode() != null) {
            // Codes 1011 and 1003 are handled the same way: the cached entry is flagged and one
            // fallback login may follow. Any other code falls through to the branches below.
            if(loginDeviceResponseIOTResponse.getErrorCode() == 1011 || loginDeviceResponseIOTResponse.getErrorCode() == 1003) {
                // mark the cached password of this device as incorrect
                DeviceContextImpl targetDeviceContext = new DeviceContextImpl();
                // The cache entry carries only the MAC address and the false password flag. It is
                // built on a fresh DeviceContextImpl, so the caller's context is not the object
                // handed to putDevice.
                targetDeviceContext.setMacAddress(deviceContext.getMacAddress());
                targetDeviceContext.setPasswordCorrect(false);
                DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(targetDeviceContext);

                // retry once with the default 'admin' password
                if(deviceContext.getPassword() != null && !"admin".equalsIgnoreCase(deviceContext.getPassword())) {
                    // The fallback runs at most once. For example, with the password "secret", it
                    // is replaced by "admin" and the method recurses; if that login also fails
                    // with 1011, the password is now "admin", the condition fails, and false is
                    // returned. "ADMIN" or a null password skips the fallback. The "admin"
                    // password stays in the context whatever the outcome.
                    deviceContext.setPassword("admin");
                    // The nested call's result is returned as is, so a successful "admin" login
                    // returns true with the token it obtained.
                    return doRefreshToken(iotContext);
                }

                // Reached when the password was already "admin" or null. The cache entry has been
                // flagged and no token is copied.
                return false;
            } else if(loginDeviceResponseIOTResponse.getErrorCode() == -1) {
                // On -1, loginDevice has already set the token-overload flag in the cache, so this
                // branch only reports failure and leaves the token and cookie alone.
                return false;
            } else {
                // Any other error code still copies whatever token and cookie the login context
                // holds, yet reports false. Callers then overwrite their error with the FORBIDDEN
                // message and do not retry.
                DeviceContext updatedDeviceContext = loginDeviceRequestIotRequest.getIotContext().getDeviceContext();
                deviceContext.setDeviceToken(updatedDeviceContext.getDeviceToken());
                deviceContext.setCookie(updatedDeviceContext.getCookie());
                return false;
            }
        } else if (loginDeviceResponseIOTResponse.getStatus() != IOTResponseStatus.SUCCESS) {
            // No error code but a non-SUCCESS status also counts as failure, and nothing is
            // copied.
            return false;
        }
        // Success path: the token and cookie come from the context loginDevice wrote to, and they
        // replace the ones the rejected request used.
        DeviceContext updatedDeviceContext = loginDeviceRequestIotRequest.getIotContext().getDeviceContext();
        deviceContext.setDeviceToken(updatedDeviceContext.getDeviceToken());
        deviceContext.setCookie(updatedDeviceContext.getCookie());
        return true;
    }

    /**
     * Reads the automatic reboot settings (enable flag, done state, hour and minute) from the
     * System section. The flow shown here is the one most methods repeat: build the command, send
     * it with the token, branch on the cloud status, parse and check the device section, map it,
     * or refresh the token once on 403. Exceptions become error responses through
     * IOTUtils.handleException.
     */
    @Override
    public IOTResponse<GetAutoRebootResponse> getAutoReboot(IOTRequest<GetAutoRebootRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The URL points straight at the camera over plain HTTP on its configured web port. It
            // is stored on the request, which is handed to getClient below.
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            // The leaf command sits inside its System section, and that sits inside the top-level
            // command. The reply is read back through the same path,
            // response.system.get_auto_reboot.
            LinkieCameraCommand.System.GetAutoReboot getAutoReboot = new LinkieCameraCommand.System.GetAutoReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(getAutoReboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(system);
            // The LinkieCommand wrapper carries the same command object as its content and is
            // passed to getClient together with the flattened parameters.
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            // The token is read from the context on every call, so a retry after doRefreshToken
            // sends whatever token the refresh stored rather than the rejected one.
            params.put("token", deviceContext.getDeviceToken());
            // The command is serialized to JSON and then Base64-encoded, so the camera receives it
            // as one opaque query value.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            // convertToStringForLocal flattens the two-entry map into the parameter string for the
            // local request, and send() performs the exchange.
            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetAutoRebootResponse> iotResponse = null;
            // Only a cloud response that exists and is not SUCCESS short-circuits. A null cloud
            // response means there is no cloud verdict, and the device reply is parsed instead.
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetAutoRebootResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                // getResponse may yield null, so the section lookup on the next step is guarded. A
                // null becomes a null section for checkError.
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                // checkError receives the whole device response and the section expected back, or
                // null when parsing failed. It returns null to mean no error; otherwise its
                // response is passed on or adjusted below.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.system.get_auto_reboot : null);
                if(iotResponse == null) {
                    // The success branch reads response without a null check, so it depends on
                    // checkError having returned non-null whenever the section was missing.
                    GetAutoRebootResponse getAutoRebootResponse = new GetAutoRebootResponse();
                    AutoRebootTime autoRebootTime = new AutoRebootTime();
                    // auto_reboot_time is dereferenced without a check. If the device omits it,
                    // the NullPointerException is caught below and returned as an error response.
                    autoRebootTime.setMin(response.system.get_auto_reboot.auto_reboot_time.min);
                    autoRebootTime.setHour(response.system.get_auto_reboot.auto_reboot_time.hour);
                    getAutoRebootResponse.setAutoRebootTime(autoRebootTime);
                    getAutoRebootResponse.setAutoRebootDoneState(response.system.get_auto_reboot.auto_reboot_done_state);
                    getAutoRebootResponse.setAutoRebootEnable(response.system.get_auto_reboot.auto_reboot_enable);
                    // request.clone pairs the SUCCESS status with the mapped data to form the
                    // returned response.
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, getAutoRebootResponse);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        // HTTP_FORBIDDEN is 403, the HTTP status for a refused request, and it is
                        // the only code that triggers a token refresh. Every other error goes back
                        // exactly as checkError built it.
                        if(iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                            // A successful refresh does not change iotResponse. Unless the retry
                            // below happens, the caller still receives the original 403 response.
                            if (doRefreshToken(iotContext)) {
                                // The flag limits retries to one per request. The first 403 clears
                                // the flag and recurses. If the retry also gets 403, it refreshes
                                // again but sees the flag false, so it returns its error instead
                                // of recursing further.
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getAutoReboot(request);
                                }
                            } else {
                                // The refresh failed, so the checkError response is rewritten as
                                // FORBIDDEN with a fixed message. The same three setter calls
                                // appear in many methods below.
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(HTTP_FORBIDDEN);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            // Exceptions from the send, the parsing or a missing reply field end here and become
            // an error response.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the speaker connection state and maps its raw value through
     * SpeakConnectionStatus.fromValue. The sending, cloud-status check and 403 refresh follow
     * getAutoReboot.
     */
    @Override
    public IOTResponse<GetConnectStatusResponse> getConnectStatus(
            IOTRequest<GetConnectStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


            // The leaf command goes under the Speaker section, and the reply is read from
            // speaker.get_connect_status.
            LinkieCameraCommand.Speaker.GetConnectStatus getConnectStatus = new LinkieCameraCommand.Speaker.GetConnectStatus();
            LinkieCameraCommand.Speaker speaker= new LinkieCameraCommand.Speaker(getConnectStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(speaker);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            // The token is re-read from the context, so the recursive retry uses the refreshed
            // value.
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetConnectStatusResponse> iotResponse = null;
            // A present, non-SUCCESS cloud status is copied into a fresh response, and the device
            // reply is not parsed.
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                // The section passed is speaker.get_connect_status, or null when the reply did not
                // parse.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.speaker.get_connect_status : null);
                if(iotResponse == null) {
                    GetConnectStatusResponse data = new GetConnectStatusResponse();
                    // How an unknown raw value maps is decided inside
                    // SpeakConnectionStatus.fromValue. Anything it throws is caught and becomes an
                    // error response.
                    data.setSpeakConnectionStatus(SpeakConnectionStatus.fromValue(response.speaker.get_connect_status.value));
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        // The null test has to come before the comparison, because getErrorCode()
                        // returns an Integer that is unboxed for == against the int constant.
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                            if (doRefreshToken(iotContext)) {
                                // The retry happens only while the flag is still set, and the flag
                                // is cleared first so the recursive call cannot retry again.
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getConnectStatus(request);
                                }
                            } else {
                                // The refresh failed, so the status, code and message are
                                // overwritten with the FORBIDDEN values.
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(HTTP_FORBIDDEN);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            // Any exception in this method is returned as an error response built by
            // IOTUtils.handleException.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads whether cry detection is on from the CryingDetect section. There is no try block, so
     * exceptions from checkRequired, the send, the casts or a missing reply field reach the caller
     * instead of becoming an error response.
     */
    @Override
    public IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable(
            IOTRequest<GetCryDetectEnableRequest> request) {
        // checkRequired, inherited from AbstractCamera, runs before the context is read. Whatever
        // it throws propagates directly.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


        LinkieCameraCommand.CryingDetect.GetCryDetectEnable getCryDetectEnable = new LinkieCameraCommand.CryingDetect.GetCryDetectEnable();
        LinkieCameraCommand.CryingDetect cryingDetect= new LinkieCameraCommand.CryingDetect(getCryDetectEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);

        // RequestHelper.createLinkieCommand takes the place of the new LinkieCommand plus
        // setContent pair used in other methods.
        LinkieCommand command = RequestHelper.createLinkieCommand(linkieCameraCommand);

        TPDeviceResponse tpDeviceResponse = null;
        Map<String, Object> params = new HashMap<>();
        // putDeviceParams is given the context, the map, the command and the two key names that
        // other methods fill by hand.
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");

        // The result of RequestHelper.sendLocal is narrowed by a cast. Any other runtime type
        // would throw ClassCastException out of this method.
        tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);

        IOTResponse<GetCryDetectEnableResponse> iotResponse = null;
        // Only a present, non-SUCCESS cloud status skips the parsing.
        if(tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            // DeviceHelper.copyResponseStatus is used instead of copying the code, status and
            // message one by one.
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

            // The section handed to checkError is cryingDetect.get_cry_detect_enable, or null when
            // parsing failed.
            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.cryingDetect.get_cry_detect_enable : null);
            if(iotResponse == null) {
                GetCryDetectEnableResponse data = new GetCryDetectEnableResponse();
                // The device's value is passed through unchanged as the state.
                data.setState(response.cryingDetect.get_cry_detect_enable.value);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                // A non-null code is required before the 403 test, because the comparison unboxes
                // the Integer.
                if(iotResponse.getErrorCode()!= null) {
                    if (iotResponse.getErrorCode() != null
                            && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                        // A successful refresh leads to one recursive call while the retry flag is
                        // set. Otherwise the checkError response stays as it is.
                        if (doRefreshToken(iotContext)) {
                            if(request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getCryDetectEnable(request);
                            }
                        } else {
                            // RequestHelper.setError receives the FORBIDDEN status, the 403 code
                            // and the message that other methods set with three setters.
                            RequestHelper.setError(iotResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                        }
                    }
                }
            }
        }
        // The returned response is one of three: the copied cloud status, the mapped success, or
        // the checkError response, possibly rewritten as FORBIDDEN.
        return iotResponse;
    }

    /**
     * Reads the day/night mode from the DayNight section and maps the raw value through
     * DayNightMode.fromValue. setDayNightMode sends the value lowercased.
     */
    @Override
    public IOTResponse<GetDayNightModeResponse> getDayNightMode(IOTRequest<GetDayNightModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            // The get_mode leaf travels inside the DayNight section, and the reply is read from
            // dayNight.get_mode.
            LinkieCameraCommand.DayNight.GetMode getMode = new LinkieCameraCommand.DayNight.GetMode();
            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(getMode);
            LinkieCameraCommand linkieCameraCommand= new LinkieCameraCommand(dayNight);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDayNightModeResponse> iotResponse = null;
            // A failing cloud status is copied into a new response, and the device reply is
            // ignored.
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDayNightModeResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                // checkError sees dayNight.get_mode, or null when the reply did not parse.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.dayNight.get_mode : null);
                if(iotResponse == null) {
                    GetDayNightModeResponse data = new GetDayNightModeResponse();
                    // Unknown mode strings are resolved, or rejected, by DayNightMode.fromValue.
                    // Any exception from it becomes an error response through the catch.
                    data.setDayNightMode(DayNightMode.fromValue(response.dayNight.get_mode.value));
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                            // A 403 leads to a login refresh and at most one recursive call,
                            // because the retry flag is cleared first.
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDayNightMode(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(HTTP_FORBIDDEN);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }

            // Success, cloud error and device error all leave through this single return.
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the e-mail delivery setting, meaning whether it is enabled and its receiver, from the
     * Delivery section.
     */
    @Override
    public IOTResponse<GetDeliveryEmailStatusResponse> getDeliveryEmailStatus(
            IOTRequest<GetDeliveryEmailStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


            // get_email_status needs no parameters, so the leaf is sent without any fields set
            // here.
            LinkieCameraCommand.Delivery.GetEmailStatus getEmailStatus = new LinkieCameraCommand.Delivery.GetEmailStatus();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(getEmailStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDeliveryEmailStatusResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDeliveryEmailStatusResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                // The section expected back is delivery.get_email_status.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.delivery.get_email_status : null);
                if(iotResponse == null) {
                    GetDeliveryEmailStatusResponse data = new GetDeliveryEmailStatusResponse();
                    // Both fields are copied without conversion, in the form the device sent them.
                    data.setIsEnable(response.delivery.get_email_status.is_enable);
                    data.setReceiver(response.delivery.get_email_status.receiver);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        // The 403 test unboxes the error code after the null check, then follows
                        // the usual refresh-and-retry-once path.
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDeliveryEmailStatus(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(HTTP_FORBIDDEN);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            // This single exit returns whichever response the branches produced.
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Lists the detection events in a time window at the given step and maps each one to a
     * VodZone, whose type comes from its alarm_type. An empty reply list yields an empty result
     * list. A null list throws inside the loop, and the catch turns that into an error response.
     */
    @Override
    public IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief(
            IOTRequest<GetDetectZoneBriefRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            // A null data object makes the next field copies throw, and the catch below handles
            // it.
            GetDetectZoneBriefRequest data = request.getData();

            LinkieCameraCommand.Storage.GetDetectZoneBrief getDetectZoneBrief = new LinkieCameraCommand.Storage.GetDetectZoneBrief();
            // The start, end and step values go into the command exactly as the caller supplied
            // them. No range checks are made here.
            getDetectZoneBrief.start_time = data.getStartTime();
            getDetectZoneBrief.end_time = data.getEndTime();
            getDetectZoneBrief.step = data.getStep();

            LinkieCameraCommand.Storage storage= new LinkieCameraCommand.Storage(getDetectZoneBrief);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            // The same parameter map and wrapper shape as the other methods is used. Only the leaf
            // fields differ.
            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDetectZoneBriefResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDetectZoneBriefResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                // The section expected back is storage.get_detect_zone_brief.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.storage.get_detect_zone_brief : null);
                if(iotResponse == null) {
                    GetDetectZoneBriefResponse getDetectZoneBriefResponse = new GetDetectZoneBriefResponse();
                    // The result list is built fresh, so its order matches the order of the
                    // device's value list.
                    List<VodZone> vodZones = new ArrayList<>();
                    // A null value list throws NullPointerException in this for-each, which
                    // handleException converts. An empty list leaves vodZones empty.
                    for(LinkieCameraCommand.Storage.Zone zone: response.storage.get_detect_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);

                        // StringUtils.isEmpty is true for both null and "", so a zone with no
                        // alarm type counts as motion detection.
                        if(StringUtils.isEmpty(zone.alarm_type)) {
                            // An empty type and "MD" lead to the same ZoneType.
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if("MD".equalsIgnoreCase(zone.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        }else if("AD".equalsIgnoreCase(zone.alarm_type)) {
                            // Matching ignores case, so "ad" and "AD" both give AUDIO_DETECT.
                            vodZone.setZoneType(ZoneType.AUDIO_DETECT);
                        }else if("CD".equalsIgnoreCase(zone.alarm_type)) {
                            // "CD" maps to BABY_CRY_DETECT. Any other string, such as "XY",
                            // matches no branch, so setZoneType is not called and the zone keeps
                            // whatever VodZone holds by default.
                            vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
                        }

                        // Every zone is added whatever its type, including zones whose type was
                        // not set.
                        vodZones.add(vodZone);
                    }

                    // The list is attached only after the loop has finished, so a loop exception
                    // leaves no partial response.
                    getDetectZoneBriefResponse.setVodZoneList(vodZones);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, getDetectZoneBriefResponse);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                            // On 403 the token is refreshed and the same time window is requested
                            // again once.
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDetectZoneBrief(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(HTTP_FORBIDDEN);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }

            // Success, cloud failure and device error share this return.
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Constant answer, and the same for every instance.
     */
    @Override
    public DeviceCategory getDeviceCategory() {
        return DeviceCategory.DEVICE_CAMERA;
    }

    /**
     * Constant device type string, and the same for every instance and every request.
     */
    @Override
    public String getDeviceType() {
        return "IOT.IPCAMERA";
    }

    /**
     * Reads the motion detection region array from the MotionDetect section. There is no try
     * block, so any exception reaches the caller.
     */
    @Override
    public IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea(IOTRequest<GetMotionDetectAreaRequest> request) {
        // Any exception thrown by checkRequired propagates, because nothing here catches it.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        // The literal path is the same value as LINKIE_URL and REQUEST_SUFFIX.
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.MotionDetect.GetDetectRegion getDetectRegion =
                new LinkieCameraCommand.MotionDetect.GetDetectRegion();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getDetectRegion);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        // RequestHelper.toLinkieCommand builds the wrapper object in place of new LinkieCommand
        // and setContent.
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        // The same "token" and "content" keys are passed as in the other methods.
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        // The reply from RequestHelper.send is narrowed by a cast. A wrong runtime type throws to
        // the caller.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        // The raw IOTResponse type lets this variable hold both the checkError result and the
        // typed success response.
        IOTResponse response;
        // A present, non-SUCCESS cloud status is copied instead of parsing the device reply.
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section handed over is motionDetect.get_detect_region, or null when parsing
            // failed.
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_detect_region : null);
            // The success branch dereferences linkieCameraResponse without its own null check, so
            // it relies on checkError reporting the missing-section case.
            if (response == null) {
                GetMotionDetectAreaResponse getMotionDetectAreaResponse =
                        new GetMotionDetectAreaResponse();
                // The region array is passed to the setter in the form the device returned it.
                getMotionDetectAreaResponse
                        .setRegionArray(
                                linkieCameraResponse.motionDetect.get_detect_region.value);
                response = request.clone(IOTResponseStatus.SUCCESS, getMotionDetectAreaResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == HTTP_FORBIDDEN) {
                // The refresh result decides the next step: a successful login may retry once, and
                // a failed login gets the FORBIDDEN message.
                if (doRefreshToken(iotContext)) {
                    // The cleared flag makes sure the recursive call cannot recurse again on a
                    // second 403.
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectArea(request);
                    }
                } else {
                    // RequestHelper.setResponseError sets the FORBIDDEN status, the 403 code and
                    // the message on the same response object.
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN,
                            "Password incorrect or device token overload!");
                }
            }
        }
        // Every path except the retry returns this response.
        return response;
    }

    /**
     * Reads the motion detection sensitivity and maps its raw value through Sensitivity.fromValue.
     * Without a try block, exceptions propagate to the caller.
     */
    @Override
    public IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity(IOTRequest<GetMotionDetectSensitivityRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The leaf command has no fields and sits under the MotionDetect section.
        LinkieCameraCommand.MotionDetect.GetSensitivity getSensitivity =
                new LinkieCameraCommand.MotionDetect.GetSensitivity();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getSensitivity);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        // The reply is cast to TPDeviceResponse. A different runtime type throws out of the
        // method.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        IOTResponse response;
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section checked is motionDetect.get_sensitivity.
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_sensitivity : null);
            if (response == null) {
                GetMotionDetectSensitivityResponse sensitivityResponse =
                        new GetMotionDetectSensitivityResponse();
                // Sensitivity.fromValue converts the raw value. Whatever it does with an unknown
                // value is not caught here.
                sensitivityResponse
                        .setSensitivity(
                                Sensitivity.fromValue(linkieCameraResponse.motionDetect.get_sensitivity.value));
                response = request.clone(IOTResponseStatus.SUCCESS, sensitivityResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == HTTP_FORBIDDEN) {
                // On 403 the token is refreshed and the method retries once while the flag allows
                // it.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectSensitivity(request);
                    }
                } else {
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN,
                            "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads whether motion detection is enabled. It has the same structure as
     * getMotionDetectSensitivity, and it has no try block either.
     */
    @Override
    public IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable(IOTRequest<GetMotionDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The leaf goes under MotionDetect, and the reply field read back is
        // motionDetect.get_is_enable.
        LinkieCameraCommand.MotionDetect.GetIsEnable getIsEnable =
                new LinkieCameraCommand.MotionDetect.GetIsEnable();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getIsEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        // The cast on the helper's reply throws ClassCastException to the caller if the type
        // differs.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        IOTResponse response;
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // A null parse result passes null to checkError, so the success branch is reached only
            // when checkError accepts the reply.
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_is_enable : null);
            if (response == null) {
                GetMotionDetectEnableResponse enableResponse =
                        new GetMotionDetectEnableResponse();
                // The device's value is copied as the state without any mapping.
                enableResponse
                        .setState(
                                linkieCameraResponse.motionDetect.get_is_enable.value);
                response = request.clone(IOTResponseStatus.SUCCESS, enableResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == HTTP_FORBIDDEN) {
                // On 403 the method refreshes the token and retries at most once per request.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectEnable(request);
                    }
                } else {
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN,
                            "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Fetches one page of detection events between a start and end time, limited to
     * number_per_page items. It returns the zones, mapped as in getDetectZoneBrief, together with
     * the device's start time, end time and total count.
     */
    @Override
    public IOTResponse<GetDetectZoneListResponse> getDetectZoneList(
            IOTRequest<GetDetectZoneListRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            // The request data supplies the time window and page size. A null data object throws
            // here and is caught below.
            GetDetectZoneListRequest getZoneListRequest = request.getData();
            LinkieCameraCommand.Storage.GetDetectZoneList getDetectZoneList
                    = new LinkieCameraCommand.Storage.GetDetectZoneList();
            // Only the start, end and page size are set on the command. No page index or offset is
            // filled in here.
            getDetectZoneList.start_time = getZoneListRequest.getStartTime();
            getDetectZoneList.end_time = getZoneListRequest.getEndTime();
            // number_per_page is passed through unchecked, so the device decides what values of
            // zero or less mean.
            getDetectZoneList.number_per_page = getZoneListRequest.getNumberPerPage();
            LinkieCameraCommand.Storage storage
                    = new LinkieCameraCommand.Storage(getDetectZoneList);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            // A raw HashMap holds the token and the encoded command, and is flattened below.
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            // Sent with the same getClient and send() pair as the other direct methods.
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            // A present cloud response that is not SUCCESS ends the method with its code, status
            // and message.
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                // The section expected back is storage.get_detect_zone_list.
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.storage.get_detect_zone_list : null);
                if (response == null) {
                    GetDetectZoneListResponse getZoneListResponse = new GetDetectZoneListResponse();
                    // The list is filled in the order of the device's list field.
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();

                    // Iterating a null list throws NullPointerException, which handleException
                    // converts. An empty list gives an empty result.
                    for (LinkieCameraCommand.Storage.Zone zoneItem
                            : linkieCameraResponse.storage.get_detect_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zoneItem.start_time);
                        vodZone.setEndTime(zoneItem.end_time);
                        // This uses the same alarm_type mapping as getDetectZoneBrief: empty, null
                        // or "MD" give motion, "AD" audio and "CD" baby cry, ignoring case. Other
                        // values leave the type unset.
                        if (StringUtils.isEmpty(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("MD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("AD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.AUDIO_DETECT);
                        } else if ("CD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
                        }

                        // Each zone is appended whatever its type.
                        vodZoneList.add(vodZone);
                    }
                    getZoneListResponse.setVodZoneList(vodZoneList);
                    // The start and end times come from the device's reply, not from the request,
                    // so they reflect the range the device reports.
                    getZoneListResponse.setStartTime(linkieCameraResponse.storage.get_detect_zone_list.start_time);
                    getZoneListResponse.setEndTime(linkieCameraResponse.storage.get_detect_zone_list.end_time);
                    // total_number is copied as the device reports it and is separate from the
                    // size of the returned list.
                    getZoneListResponse.setTotalNumber(linkieCameraResponse.storage.get_detect_zone_list.total_number);

                    response = request.clone(IOTResponseStatus.SUCCESS, getZoneListResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // The refresh may allow one recursive retry of the same page request.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDetectZoneList(request);
                        }
                    } else {
                        // A failed refresh turns the response into the FORBIDDEN error with its
                        // fixed message.
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the earliest and latest times for which the device has detection events. The device's
     * from_time and to_time become the start and end times.
     */
    @Override
    public IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange(
            IOTRequest<GetDetectZoneRangeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            // The range query carries no parameters.
            LinkieCameraCommand.Storage.GetDetectZoneRange getDetectZoneRange
                    = new LinkieCameraCommand.Storage.GetDetectZoneRange();
            LinkieCameraCommand.Storage storage
                    = new LinkieCameraCommand.Storage(getDetectZoneRange);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                // The section checked is storage.get_detect_zone_range.
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.storage.get_detect_zone_range : null);
                if (response == null) {
                    GetDetectZoneRangeResponse getZoneRangeResponse = new GetDetectZoneRangeResponse();
                    // The naming shifts here: from_time becomes StartTime and to_time becomes
                    // EndTime.
                    getZoneRangeResponse.setStartTime(linkieCameraResponse.storage.get_detect_zone_range.from_time);
                    getZoneRangeResponse.setEndTime(linkieCameraResponse.storage.get_detect_zone_range.to_time);

                    response = request.clone(IOTResponseStatus.SUCCESS, getZoneRangeResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // On 403 the token is refreshed and the method retries once, guarded by the
                    // flag.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDetectZoneRange(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reports progress of a firmware download: the device's status and download ratio.
     */
    @Override
    public IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            // The leaf belongs to the Update section, which updateFw and setDownCancel also use.
            LinkieCameraCommand.Update.GetDownloadStatus getDownloadStatus
                    = new LinkieCameraCommand.Update.GetDownloadStatus();
            LinkieCameraCommand.Update update
                    = new LinkieCameraCommand.Update(getDownloadStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                // The section checked is update.get_download_status.
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.update.get_download_status : null);
                if (response == null) {
                    GetDownloadStatusResponse getDownloadStatusResponse = new GetDownloadStatusResponse();
                    // The status is passed through in the form the device reported it.
                    getDownloadStatusResponse.setStatus(linkieCameraResponse.update.get_download_status.status);
                    // The device's ratio field is copied into DownloadRatio without scaling.
                    getDownloadStatusResponse.setDownloadRatio(linkieCameraResponse.update.get_download_status.ratio);

                    response = request.clone(IOTResponseStatus.SUCCESS, getDownloadStatusResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // The usual 403 handling: refresh, then retry once while the flag is set.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDownloadStatus(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the LED state and turns the device's "ON"/"OFF" text into 1 or 0.
     */
    @Override
    public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            // GetState is sent with no fields, inside the LED section.
            LinkieCameraCommand.LED.GetState getState
                    = new LinkieCameraCommand.LED.GetState();
            LinkieCameraCommand.LED led
                    = new LinkieCameraCommand.LED(getState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                // The section checked is led.get_state.
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.led.get_state : null);
                if (response == null) {
                    GetLedResponse getLedResponse = new GetLedResponse();

                    // The comparison ignores case, so "on" and "ON" both give 1. A null value
                    // throws here and is caught below.
                    if (linkieCameraResponse.led.get_state.value.equalsIgnoreCase("ON")) {
                        getLedResponse.setEnable(1);
                    } else {
                        // Any value other than "on" in some casing, such as "OFF" or "blink",
                        // gives 0.
                        getLedResponse.setEnable(0);
                    }

                    response = request.clone(IOTResponseStatus.SUCCESS, getLedResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // On 403 the token is refreshed and the method retries at most once.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getLed(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads whether motion tracking is enabled. It uses RequestHelper and DeviceHelper and has no
     * try block, so exceptions propagate to the caller.
     */
    @Override
    public IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable(IOTRequest<GetMotionTrackingEnableRequest> request) {
        checkRequired(request);
        IOTContext ctx = request.getIotContext();
        DeviceContext deviceContext = ctx.getDeviceContext();
        // The URL is built once into a local and then stored on the request.
        String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
        request.setLocalRequestUrl(url);
        LinkieCameraCommand.MotionTracking.GetEnable getEnableCmd = new LinkieCameraCommand.MotionTracking.GetEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(getEnableCmd);
        LinkieCameraCommand localCmd = new LinkieCameraCommand(motionTracking);
        // RequestHelper.wrapCommand stands in for new LinkieCommand and setContent.
        LinkieCommand finalCmd = RequestHelper.wrapCommand(localCmd);
        // The map is typed String to String, unlike the raw maps in some other methods.
        Map<String, String> params = new HashMap<>();
        // fills in the device token and the encoded command under the given keys
        DeviceHelper.putDeviceParams(deviceContext, params, "token", localCmd, "content");

        // RequestHelper.sendRequest's reply is cast. A different runtime type throws to the
        // caller.
        TPDeviceResponse resp = (TPDeviceResponse) RequestHelper.sendRequest(params, request, finalCmd);

        IOTResponse retValue;
        // A present, non-SUCCESS cloud status is copied through DeviceHelper.copyResponseStatus.
        if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            retValue = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(resp, retValue);
        } else {
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
            // The section checked is motionTracking.get_enable.
            retValue = LinkieCameraUtils.checkError(resp, response != null ? response.motionTracking.get_enable : null);
            if (retValue == null) {
                GetMotionTrackingEnableResponse data = new GetMotionTrackingEnableResponse();
                // The device's value is passed through as the enable setting.
                data.setEnable(response.motionTracking.get_enable.value);
                retValue = request.clone(IOTResponseStatus.SUCCESS, data);
            } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                //try to refresh the token
                if (doRefreshToken(ctx)) {
                    // The retry is allowed once: the flag is cleared before the recursive call.
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionTrackingEnable(request);
                    }
                } else {
                    // A failed refresh is reported through RequestHelper.setError with the
                    // FORBIDDEN status and the 403 code.
                    RequestHelper.setError(retValue, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return retValue;
    }

    /**
     * Reads the on-screen display setting, an enable flag plus its info, from the VideoControl
     * section.
     */
    @Override
    public IOTResponse<GetOsdResponse> getOsd(IOTRequest<GetOsdRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // The leaf sits under VideoControl, the section also used for quality and rotation.
            LinkieCameraCommand.VideoControl.GetOsd getOsd = new LinkieCameraCommand.VideoControl.GetOsd();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getOsd);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(videoControl);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            // The token and the encoded command go into a String map, which is flattened for the
            // local request.
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is videoControl.get_osd.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.get_osd : null);
                if (retValue == null) {
                    GetOsdResponse data = new GetOsdResponse();
                    // Both fields are copied in the form the device returned them.
                    data.setOsdEnable(response.videoControl.get_osd.osd_enable);
                    data.setOsdInfo(response.videoControl.get_osd.osd_info);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // A successful refresh allows one recursive call while the flag is set.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getOsd(request);
                        }
                    } else {
                        // The refresh failed, so the error is rewritten as FORBIDDEN.
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            // Any exception in the try block, including a reply without the
            // expected section, becomes an error response here rather than being thrown.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the pan/tilt basis: the current x and y, the centre, and the maximum and minimum for
     * each axis.
     */
    @Override
    public IOTResponse<GetPtzBasisResponse> getPtzBasis(IOTRequest<GetPtzBasisRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // GetBasis carries no parameters and is nested under the Ptz section.
            LinkieCameraCommand.Ptz.GetBasis getBasis = new LinkieCameraCommand.Ptz.GetBasis();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(getBasis);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(ptz);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is ptz.get_basis.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.ptz.get_basis : null);
                if (retValue == null) {
                    GetPtzBasisResponse data = new GetPtzBasisResponse();
                    // The current position is copied as reported, without any range check against
                    // the limits below.
                    data.setX(response.ptz.get_basis.x);
                    data.setY(response.ptz.get_basis.y);
                    // The centre coordinates are copied unchanged.
                    data.setCenterX(response.ptz.get_basis.center_x);
                    data.setCenterY(response.ptz.get_basis.center_y);
                    // The maximum and minimum values bound the coordinates that setPtzCoordinate
                    // sends. They are copied here without validation.
                    data.setMaxX(response.ptz.get_basis.max_x);
                    data.setMaxY(response.ptz.get_basis.max_y);
                    data.setMinX(response.ptz.get_basis.min_x);
                    data.setMinY(response.ptz.get_basis.min_y);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // On 403 the token is refreshed and the request is sent once more.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getPtzBasis(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the recording mode from the Storage section and returns its raw value.
     */
    @Override
    public IOTResponse<GetRecordModeResponse> getRecordMode(IOTRequest<GetRecordModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // Storage carries several leaves, so each method picks its own. This one sends
            // GetRecordMode with no fields.
            LinkieCameraCommand.Storage.GetRecordMode getRecordMode = new LinkieCameraCommand.Storage.GetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is storage.get_record_mode.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_mode : null);
                if (retValue == null) {
                    GetRecordModeResponse data = new GetRecordModeResponse();
                    // The mode string is returned as the device sent it. setRecordMode lowercases
                    // the value it sends.
                    data.setValue(response.storage.get_record_mode.value);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // The retry happens once at most because the flag is cleared first.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordMode(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Lists the recorded segments in a time window at the given step and marks every one as
     * ZoneType.RECORD.
     */
    @Override
    public IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief(IOTRequest<GetRecordZoneBriefRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // The request data provides the window and step. A null object throws on the next step
            // and is caught.
            GetRecordZoneBriefRequest data = request.getData();
            LinkieCameraCommand.Storage.GetRecordZoneBrief getRecordMode = new LinkieCameraCommand.Storage.GetRecordZoneBrief();
            // The start, end and step are copied into the command unchanged.
            getRecordMode.start_time = data.getStartTime();
            getRecordMode.end_time = data.getEndTime();
            getRecordMode.step = data.getStep();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is storage.get_record_zone_brief.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_brief : null);
                if (retValue == null) {
                    GetRecordZoneBriefResponse dt = new GetRecordZoneBriefResponse();
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();
                    // A null value list throws in this loop and is handled by the catch. An empty
                    // list yields an empty result.
                    for (LinkieCameraCommand.Storage.Zone zone : response.storage.get_record_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // Unlike the detection queries, alarm_type is ignored and every segment is
                        // a RECORD zone.
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    // The list is attached after the loop, in the device's order.
                    dt.setVodZoneList(vodZoneList);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, dt);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // On 403 the token is refreshed and the method retries at most once.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneBrief(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Fetches one page of recorded segments within a time window, with the device's own start
     * time, end time and total count. Every segment is typed RECORD.
     */
    @Override
    public IOTResponse<GetRecordZoneListResponse> getRecordZoneList(IOTRequest<GetRecordZoneListRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            GetRecordZoneListRequest data = request.getData();
            // The leaf carries the start, end and page size. No page index is set here.
            LinkieCameraCommand.Storage.GetRecordZoneList getRecordZoneList = new LinkieCameraCommand.Storage.GetRecordZoneList();
            getRecordZoneList.start_time = data.getStartTime();
            getRecordZoneList.end_time = data.getEndTime();
            // The page size is passed as given. The device decides how it treats zero or negative
            // values.
            getRecordZoneList.number_per_page = data.getNumberPerPage();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneList);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is storage.get_record_zone_list.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_list : null);
                if (retValue == null) {
                    GetRecordZoneListResponse dt = new GetRecordZoneListResponse();
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();
                    // Iterating a null list throws and becomes an error response. An empty list
                    // gives an empty page.
                    for (LinkieCameraCommand.Storage.Zone zone : response.storage.get_record_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // The type is fixed to RECORD, so the device's alarm_type on these zones
                        // is not consulted.
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    dt.setVodZoneList(vodZoneList);
                    // The start and end times come from the reply, not from the request.
                    dt.setStartTime(response.storage.get_record_zone_list.start_time);
                    dt.setEndTime(response.storage.get_record_zone_list.end_time);
                    // The total count is the device's figure and may differ from the number of
                    // zones in this page.
                    dt.setTotalNumber(response.storage.get_record_zone_list.total_number);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, dt);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // A 403 leads to one refresh and at most one repeat of the same page
                        // request.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneList(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the earliest and latest recording times. from_time and to_time become the start and
     * end times.
     */
    @Override
    public IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange(IOTRequest<GetRecordZoneRangeRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // The range query carries no parameters.
            LinkieCameraCommand.Storage.GetRecordZoneRange getRecordZoneRange = new LinkieCameraCommand.Storage.GetRecordZoneRange();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneRange);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is storage.get_record_zone_range.
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_range : null);
                if (retValue == null) {
                    GetRecordZoneRangeResponse data = new GetRecordZoneRangeResponse();
                    // from_time maps to StartTime and to_time maps to EndTime.
                    data.setStartTime(response.storage.get_record_zone_range.from_time);
                    data.setEndTime(response.storage.get_record_zone_range.to_time);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == HTTP_FORBIDDEN) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // The usual single retry after a successful token refresh.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneRange(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(HTTP_FORBIDDEN);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads schedule entries for the given users between two ids. Each entry becomes a Schedule
     * with its weekday, begin, end and an enabled flag derived from the device's active list.
     */
    @Override
    public IOTResponse<GetScheduleResponse> getSchedule(IOTRequest<GetScheduleRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // The request data supplies the users and the id range. A null object throws and is
            // caught below.
            GetScheduleRequest getScheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.GetSchedule getSchedule = new LinkieCameraCommand.Schedule.GetSchedule();
            // A null users list throws in the loop below and ends in handleException.
            List<ScheduleUser> users = getScheduleRequest.getUsers();
            ArrayList<String> userValues = new ArrayList<>();
            // Each ScheduleUser is sent as its string value, in the order given. setSchedule uses
            // the values "MD" and "AD".
            for (ScheduleUser item : users) {
                userValues.add(item.getValue());
            }
            // The value list replaces the leaf's user field as a whole.
            getSchedule.user = userValues;
            // The begin and end ids are passed through. No check is made that begin is not after
            // end.
            getSchedule.begin_id = getScheduleRequest.getBeginId();
            getSchedule.end_id = getScheduleRequest.getEndId();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSchedule);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError is given the get_schedule section, or null when the reply did not
                // parse. The success branch below dereferences linkieCameraResponse without
                // checking it, so it relies on checkError returning an error in that null case.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.schedule.get_schedule : null);
                if (iotResponse == null) {
                    GetScheduleResponse response = new GetScheduleResponse();
                    // The entries sit two levels deep, at get_schedule.schedule.value. A null at
                    // either level throws and is caught.
                    List<LinkieCameraCommand.Schedule.OneSchedule> list = linkieCameraResponse.schedule.get_schedule.schedule.value;
                    ArrayList<Schedule> listSchedule = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.OneSchedule s : list) {//循环转化
                        Schedule scheduleItem = new Schedule();
                        scheduleItem.setWeekDay(s.weekday);
                        scheduleItem.setBeginTime(s.begin);
                        scheduleItem.setEndTime(s.end);
                        List<String> active = s.active;
                        // Enabled means the active list has at least one entry. ["MD"] gives true,
                        // while an empty or null list gives false. Which users are active is not
                        // kept.
                        if (active != null && active.size() > 0) {
                            scheduleItem.setEnable(true);
                        } else {
                            scheduleItem.setEnable(false);
                        }
                        // Entries are kept in device order, one Schedule per entry.
                        listSchedule.add(scheduleItem);
                    }
                    response.setScheduleList(listSchedule);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // intValue() makes the unboxing explicit. The null check before it prevents a
                    // NullPointerException.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // The refresh result is kept in a local, and the branch below uses it to
                        // choose between retry and FORBIDDEN.
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            // One retry at most, because the flag is cleared before recursing.
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSchedule(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }

            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads, per module, which user it belongs to and its schedule value from the Schedule
     * section's get_switches.
     */
    @Override
    public IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches(IOTRequest<GetScheduleSwitchesRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetScheduleSwitchesRequest get_schedule_switchesRequest = request.getData();
            // GetSwitches is sent with no fields. The request data read above is not copied into
            // it.
            LinkieCameraCommand.Schedule.GetSwitches getSwitches = new LinkieCameraCommand.Schedule.GetSwitches();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSwitches);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is schedule.get_switches.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.schedule.get_switches : null);
                if (iotResponse == null) {
                    GetScheduleSwitchesResponse response = new GetScheduleSwitchesResponse();
                    // A null modules list throws in the loop below and is caught. An empty one
                    // yields an empty result.
                    List<LinkieCameraCommand.Schedule.ScheduleModules> infoList = linkieCameraResponse.schedule.get_switches.modules;
                    ArrayList<ScheduleModules> tmpLi = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.ScheduleModules s : infoList) {
                        // Each device module becomes a ScheduleModules built from its user and
                        // schedule values, in order.
                        tmpLi.add(new ScheduleModules(s.user, s.schedule));
                    }
                    response.setScheduleModulesList(tmpLi);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // On 403 the token is refreshed and the method retries once.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getScheduleSwitches(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reports SD card formatting progress: the file system, the progress value and whether
     * formatting is in progress.
     */
    @Override
    public IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState(IOTRequest<GetSdcardFormatStateRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // The leaf has no parameters and sits under the Sdcard section. setSdcardFormat uses
            // the same section.
            LinkieCameraCommand.Sdcard.GetFormatSdcard formatSdcard = new LinkieCameraCommand.Sdcard.GetFormatSdcard();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(formatSdcard);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is sdcard.get_format_sd_card.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.sdcard.get_format_sd_card : null);
                if (iotResponse == null) {
                    GetSdcardFormatStateResponse response = new GetSdcardFormatStateResponse();
                    // The file system and progress are copied as reported.
                    response.setFileSystem(linkieCameraResponse.sdcard.get_format_sd_card.file_system);
                    response.setFormatProgress(linkieCameraResponse.sdcard.get_format_sd_card.format_progress);
                    // The device's is_formatting goes into the Formatting field.
                    response.setFormatting(linkieCameraResponse.sdcard.get_format_sd_card.is_formatting);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // The usual 403 handling: refresh, then one recursive retry.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSdcardFormatState(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SD card state, its total, used and free space, and read and unread message counts.
     */
    @Override
    public IOTResponse<GetSdcardStateResponse> getSdcardState(IOTRequest<GetSdcardStateRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // GetSdcardState is sent with no fields, and the same class describes the reply
            // section.
            LinkieCameraCommand.Sdcard.GetSdcardState get_sd_state = new LinkieCameraCommand.Sdcard.GetSdcardState();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(get_sd_state);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError sees the get_sd_state section or null. The success branch reads that
                // section through sdState without a null check.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.sdcard.get_sd_state : null);
                if (iotResponse == null) {
                    GetSdcardStateResponse response = new GetSdcardStateResponse();
                    // The reply section is held in a local, so the six fields below are read from
                    // one object.
                    LinkieCameraCommand.Sdcard.GetSdcardState sdState = linkieCameraResponse.sdcard.get_sd_state;
                    response.setState(sdState.state);
                    response.setTotal(sdState.total);
                    response.setUsed(sdState.used);
                    response.setFree(sdState.free);
                    // The has_read and not_read counts are copied into the message-count fields.
                    response.setHasReadMsgCount(sdState.has_read);
                    response.setNotReadMsgCount(sdState.not_read);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // On 403 the token is refreshed and the method retries once while the flag
                    // allows it.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSdcardState(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SMTP delivery settings: enable, sender, recipient, mail hub, encryption and
     * interval.
     */
    @Override
    public IOTResponse<GetSmtpResponse> getSmtp(IOTRequest<GetSmtpRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // GetSmtp is sent with no fields under the Delivery section.
            LinkieCameraCommand.Delivery.GetSmtp smtp = new LinkieCameraCommand.Delivery.GetSmtp();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtp);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is delivery.get_SMTP.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.delivery.get_SMTP : null);
                if (iotResponse == null) {
                    GetSmtpResponse response = new GetSmtpResponse();
                    // All six fields are copied in the form the device reported them. No password
                    // field is read here.
                    response.setEnable(linkieCameraResponse.delivery.get_SMTP.enable);
                    response.setFrom(linkieCameraResponse.delivery.get_SMTP.from);
                    response.setTo(linkieCameraResponse.delivery.get_SMTP.to);
                    response.setMailHub(linkieCameraResponse.delivery.get_SMTP.mail_hub);
                    response.setEncrypt(linkieCameraResponse.delivery.get_SMTP.encrypt);
                    response.setInterval(linkieCameraResponse.delivery.get_SMTP.interval);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // On 403 the token is refreshed and the request runs once more.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSmtp(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads only the SMTP enable value, through its own leaf rather than the full SMTP settings.
     */
    @Override
    public IOTResponse<GetSmtpEnableResponse> getSmtpEnable(IOTRequest<GetSmtpEnableRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // The leaf carries no parameters.
            LinkieCameraCommand.Delivery.GetSmtpEnable smtpEnable = new LinkieCameraCommand.Delivery.GetSmtpEnable();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpEnable);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map body = new HashMap();
            body.put("token", deviceContext.getDeviceToken());
            body.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(body), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is delivery.get_SMTP_enable.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraResponse != null ? linkieCameraResponse.delivery.get_SMTP_enable : null);
                if (iotResponse == null) {
                    GetSmtpEnableResponse response = new GetSmtpEnableResponse();
                    // The value is passed through without conversion.
                    response.setValue(linkieCameraResponse.delivery.get_SMTP_enable.value);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // One refresh and at most one retry on 403.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSmtpEnable(request);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(HTTP_FORBIDDEN);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads whether sound detection is enabled. It has no try block, so a missing section or any
     * send failure throws to the caller.
     */
    @Override
    public IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable(IOTRequest<GetSoundDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The leaf is created inline inside the SoundDetect section constructor.
        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetIsEnable());
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        // RequestHelper.createCommand builds the wrapper in this method.
        LinkieCommand linkieCommand = RequestHelper.createCommand(linkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectEnableResponse> response = null;
        // The String-typed map is filled by DeviceHelper with the token and the encoded command.
        Map<String, String> contentParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                linkieCameraCommand, "content");

        // The helper's reply is cast. A different runtime type throws ClassCastException to the
        // caller.
        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, linkieCommand);
        // A present, non-SUCCESS cloud status is copied. A null cloud response goes on to parsing.
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responseJsonStr = returnResponse.getResponse();
            // The raw reply string is parsed. A null result passes null to checkError.
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(responseJsonStr);
            // The section checked is soundDetect.get_is_enable.
            response = LinkieCameraUtils.checkError(returnResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.soundDetect.get_is_enable : null);
            if (response == null) {
                GetSoundDetectEnableResponse rsp = new GetSoundDetectEnableResponse();
                // The device's value is passed through as the state.
                rsp.setState(linkieCameraResponse.soundDetect.get_is_enable.value);
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                // The refresh result decides between a retry and the FORBIDDEN message.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                if (isRefreshTokenSuccess) {
                    // The flag is cleared before recursing, so a second 403 cannot cause another
                    // call.
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectEnable(request);
                    }
                } else {
                    // RequestHelper.setError rewrites the response with the FORBIDDEN status and
                    // the 403 code.
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads the sound detection sensitivity and maps it through Sensitivity.fromValue, the same
     * enum the motion sensitivity uses. It has no try block.
     */
    @Override
    public IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity(IOTRequest<GetSoundDetectSensitivityRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The leaf is created inline under SoundDetect.
        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetSensitivity());
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.createCommand(linkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectSensitivityResponse> response = null;
        Map<String, String> contentParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                linkieCameraCommand, "content");

        // The cast on the helper's reply throws to the caller if the type differs.
        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, linkieCommand);
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responseJsonStr = returnResponse.getResponse();
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(responseJsonStr);
            // The section checked is soundDetect.get_sensitivity.
            response = LinkieCameraUtils.checkError(returnResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.soundDetect.get_sensitivity : null);
            if (response == null) {
                GetSoundDetectSensitivityResponse rsp = new GetSoundDetectSensitivityResponse();
                // Sensitivity.fromValue decides how an unknown value is handled, and nothing here
                // catches what it throws.
                rsp.setSensitivity(Sensitivity.fromValue(linkieCameraResponse.soundDetect.get_sensitivity.value));
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                // On 403 the token is refreshed and the method retries at most once.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                if (isRefreshTokenSuccess) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectSensitivity(request);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads the sound detection threshold and maps it through SoundThreshold.fromValue. It has no
     * try block, so exceptions propagate.
     */
    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold(IOTRequest<GetSoundDetectThresholdRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The leaf GetThreshold is built inline under SoundDetect.
        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetThreshold());
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.createCommand(linkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectThresholdResponse> response = null;
        Map<String, String> contentParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                linkieCameraCommand, "content");

        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, linkieCommand);
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responseJsonStr = returnResponse.getResponse();
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(responseJsonStr);
            // The section checked is soundDetect.get_threshold.
            response = LinkieCameraUtils.checkError(returnResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.soundDetect.get_threshold : null);
            if (response == null) {
                GetSoundDetectThresholdResponse rsp = new GetSoundDetectThresholdResponse();
                // SoundThreshold.fromValue converts the raw value. What it does with an unknown
                // value is decided by that enum.
                rsp.setThreshold(SoundThreshold.fromValue(linkieCameraResponse.soundDetect.get_threshold.value));
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                // A successful refresh allows one recursive retry.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                if (isRefreshTokenSuccess) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectThreshold(request);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Queries the SoundDetect section's get_threshold_auto leaf and reports only success or
     * failure, in the threshold response type.
     */
    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto(IOTRequest<GetSoundDetectThresholdRequest> request) {
        // Any exception in this method, including a missing section, becomes an
        // error response through IOTUtils.handleException.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // The auto-threshold query carries no parameters.
            LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto get_sound_threshold_auto = new LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto();
            LinkieCameraCommand.SoundDetect sound_detect = new LinkieCameraCommand.SoundDetect(get_sound_threshold_auto);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(sound_detect);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            // The parameters are flattened into a local string before the client is built.
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse response = null;
            returnResponse = LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            // A present, non-SUCCESS cloud status is copied and the device reply is not read.
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responseJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responseJsonStr);
                // The reply's value is the on/off auto state, not a threshold level, so the
                // threshold is left unset.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.soundDetect.get_threshold_auto : null);
                if (response == null) {
                    GetSoundDetectThresholdResponse rsp = new GetSoundDetectThresholdResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                    // On 403 the refresh runs, and success allows one recursive call while the
                    // flag is set.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getSoundThresholdAuto(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads a combined status report (LED, SD card, system, media and network info) and copies
     * each part that the device included.
     */
    @Override
    public IOTResponse<GetSystemStatusResponse> getSystemStatus(IOTRequest<GetSystemStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // GetSysStatus is sent with no fields under the System section.
            LinkieCameraCommand.System.GetSysStatus get_sys_status = new LinkieCameraCommand.System.GetSysStatus();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(get_sys_status);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(system);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            // The map is flattened into one string for getClient.
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetSystemStatusResponse> response = null;
            returnResponse = LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responseJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responseJsonStr);
                // The section checked is system.get_sys_status.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.system.get_sys_status : null);
                if (response == null) {
                    // Each sub-section is copied only when present, so a partial reply leaves the
                    // missing parts unset instead of failing.
                    GetSystemStatusResponse rsp = new GetSystemStatusResponse();
                    // A null led_info skips the LED part.
                    LinkieCameraCommand.System.LedInfo led_info = responseCommand.system.get_sys_status.led_info;
                    // Only the LED status field is copied.
                    if (led_info != null) {
                        GetSystemStatusResponse.LedInfo rspLedInfo = new GetSystemStatusResponse.LedInfo();
                        rspLedInfo.setStatus(led_info.status);
                        rsp.setLedInfo(rspLedInfo);
                    }
                    // The SD card part copies free, total and used space, the partition, name and
                    // state.
                    LinkieCameraCommand.System.SdcardInfo sd_info = responseCommand.system.get_sys_status.sd_info;
                    if (sd_info != null) {
                        GetSystemStatusResponse.SdcardInfo rspSdInfo = new GetSystemStatusResponse.SdcardInfo();
                        rspSdInfo.setFree(sd_info.free);
                        rspSdInfo.setPrartition(sd_info.prartition);
                        rspSdInfo.setSdName(sd_info.sdname);
                        rspSdInfo.setState(sd_info.state);
                        rspSdInfo.setTotal(sd_info.total);
                        rspSdInfo.setUsed(sd_info.used);
                        rsp.setSdcardInfo(rspSdInfo);
                    }
                    // System info is copied field by field when present.
                    LinkieCameraCommand.System.SystemInfo sys_info = responseCommand.system.get_sys_status.sys_info;
                    if (sys_info != null) {
                        GetSystemStatusResponse.SystemInfo rspSystemInfo = new GetSystemStatusResponse.SystemInfo();
                        rspSystemInfo.setAlias(sys_info.alias);
                        rspSystemInfo.setDevid(sys_info.devid);
                        rspSystemInfo.setHwver(sys_info.hwver);
                        // The upper-case MAC field of the reply feeds setMac.
                        rspSystemInfo.setMac(sys_info.MAC);
                        rspSystemInfo.setModel(sys_info.model);
                        rspSystemInfo.setSwver(sys_info.swver);
                        rsp.setSystemInfo(rspSystemInfo);
                    }
                    // The media part copies day/night, quality, resolution and rotation, plus the
                    // nested last event when present.
                    LinkieCameraCommand.System.MediaInfo media_info = responseCommand.system.get_sys_status.media_info;
                    if (media_info != null) {
                        GetSystemStatusResponse.MediaInfo rspMediaInfo = new GetSystemStatusResponse.MediaInfo();
                        rspMediaInfo.setDayNight(media_info.day_night);
                        rspMediaInfo.setQuality(media_info.quality);
                        rspMediaInfo.setResolution(media_info.resolution);
                        rspMediaInfo.setRotate(media_info.rotate);
                        // last_event is a second-level optional part. Its absence leaves the media
                        // info without a last event.
                        LinkieCameraCommand.System.LastEvent last_event = media_info.last_event;
                        // The time and type of the last event are copied as reported.
                        if (last_event != null) {
                            GetSystemStatusResponse.MediaInfo.LastEvent rspLastEvent = new GetSystemStatusResponse.MediaInfo.LastEvent();
                            rspLastEvent.setTime(last_event.time);
                            rspLastEvent.setType(last_event.type);
                            rspMediaInfo.setLastEvent(rspLastEvent);
                        }
                        // The media part is attached even when its last event was missing.
                        rsp.setMediaInfo(rspMediaInfo);
                    }
                    // The network part copies IP, signal, SSID and type from the upper-case IP and
                    // SSID fields.
                    LinkieCameraCommand.System.NetworkInfo net_info = responseCommand.system.get_sys_status.net_info;
                    if (net_info != null) {
                        GetSystemStatusResponse.NetworkInfo rspNetworkInfo = new GetSystemStatusResponse.NetworkInfo();
                        rspNetworkInfo.setIp(net_info.IP);
                        rspNetworkInfo.setSignal(net_info.signal);
                        rspNetworkInfo.setSsid(net_info.SSID);
                        rspNetworkInfo.setType(net_info.type);
                        rsp.setNetworkInfo(rspNetworkInfo);
                    }
                    // The response carries whichever parts were present.
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // On 403 the token is refreshed and the method retries once.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getSystemStatus(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the time zone setting: area, source and zone value from the DateTime section.
     */
    @Override
    public IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // GetTimeZone carries no parameters.
            LinkieCameraCommand.DateTime.GetTimeZone get_time_zone = new LinkieCameraCommand.DateTime.GetTimeZone();
            LinkieCameraCommand.DateTime dateTime = new LinkieCameraCommand.DateTime(get_time_zone);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(dateTime);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetTimeZoneResponse> response = null;
            returnResponse = LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responseJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responseJsonStr);
                // The section checked is dateTime.get_time_zone.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.dateTime.get_time_zone : null);
                if (response == null) {
                    GetTimeZoneResponse rsp = new GetTimeZoneResponse();
                    // The area, source and timezone are copied as the device reported them.
                    // setTimeZone sends the same three fields.
                    rsp.setArea(responseCommand.dateTime.get_time_zone.area);
                    rsp.setSource(responseCommand.dateTime.get_time_zone.source);
                    rsp.setTimeZone(responseCommand.dateTime.get_time_zone.timezone);
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // A 403 leads to a refresh and at most one retry.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getTimeZone(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the result of an SMTP test, including the settings used, the MD5 of the password,
     * timeliness and status.
     */
    @Override
    public IOTResponse<GetSmtpTestResponse> getSmtpTest(IOTRequest<GetSmtpTestRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // GetSmtpTest is sent with no fields. setSmtpTest is what starts a test.
            LinkieCameraCommand.Delivery.GetSmtpTest get_smtp_test = new LinkieCameraCommand.Delivery.GetSmtpTest();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(get_smtp_test);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetSmtpTestResponse> response = null;
            returnResponse = LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responseJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responseJsonStr);
                // The section checked is delivery.get_SMTP_test.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.delivery.get_SMTP_test : null);
                if (response == null) {
                    GetSmtpTestResponse rsp = new GetSmtpTestResponse();
                    rsp.setFrom(responseCommand.delivery.get_SMTP_test.from);
                    rsp.setTo(responseCommand.delivery.get_SMTP_test.to);
                    rsp.setMailHub(responseCommand.delivery.get_SMTP_test.mail_hub);
                    // The reply carries password_MD5, not the password itself, and it is copied
                    // into PasswordMd5.
                    rsp.setPasswordMd5(responseCommand.delivery.get_SMTP_test.password_MD5);
                    rsp.setEncrypt(responseCommand.delivery.get_SMTP_test.encrypt);
                    rsp.setInterval(responseCommand.delivery.get_SMTP_test.interval);
                    rsp.setTimeLiness(responseCommand.delivery.get_SMTP_test.timeliness);
                    // The test status is copied unchanged.
                    rsp.setStatus(responseCommand.delivery.get_SMTP_test.status);
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == HTTP_FORBIDDEN) {
                    // On 403 the token is refreshed and the method retries once.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getSmtpTest(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(HTTP_FORBIDDEN);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the video quality and maps it through VideoQualityMode.fromValue. This method returns
     * early from each branch instead of assigning one response variable.
     */
    @Override
    public IOTResponse<GetVideoQualityResponse> getVideoQuality(IOTRequest<GetVideoQualityRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            //设置 cmd
            LinkieCameraCommand.VideoControl.GetQuality get_quality = new LinkieCameraCommand.VideoControl.GetQuality();
            // The leaf is wrapped in the VideoControl section, which the OSD and rotation calls
            // also use.
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(get_quality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            // The String map holds the token and the Base64 JSON command.
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            // A present, non-SUCCESS cloud status returns immediately with its code, status and
            // message.
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVideoQualityResponse> response = new IOTResponse<GetVideoQualityResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                // The early return means the device reply is never parsed after a cloud failure.
                return response;
            }
            // Parsing may give null, and the next step passes null to checkError in that case.
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // The section checked is videoControl.get_quality. A null result means the reply is
            // accepted.
            IOTResponse<GetVideoQualityResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.videoControl.get_quality : null);
            if (error == null) {
                GetVideoQualityResponse res = new GetVideoQualityResponse();
                // VideoQualityMode.fromValue decides how unknown strings are handled, and its
                // exceptions are caught below. setVideoQuality sends the value lowercased.
                res.setVideoQualityMode(VideoQualityMode.fromValue(recvLinkieCameraCommand.videoControl.get_quality.value));
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // The Integer is null-checked before being unboxed for the 403 comparison.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    // The login result decides between a retry and the FORBIDDEN message.
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        // The flag is cleared before recursing, so at most one retry happens.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVideoQuality(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                // The error is returned whether or not it was rewritten, and also when a refresh
                // succeeded but the flag was already cleared.
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the video rotation state from the VideoControl section, with the same early-return
     * structure as getVideoQuality.
     */
    @Override
    public IOTResponse<GetVideoRotationStateResponse> getVideoRotationState(IOTRequest<GetVideoRotationStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            //设置 cmd
            LinkieCameraCommand.VideoControl.GetRotate get_rotate = new LinkieCameraCommand.VideoControl.GetRotate();
            // GetRotate is sent with no fields.
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(get_rotate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();

            // A cloud failure returns at once.
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVideoRotationStateResponse> response = new IOTResponse<GetVideoRotationStateResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                // Nothing after this point runs on a cloud failure.
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // The section checked is videoControl.get_rotate.
            IOTResponse<GetVideoRotationStateResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.videoControl.get_rotate : null);
            if (error == null) {
                GetVideoRotationStateResponse res = new GetVideoRotationStateResponse();
                // The rotation value is passed through without mapping.
                res.setRotationState(recvLinkieCameraCommand.videoControl.get_rotate.value);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // On 403 the token is refreshed and the method retries once.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVideoRotationState(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                // The checkError response, possibly rewritten, is the result.
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Asks the Storage section whether playback is occupied for the given app id and returns the
     * occupied state and any extra message.
     */
    @Override
    public IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState(IOTRequest<GetVodOccupiedStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            // A null data object throws when the app id is read and is caught below.
            GetVodOccupiedStateRequest req = request.getData();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCameraCommand.Storage.GetVodOccupiedState getVodOccupiedState = new LinkieCameraCommand.Storage.GetVodOccupiedState();
            // The app id is the only parameter and is passed through unchanged.
            getVodOccupiedState.appId = req.getAppId();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getVodOccupiedState);

            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVodOccupiedStateResponse> response = new IOTResponse<GetVodOccupiedStateResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // The section checked is storage.get_vod_occupied_state.
            IOTResponse<GetVodOccupiedStateResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.storage.get_vod_occupied_state : null);
            if (error == null) {
                GetVodOccupiedStateResponse res = new GetVodOccupiedStateResponse();
                // extra_msg and occupied_state are copied as the device reported them.
                res.setExtraMsg(recvLinkieCameraCommand.storage.get_vod_occupied_state.extra_msg);
                res.setOccupiedState(recvLinkieCameraCommand.storage.get_vod_occupied_state.occupied_state);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // On 403 the token is refreshed and the method retries once.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVodOccupiedState(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Logs into the camera at /login.fcgi with a username and Base64 password. On success it
     * stores the returned token, the cookie and the plain password in the device context and in
     * the per-user device cache. doRefreshToken calls it, and these context writes are how
     * refreshed tokens reach every other method. A failure with code -1 is recorded as token
     * overload.
     */
    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> request) {
        try {
            checkRequired(request);
            // The context is typed as DeviceContextImpl because the setters used below, such as
            // setCookie and setPasswordCorrect, are called on it.
            DeviceContextImpl deviceContext = request.getIotContext().getDeviceContext();
            // The login endpoint differs from LINKIE.fcgi and needs no token, since it is the call
            // that issues one.
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/login.fcgi";
            request.setLocalRequestUrl(url);
            LoginDeviceRequest loginRequest = request.getData();
            Map<String, String> uriParams = new HashMap<String, String>();
            // The username goes out as given, under the capitalised "Username" key.
            uriParams.put("Username", loginRequest.getUsername());
            String password = loginRequest.getPassword();
            // StringUtils.isEmpty covers both null and "". In either case the Base64 form of
            // "admin" is sent.
            if (StringUtils.isEmpty(password)) {
                password = Utils.base64Encode("admin");
            }
            // The password is sent still encoded. Callers such as doRefreshToken encode it first.
            uriParams.put("Password", password);
            // The CommonCameraUtils client is given no LinkieCommand (null), because login carries
            // only the two form values.
            TPDeviceResponse httpResponse = CommonCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), null).send();
            // The single-argument checkError inspects the raw HTTP reply. A null result means the
            // login succeeded.
            IOTResponse response = CommonCameraUtils.checkError(httpResponse);
            if (response == null) {
                // The reply body is parsed into LoginDeviceResponse, which supplies the token.
                LoginDeviceResponse loginResponse = CommonCameraUtils.parseToObject(httpResponse.getResponse(), LoginDeviceResponse.class);
                // setDeviceToken returns the context so setCookie can be chained. The cookie comes
                // from the HTTP reply, not from the body.
                deviceContext.setDeviceToken(loginResponse.getToken()).setCookie(httpResponse.getCookie());
                // The test uses the request's original password, not the defaulted one, to decide
                // what to store.
                if (StringUtils.isEmpty(loginRequest.getPassword())) {
                    deviceContext.setPassword("admin");
                } else {
                    // The stored password is decoded. For example, the Base64 of "abc" is stored
                    // as "abc", which doRefreshToken later re-encodes.
                    deviceContext.setPassword(Utils.base64Decode(loginRequest.getPassword()));
                }
                // A successful login clears the overload flag and marks the password correct,
                // which undoes what doRefreshToken's and this method's error paths set.
                deviceContext.setDeviceTokenOverload(false);
                deviceContext.setPasswordCorrect(true);
                // The cache is updated before the change notification goes out, so listeners that
                // read the cache see the new values.
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(deviceContext);
                // Listeners receive the MAC address with the new password, token and cookie.
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext())
                        .notifyDeviceInfoChanged(deviceContext.getMacAddress(), deviceContext.getPassword(),
                                deviceContext.getDeviceToken(), deviceContext.getCookie());
                response = request.clone(IOTResponseStatus.SUCCESS, loginResponse);
            } else {
                // Only -1 changes state on failure. Other codes return checkError's response and
                // leave the context as it was.
                Integer errorCode = response.getErrorCode();
                // The Integer is null-checked before intValue() unboxes it.
                if (errorCode != null && errorCode.intValue() == -1) {
                    deviceContext.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(deviceContext);
                }
            }
            return response;
        } catch (Exception e) {
            // Exceptions are turned into a response by request.clone(e), not by
            // IOTUtils.handleException as in the other methods.
            return request.clone(e);
        }
    }

    /**
     * Sends a caller-built LinkieCameraCommand as is and returns the whole parsed reply. Errors
     * are judged by checkMultiError rather than against a single section.
     */
    @Override
    public IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand(IOTRequest<SendMultiLinkieCommandRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            // The command comes from the request data through a cast. A value of another type
            // throws ClassCastException, which the catch converts.
            LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) request.getData().getLinkieCameraCommand();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCommand linkieCommand = new LinkieCommand();
            // No section is built here. The caller's command object is serialized exactly as
            // supplied.
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            // A cloud failure returns immediately with its code, status and message.
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SendMultiLinkieCommandResponse> response = new IOTResponse<SendMultiLinkieCommandResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            // The parse result may be null. It is still attached on success, because only the raw
            // response is checked.
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // checkMultiError receives only the device response, so no particular section is
            // required to be present.
            IOTResponse<SendMultiLinkieCommandResponse> error = LinkieCameraUtils.checkMultiError(deviceResponse);
            if (error == null) {
                SendMultiLinkieCommandResponse res = new SendMultiLinkieCommandResponse();
                // The caller receives the full parsed command and reads whatever sections it asked
                // for.
                res.setLinkieCameraCommand(recvLinkieCameraCommand);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // The Integer is null-checked before being unboxed for the 403 comparison.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // The same multi-command is resent once after a successful refresh.
                            return sendMultiLinkieCommand(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets the device alias from a Base64 value through the System section. A successful reply
     * returns an empty response.
     */
    @Override
    public IOTResponse<SetAliasBase64Response> setAliasBase64(IOTRequest<SetAliasBase64Request> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            SetAliasBase64Request req = request.getData();
            LinkieCameraCommand.System.SetAliasBase64 set_alias_base64 = new LinkieCameraCommand.System.SetAliasBase64();
            // The alias is sent in the Base64 form supplied by the caller. No encoding happens
            // here.
            set_alias_base64.value = req.getAliasBase64();
            LinkieCameraCommand.System diagnose = new LinkieCameraCommand.System(set_alias_base64);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(diagnose);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SetAliasBase64Response> response = new IOTResponse<SetAliasBase64Response>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // The section checked is system.set_alias_base64.
            IOTResponse<SetAliasBase64Response> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.system.set_alias_base64 : null);
            if (error == null) {
                // The success response carries no fields.
                SetAliasBase64Response res = new SetAliasBase64Response();
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // On 403 the token is refreshed and the alias is sent again once.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setAliasBase64(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets whether the device reboots automatically and at what hour and minute, then returns the
     * settings the device echoes back.
     */
    @Override
    public IOTResponse<SetAutoRebootResponse> setAutoReboot(IOTRequest<SetAutoRebootRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            SetAutoRebootRequest req = request.getData();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCameraCommand.System.SetAutoReboot set_auto_reboot = new LinkieCameraCommand.System.SetAutoReboot();
            // The enable value is copied as given.
            set_auto_reboot.auto_reboot_enable = req.getAutoRebootEnable();
            LinkieCameraCommand.System.AutoRebootTime auto_reboot_time = new LinkieCameraCommand.System.AutoRebootTime();
            // A null AutoRebootTime throws here, and handleException converts it.
            auto_reboot_time.hour = req.getAutoRebootTime().getHour();
            auto_reboot_time.min = req.getAutoRebootTime().getMin();
            // The time object is attached only after both fields are set.
            set_auto_reboot.auto_reboot_time = auto_reboot_time;
            LinkieCameraCommand.System diagnose = new LinkieCameraCommand.System(set_auto_reboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(diagnose);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SetAutoRebootResponse> response = new IOTResponse<SetAutoRebootResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // The section checked is system.set_auto_reboot.
            IOTResponse<SetAutoRebootResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.system.set_auto_reboot : null);
            if (error == null) {
                SetAutoRebootResponse res = new SetAutoRebootResponse();
                AutoRebootTime autoRebootTime = new AutoRebootTime();
                // The hour and minute come from the device's reply rather than the request, so the
                // response shows what the device accepted. A missing time object throws and is
                // caught.
                autoRebootTime.setHour(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_time.hour);
                autoRebootTime.setMin(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_time.min);
                res.setAutoRebootTime(autoRebootTime);
                // The enable flag is also read from the reply.
                res.setAutoRebootEnable(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_enable);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                // On 403 the token is refreshed and the settings are sent again once.
                if (error.getErrorCode() != null && error.getErrorCode() == HTTP_FORBIDDEN) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setAutoReboot(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(HTTP_FORBIDDEN);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * The URL scheme prefix used by the methods that build their URL from these constants. Others
     * write the same literal inline.
     */
    private static final String REQUEST_PREFIX = "http://";
    /**
     * Same value as LINKIE_URL.
     */
    private static final String REQUEST_SUFFIX = "/LINKIE.fcgi";
    /**
     * The standard HTTP Forbidden status. It is the only error code that makes a method refresh
     * its token and retry.
     */
    private static final int HTTP_FORBIDDEN = 403;

    /**
     * Starts or changes the built-in patrol using x, y, a token and a value, then returns the
     * enable, token and value the device echoes. The reply is processed inside a lambda that is
     * applied at once.
     */
    @Override
    public IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol(IOTRequest<SetBuildInPatrolRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            // The URL is built from the shared prefix and suffix constants around the IP address
            // and port.
            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            SetBuildInPatrolRequest clientRequest = request.getData();

            LinkieCameraCommand.Ptz.SetBuildInPatrol setBuildInPatrol = new LinkieCameraCommand.Ptz.SetBuildInPatrol();
            // The coordinates are copied without any range check. The limits can be read through
            // getPtzBasis.
            setBuildInPatrol.x = clientRequest.getX();
            setBuildInPatrol.y = clientRequest.getY();
            // This token is a field of the patrol command itself, separate from the device token
            // sent in the parameters.
            setBuildInPatrol.token = clientRequest.getToken();
            setBuildInPatrol.value = clientRequest.getValue();

            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setBuildInPatrol);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            // The flattened params and a LinkieCommand wrapping the same command both go to the
            // client.
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            // The lambda is cast to Function so it can be applied immediately. A return inside it,
            // including the recursive retry, leaves the lambda, and apply's result is what the
            // method returns.
            return ((Function<TPDeviceResponse, IOTResponse<SetBuildInPatrolResponse>>) response -> {
                IOTResponse iotResponse;
                // Inside the lambda, response is the TPDeviceResponse passed to apply. A cloud
                // failure returns from the lambda straight away.
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    iotResponse = new IOTResponse<>();
                    iotResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                    iotResponse.setStatus(response.getCloudResponse().getStatus());
                    iotResponse.setMsg(response.getCloudResponse().getMsg());
                    // This return leaves only the lambda. Its value becomes the method's result.
                    return iotResponse;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // The section checked is ptz.set_build_in_patrol.
                iotResponse = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.ptz.set_build_in_patrol : null);
                if (iotResponse == null) {
                    SetBuildInPatrolResponse setBuildInPatrolResponse = new SetBuildInPatrolResponse();
                    // The enable, token and value come from the device's echo, not from the
                    // request.
                    setBuildInPatrolResponse.setEnable(cameraCommand.ptz.set_build_in_patrol.enable);
                    setBuildInPatrolResponse.setToken(cameraCommand.ptz.set_build_in_patrol.token);
                    setBuildInPatrolResponse.setValue(cameraCommand.ptz.set_build_in_patrol.value);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, setBuildInPatrolResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // The recursion runs inside the lambda. Its result is returned from
                            // apply and then from the method.
                            return setBuildInPatrol(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
                // The lambda's final return is reached on success and on any device error that was
                // not retried.
                return iotResponse;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Turns cry detection on or off. It uses the helper classes and has no try block, so
     * exceptions propagate to the caller.
     */
    @Override
    public IOTResponse<SetCryDetectEnableResponse> setCryDetectEnable(IOTRequest<SetCryDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();

        String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
        request.setLocalRequestUrl(requestUrl);

        SetCryDetectEnableRequest clientRequest = request.getData();

        LinkieCameraCommand.CryingDetect.SetCryDetectEnable setCryDetectEnable = new LinkieCameraCommand.CryingDetect.SetCryDetectEnable();
        // The state is copied as given into the leaf's value.
        setCryDetectEnable.value = clientRequest.getState();

        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(setCryDetectEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);
        // RequestHelper.toLinkieCommand builds the wrapper.
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", linkieCameraCommand, "content");
        // The helper's reply is cast. A wrong type throws to the caller.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, linkieCommand);
        // The reply is handled in an immediately applied lambda. Its returns become the method's
        // result.
        return ((Function<TPDeviceResponse, IOTResponse<SetCryDetectEnableResponse>>) response -> {
            IOTResponse result;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                result = new IOTResponse<>();
                // A cloud failure copies its status through DeviceHelper and returns from the
                // lambda.
                DeviceHelper.copyResponseStatus(response, result);
                return result;
            }

            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
            // The section checked is cryingDetect.set_cry_detect_enable.
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.cryingDetect.set_cry_detect_enable : null);
            if (result == null) {
                SetCryDetectEnableResponse setCryDetectEnableResponse = new SetCryDetectEnableResponse();
                // The success response is empty. No state is read back.
                result = request.clone(IOTResponseStatus.SUCCESS, setCryDetectEnableResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        // The retry runs from inside the lambda, at most once.
                        return setCryDetectEnable(request);
                    }
                } else {
                    // A failed refresh is reported through RequestHelper.setError.
                    RequestHelper.setError(result, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
            return result;
        }).apply(tpDeviceResponse);
    }

    /**
     * Sets the day/night mode. The mode's value is lowercased under Locale.ROOT before it is sent.
     */
    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            SetDayNightModeRequest clientRequest = request.getData();

            // SetMode starts empty. Its value is filled in through the top-level command once the
            // nesting is built.
            LinkieCameraCommand.DayNight.SetMode setMode = new LinkieCameraCommand.DayNight.SetMode();

            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(setMode);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(dayNight);

            // With no request data, set_mode.value keeps whatever SetMode starts with. Otherwise
            // the mode's value string is lowercased with a locale-neutral rule before it is sent.
            if (clientRequest != null) {
                linkieCameraCommand.dayNight.set_mode.value = clientRequest.getDayNightMode().getValue().toLowerCase(Locale.ROOT);
            }

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            // The reply is handled in a lambda applied at once. Exceptions inside it still reach
            // the surrounding catch.
            return ((Function<TPDeviceResponse, IOTResponse<SetDayNightModeResponse>>) response -> {
                IOTResponse iotResponse;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    iotResponse = new IOTResponse<>();
                    iotResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                    iotResponse.setStatus(response.getCloudResponse().getStatus());
                    iotResponse.setMsg(response.getCloudResponse().getMsg());
                    return iotResponse;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // The section checked is dayNight.set_mode.
                iotResponse = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.dayNight.set_mode : null);
                if (iotResponse == null) {
                    SetDayNightModeResponse setDayNightModeResponse = new SetDayNightModeResponse();

                    // The success response carries no fields.
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, setDayNightModeResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // One retry after a successful refresh, from inside the lambda.
                            return setDayNightMode(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
                return iotResponse;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets whether e-mail delivery is enabled and its receiver, through the Delivery section.
     */
    @Override
    public IOTResponse<SetDeliveryEmailStatusResponse> setDeliveryEmailStatus(IOTRequest<SetDeliveryEmailStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            SetDeliveryEmailStatusRequest clientRequest = request.getData();

            LinkieCameraCommand.Delivery.SetEmailStatus setEmailStatus = new LinkieCameraCommand.Delivery.SetEmailStatus();
            // Both fields are copied as given. A null data object throws here and is caught below.
            setEmailStatus.is_enable = clientRequest.getIsEnable();
            setEmailStatus.receiver = clientRequest.getReceiver();

            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setEmailStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetDeliveryEmailStatusResponse>>) response -> {
                IOTResponse iotResponse;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    iotResponse = new IOTResponse<>();
                    iotResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                    iotResponse.setStatus(response.getCloudResponse().getStatus());
                    iotResponse.setMsg(response.getCloudResponse().getMsg());
                    return iotResponse;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // The section checked is delivery.set_email_status.
                iotResponse = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.delivery.set_email_status : null);
                if (iotResponse == null) {
                    SetDeliveryEmailStatusResponse deliveryEmailStatusResponse = new SetDeliveryEmailStatusResponse();

                    // Success returns an empty response.
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, deliveryEmailStatusResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // A successful refresh resends the same settings once.
                            return setDeliveryEmailStatus(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
                return iotResponse;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Cancels a firmware download and returns whether the device will reboot and after how many
     * seconds.
     */
    @Override
    public IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            // SetDownloadCancel is sent with no fields.
            LinkieCameraCommand.Update.SetDownloadCancel setDownloadCancel = new LinkieCameraCommand.Update.SetDownloadCancel();

            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(setDownloadCancel);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetDownloadCancelResponse>>) response -> {
                IOTResponse iotResponse;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    iotResponse = new IOTResponse<>();
                    iotResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                    iotResponse.setStatus(response.getCloudResponse().getStatus());
                    iotResponse.setMsg(response.getCloudResponse().getMsg());
                    return iotResponse;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // The section checked is update.set_download_cancel.
                iotResponse = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.update.set_download_cancel : null);
                if (iotResponse == null) {
                    SetDownloadCancelResponse setDownloadCancelResponse = new SetDownloadCancelResponse();
                    // reboot and reboot_sec come from the device's reply. The seconds go into
                    // RebootSecond.
                    setDownloadCancelResponse.setReboot(cameraCommand.update.set_download_cancel.reboot);
                    setDownloadCancelResponse.setRebootSecond(cameraCommand.update.set_download_cancel.reboot_sec);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, setDownloadCancelResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // On 403 the token is refreshed and the cancel is sent again once.
                            return setDownCancel(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
                return iotResponse;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Turns the LED on or off. The integer enable becomes the text "on" or "off".
     */
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            // A null data object throws on the enable test below and is caught.
            SetLedRequest clientRequest = request.getData();

            LinkieCameraCommand.LED.SetState setState = new LinkieCameraCommand.LED.SetState();

            LinkieCameraCommand.LED led = new LinkieCameraCommand.LED(setState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);

            // Only 1 means on. Any other value, such as 0 or 2, sends "off".
            if (clientRequest.getEnable() == 1) {
                linkieCameraCommand.led.set_state.value = "on";
            } else {
                // getLed maps the reply the other way, with "ON" in any case giving 1.
                linkieCameraCommand.led.set_state.value = "off";
            }

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetLedResponse>>) response -> {
                IOTResponse iotResponse;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    iotResponse = new IOTResponse<>();
                    iotResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                    iotResponse.setStatus(response.getCloudResponse().getStatus());
                    iotResponse.setMsg(response.getCloudResponse().getMsg());
                    return iotResponse;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // The section checked is led.set_state.
                iotResponse = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.led.set_state : null);
                if (iotResponse == null) {
                    SetLedResponse setLedResponse = new SetLedResponse();
                    // The success response carries no fields.
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, setLedResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setLed(request);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
                return iotResponse;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets the motion detection region array. It uses the helper classes and has no try block, so
     * exceptions reach the caller.
     */
    @Override
    public IOTResponse<SetMotionDetectAreaResponse> setMotionDetectArea(IOTRequest<SetMotionDetectAreaRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();

        String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
        request.setLocalRequestUrl(requestUrl);

        SetMotionDetectAreaRequest clientRequest = request.getData();

        LinkieCameraCommand.MotionDetect.SetDetectRegion setDetectRegion = new LinkieCameraCommand.MotionDetect.SetDetectRegion();
        // The region array is sent in the form the caller supplied it, without checks.
        setDetectRegion.value = clientRequest.getRegionArray();

        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(setDetectRegion);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", linkieCameraCommand, "content");
        // RequestHelper.sendRequest's reply is cast. A different type throws to the caller.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, linkieCommand);
        return ((Function<TPDeviceResponse, IOTResponse<SetMotionDetectAreaResponse>>) response -> {
            IOTResponse result;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                result = new IOTResponse<>();
                DeviceHelper.copyResponseStatus(response, result);
                return result;
            }

            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
            // The section checked is motionDetect.set_detect_region.
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.motionDetect.set_detect_region : null);
            if (result == null) {
                SetMotionDetectAreaResponse setMotionDetectAreaResponse = new SetMotionDetectAreaResponse();
                // The success response is empty.
                result = request.clone(IOTResponseStatus.SUCCESS, setMotionDetectAreaResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        // A successful refresh resends the region once.
                        return setMotionDetectArea(request);
                    }
                } else {
                    RequestHelper.setError(result, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
            return result;
        }).apply(tpDeviceResponse);
    }

    /**
     * Turns motion detection on or off. There is no try block, so exceptions propagate.
     */
    @Override
    public IOTResponse<SetMotionDetectEnableResponse> setMotionDetectEnable(IOTRequest<SetMotionDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();

        String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
        request.setLocalRequestUrl(requestUrl);

        SetMotionDetectEnableRequest clientRequest = request.getData();

        LinkieCameraCommand.MotionDetect.SetIsEnable setIsEnable = new LinkieCameraCommand.MotionDetect.SetIsEnable();
        // The state is sent as given.
        setIsEnable.value = clientRequest.getState();

        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(setIsEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, linkieCommand);
        return ((Function<TPDeviceResponse, IOTResponse<SetMotionDetectEnableResponse>>) response -> {
            IOTResponse result;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                result = new IOTResponse<>();
                DeviceHelper.copyResponseStatus(response, result);
                return result;
            }

            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
            // The section checked is motionDetect.set_is_enable.
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.motionDetect.set_is_enable : null);
            if (result == null) {
                SetMotionDetectEnableResponse setMotionDetectEnableResponse = new SetMotionDetectEnableResponse();
                result = request.clone(IOTResponseStatus.SUCCESS, setMotionDetectEnableResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        // One retry at most, from inside the applied lambda.
                        return setMotionDetectEnable(request);
                    }
                } else {
                    RequestHelper.setError(result, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
            return result;
        }).apply(tpDeviceResponse);
    }

    /**
     * Sets the motion detection sensitivity from its enum value. There is no try block.
     */
    @Override
    public IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity(IOTRequest<SetMotionDetectSensitivityRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        // A null data object throws on the next step and reaches the caller.
        SetMotionDetectSensitivityRequest request = iotRequest.getData();

        LinkieCameraCommand.MotionDetect.SetSensitivity setSensitivity = new LinkieCameraCommand.MotionDetect.SetSensitivity();
        // The enum's string value is sent without changing its case, unlike the quality and record
        // mode setters.
        setSensitivity.value = request.getSensitivity().getValue();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(setSensitivity);

        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);

        // The wrapper is built by RequestHelper.toLinkieCommand.
        LinkieCommand remoteCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);

        HashMap paramsMap = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, paramsMap, "token", linkieCameraCommand, "content");

        // RequestHelper.sendLocalRequest's reply is cast. A wrong type throws to the caller.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(paramsMap, iotRequest, remoteCommand);

        IOTResponse iotResponse;

        // A present, non-SUCCESS cloud status is copied through DeviceHelper.
        if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section checked is motionDetect.set_sensitivity.
            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.set_sensitivity : null);
            if (iotResponse == null) {
                SetMotionDetectSensitivityResponse response = new SetMotionDetectSensitivityResponse();
                // The success response carries no fields.
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                // Token rejected: refresh it and retry the request once
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        return setMotionDetectSensitivity(iotRequest);
                    }
                } else {
                    // RequestHelper.setErrorResponse sets the FORBIDDEN status, the 403 code and
                    // the message.
                    RequestHelper.setErrorResponse(iotResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    /**
     * Turns motion tracking on or off. There is no try block, so exceptions reach the caller.
     */
    @Override
    public IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable(IOTRequest<SetMotionTrackingEnableRequest> iotRequest) {
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionTrackingEnableRequest request = iotRequest.getData();

        LinkieCameraCommand.MotionTracking.SetEnable setEnable = new LinkieCameraCommand.MotionTracking.SetEnable();
        // The enable value is copied as given.
        setEnable.value = request.getEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(setEnable);

        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionTracking);

        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);

        HashMap paramsMap = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, paramsMap, "token", linkieCameraCommand, "content");

        // The reply is cast. A wrong type throws ClassCastException out of the method.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(paramsMap, iotRequest, linkieCommand);
        IOTResponse iotResponse;
        if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section checked is motionTracking.set_enable.
            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionTracking.set_enable : null);
            if (iotResponse == null) {
                SetMotionTrackingEnableResponse response = new SetMotionTrackingEnableResponse();
                // Success returns an empty response.
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        return setMotionTrackingEnable(iotRequest);
                    }
                } else {
                    // A failed refresh is reported through RequestHelper.setErrorResponse.
                    RequestHelper.setErrorResponse(iotResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    /**
     * Sets the on-screen display enable flag and its info through the VideoControl section.
     */
    @Override
    public IOTResponse<SetOsdResponse> setOsd(IOTRequest<SetOsdRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            // The data is read before the context. A null data object throws on the copies below
            // and is caught.
            SetOsdRequest request = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.SetOsd setOsd = new LinkieCameraCommand.VideoControl.SetOsd();
            // The enable flag and info are sent as given.
            setOsd.osd_enable = request.getOsdEnable();
            setOsd.osd_info = request.getOsdInfo();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setOsd);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is videoControl.set_osd.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.videoControl.set_osd : null);
                if (iotResponse == null) {
                    SetOsdResponse response = new SetOsdResponse();
                    // The success response is empty.
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setOsd(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Stops all pan/tilt movement. The command carries no parameters.
     */
    @Override
    public IOTResponse<SetPtzAllStopResponse> setPtzAllStop(IOTRequest<SetPtzAllStopRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // SetAllStop has no fields.
            LinkieCameraCommand.Ptz.SetAllStop setAllStop = new LinkieCameraCommand.Ptz.SetAllStop();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setAllStop);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is ptz.set_all_stop.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_all_stop : null);
                if (iotResponse == null) {
                    SetPtzAllStopResponse response = new SetPtzAllStopResponse();
                    // Success returns an empty response.
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzAllStop(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Moves the pan/tilt head to absolute x and y over a travel time in milliseconds.
     */
    @Override
    public IOTResponse<SetPtzCoordinateResponse> setPtzCoordinate(IOTRequest<SetPtzCoordinateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateRequest request = iotRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinate setCoordinate = new LinkieCameraCommand.Ptz.SetCoordinate();
            // The coordinates are not checked against the limits that getPtzBasis reports.
            setCoordinate.x = request.getX();
            setCoordinate.y = request.getY();
            // The travel time is passed as given.
            setCoordinate.travel_milisecs = request.getTravelMilisecs();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setCoordinate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is ptz.set_coordinate.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_coordinate : null);
                if (iotResponse == null) {
                    SetPtzCoordinateResponse response = new SetPtzCoordinateResponse();
                    // The success response is empty. The new position is not read back.
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinate(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Moves the pan/tilt head by relative offsets over a travel time in milliseconds.
     */
    @Override
    public IOTResponse<SetPtzCoordinateByOffsetResponse> setPtzCoordinateByOffset(IOTRequest<SetPtzCoordinateByOffsetRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateByOffsetRequest request = iotRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinateByOffset setCoordinateByOffset = new LinkieCameraCommand.Ptz.SetCoordinateByOffset();
            // The offsets are sent as given, and their sign gives the direction the device
            // applies.
            setCoordinateByOffset.offset_x = request.getOffsetX();
            setCoordinateByOffset.offset_y = request.getOffsetY();
            // The travel time goes into the offset command's own field.
            setCoordinateByOffset.offset_travel_milisecs = request.getOffsetTravelMilisecs();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setCoordinateByOffset);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is ptz.set_coordinate_by_offset.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_coordinate_by_offset : null);
                if (iotResponse == null) {
                    SetPtzCoordinateByOffsetResponse response = new SetPtzCoordinateByOffsetResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinateByOffset(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Asks the device to reboot through the System section. A successful reply returns an empty
     * response.
     */
    @Override
    public IOTResponse<SetRebootResponse> setReboot(IOTRequest<SetRebootRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // SetReboot carries no fields.
            LinkieCameraCommand.System.SetReboot setReboot = new LinkieCameraCommand.System.SetReboot();
            LinkieCameraCommand.System aSystem = new LinkieCameraCommand.System(setReboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(aSystem);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is system.set_reboot.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.system.set_reboot : null);
                if (iotResponse == null) {
                    SetRebootResponse response = new SetRebootResponse();
                    // Success only confirms that the command was accepted.
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setReboot(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Sets the recording mode. The value is lowercased under the JVM's default locale before it is
     * sent.
     */
    @Override
    public IOTResponse<SetRecordModeResponse> setRecordMode(IOTRequest<SetRecordModeRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetRecordModeRequest request = iotRequest.getData();
            // The leaf starts empty, and its value is set through the top-level command below.
            LinkieCameraCommand.Storage.SetRecordMode setRecordMode = new LinkieCameraCommand.Storage.SetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(setRecordMode);
            LinkieCameraCommand cmd = new LinkieCameraCommand(storage);
            // A null value or data object throws here and is caught. The lowercasing follows the
            // default locale, not Locale.ROOT as in setDayNightMode.
            cmd.storage.set_record_mode.value = request.getValue().toLowerCase(Locale.getDefault());
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cmd);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(cmd)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section checked is storage.set_record_mode.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.storage.set_record_mode : null);
                if (iotResponse == null) {
                    SetRecordModeResponse response = new SetRecordModeResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setRecordMode(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(HTTP_FORBIDDEN);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Sends a batch of schedule entries, each an insert or another operation, for the motion and
     * audio users. Entries are built in list order. Each carries begin, end, weekday, operation,
     * users, active users and, except for inserts, an id.
     */
    @Override
    public IOTResponse<SetScheduleResponse> setSchedule(IOTRequest<SetScheduleRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // The request data supplies the list of entries. A null object throws and is caught.
            SetScheduleRequest setScheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.SetSchedule setSchedule = new LinkieCameraCommand.Schedule.SetSchedule();
            // The outgoing list starts empty, so an empty request list sends an empty schedule
            // array.
            setSchedule.schedule = new ArrayList<>();
            List<Schedule> scheduleList = setScheduleRequest.getScheduleList();
            // This two-item list ["MD", "AD"] is shared by every entry that uses the default users
            // or is enabled. All of them point at the same list object.
            ArrayList<String> userList = new ArrayList<>();
            userList.add("MD");
            userList.add("AD");

            // A null schedule list throws in this loop and ends in handleException.
            for (Schedule schedule : scheduleList) {
                LinkieCameraCommand.Schedule.OneSchedule oneSchedule = new LinkieCameraCommand.Schedule.OneSchedule();
                oneSchedule.begin = schedule.getBeginTime();
                oneSchedule.end = schedule.getEndTime();

                // A schedule with a null user gets both "MD" and "AD". A given user list is sent
                // as its values.
                if (schedule.getUser() == null) {
                    // The entry reuses the shared default list rather than a copy.
                    oneSchedule.user = userList;
                } else {
                    // A supplied list is converted to its string values. An empty list stays empty
                    // instead of falling back to the defaults.
                    oneSchedule.user = new ArrayList<>();
                    for (ScheduleUser item : schedule.getUser()) {
                        oneSchedule.user.add(item.getValue());
                    }
                }

                // A null operation throws here and is caught below.
                oneSchedule.operation = schedule.getOperation().getValue();

                // An enabled entry marks both "MD" and "AD" active, even when its user list names
                // only one of them.
                if (schedule.isEnable()) {
                    // For example, user ["MD"] with enable true sends user ["MD"] and active
                    // ["MD","AD"].
                    oneSchedule.active = userList;
                } else {
                    // A disabled entry sends an empty active list, which getSchedule reads back as
                    // disabled.
                    oneSchedule.active = new ArrayList<>();
                }

                // Enum identity comparison: for INSERT the id is left at OneSchedule's default,
                // because the device assigns it. For example, an UPDATE with id 5 sends id 5.
                if (schedule.getOperation() != ScheduleOperation.INSERT) {
                    oneSchedule.id = schedule.getId();
                }

                // The weekday is copied unchanged.
                oneSchedule.weekday = schedule.getWeekDay();

                // Entries are appended in request order.
                setSchedule.schedule.add(oneSchedule);
            }

            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(setSchedule);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            // Sent with the same flattened token and content parameters as the other methods.
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetScheduleResponse> errorResponse;
            // The test is reversed compared with the getters: a missing or SUCCESS cloud response
            // goes on to the device reply.
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is schedule.set_schedule.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.schedule.set_schedule : null);
                if (errorResponse == null) {
                    SetScheduleResponse setScheduleResponse = new SetScheduleResponse();
                    // Success returns at once with an empty response.
                    return request.clone(IOTResponseStatus.SUCCESS, setScheduleResponse);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so the error becomes FORBIDDEN with the fixed
                        // message.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // A successful refresh resends the batch once. If the flag is already
                        // clear, the 403 error is returned.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSchedule(request);
                        }
                    }
                }
            } else {
                // A present, non-SUCCESS cloud status is copied into a new response.
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            // Reached with the device error or the copied cloud error. Success has already
            // returned.
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets, for each module, which user it belongs to and its schedule value, through the Schedule
     * section's set_switches.
     */
    @Override
    public IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches(IOTRequest<SetScheduleSwitchesRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetScheduleSwitchesRequest scheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.SetSwitches setSwitches = new LinkieCameraCommand.Schedule.SetSwitches();
            // The outgoing list starts empty, so an empty module list sends an empty array.
            setSwitches.modules = new ArrayList<>();
            // A null module list throws in this for-each and is caught.
            for (ScheduleModules s : scheduleRequest.getScheduleModulesList()) {
                LinkieCameraCommand.Schedule.ScheduleModules modules = new LinkieCameraCommand.Schedule.ScheduleModules();
                // The user and schedule are copied as given, in the same order as the request
                // list.
                modules.user = s.getUser();
                modules.schedule = s.getSchedule();
                setSwitches.modules.add(modules);
            }
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(setSwitches);

            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetScheduleSwitchesResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is schedule.set_switches.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.schedule.set_switches : null);
                if (errorResponse == null) {
                    SetScheduleSwitchesResponse setScheduleSwitchesResponse = new SetScheduleSwitchesResponse();
                    // Success returns an empty response immediately.
                    return request.clone(IOTResponseStatus.SUCCESS, setScheduleSwitchesResponse);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // A successful refresh resends the switches once.
                            return setScheduleSwitches(request);
                        }
                    }
                }
            } else {
                // A present cloud failure is copied into a new response.
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Starts formatting the SD card with the requested file system. Progress can be followed with
     * getSdcardFormatState.
     */
    @Override
    public IOTResponse<SetSdcardFormatResponse> setSdcardFormat(IOTRequest<SetSdcardFormatRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetSdcardFormatRequest data = request.getData();
            LinkieCameraCommand.Sdcard.SetFormatSdcard formatSdcard = new LinkieCameraCommand.Sdcard.SetFormatSdcard();
            // The file system is passed as given.
            formatSdcard.file_system = data.getFileSystem();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(formatSdcard);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSdcardFormatResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is sdcard.set_format_sd_card.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.sdcard.set_format_sd_card : null);
                if (errorResponse == null) {
                    SetSdcardFormatResponse response = new SetSdcardFormatResponse();
                    // Success only means the format request was accepted.
                    return request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSdcardFormat(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Saves SMTP settings: enable, encryption, sender, recipient, interval, mail hub, a Base64
     * password and a keep-password flag.
     */
    @Override
    public IOTResponse<SetSmtpResponse> setSmtp(IOTRequest<SetSmtpRequest> request) {
        try {
            checkRequired(request);
            // A null data object throws on the copies below and is caught.
            SetSmtpRequest smtpRequest = request.getData();
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtp setSmtp = new LinkieCameraCommand.Delivery.SetSmtp();
            setSmtp.enable = smtpRequest.getEnable();
            setSmtp.encrypt = smtpRequest.getEncrypt();
            setSmtp.from = smtpRequest.getFrom();
            setSmtp.to = smtpRequest.getTo();
            setSmtp.interval = smtpRequest.getInterval();
            // The password is sent in the Base64 form supplied. No encoding happens here.
            setSmtp.password_base64 = smtpRequest.getPasswordBase64();
            // keep_password is copied as given. How the device combines it with password_base64 is
            // up to the device.
            setSmtp.keep_password = smtpRequest.getKeepPassword();
            setSmtp.mail_hub = smtpRequest.getMailHub();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtp);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is delivery.set_SMTP.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP : null);
                if (errorResponse == null) {
                    SetSmtpResponse response = new SetSmtpResponse();
                    // The success response carries no fields.
                    return request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtp(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sets the SMTP enable value and returns the value the device echoes.
     */
    @Override
    public IOTResponse<SetSmtpEnableResponse> setSmtpEnable(IOTRequest<SetSmtpEnableRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            SetSmtpEnableRequest requestData = request.getData();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtpEnable setSmtpEnable = new LinkieCameraCommand.Delivery.SetSmtpEnable();
            // The value is copied as given.
            setSmtpEnable.value = requestData.getValue();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtpEnable);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpEnableResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is delivery.set_SMTP_enable.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP_enable : null);
                if (errorResponse == null) {
                    SetSmtpEnableResponse response = new SetSmtpEnableResponse();
                    // The returned value comes from the device's reply, not from the request.
                    response.setValue(linkieResponse.delivery.set_SMTP_enable.value);
                    return request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtpEnable(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Starts an SMTP test with the given sender, recipient, Base64 password, mail hub, encryption
     * and interval. getSmtpTest reads the outcome.
     */
    @Override
    public IOTResponse<SetSmtpTestResponse> setSmtpTest(IOTRequest<SetSmtpTestRequest> request) {
        try {
            checkRequired(request);
            SetSmtpTestRequest smtpTestRequest = request.getData();
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtpTest setSmtpTest = new LinkieCameraCommand.Delivery.SetSmtpTest();
            setSmtpTest.from = smtpTestRequest.getFrom();
            setSmtpTest.to = smtpTestRequest.getTo();
            // The password is sent in the Base64 form provided.
            setSmtpTest.password_base64 = smtpTestRequest.getPasswordBase64();
            setSmtpTest.mail_hub = smtpTestRequest.getMailHub();
            setSmtpTest.encrypt = smtpTestRequest.getEncrypt();
            setSmtpTest.interval = smtpTestRequest.getInterval();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtpTest);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpTestResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The section checked is delivery.set_SMTP_test.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP_test : null);
                if (errorResponse == null) {
                    SetSmtpTestResponse response = new SetSmtpTestResponse();
                    // Success means only that the test request was accepted.
                    return request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(HTTP_FORBIDDEN);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtpTest(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Turns sound detection on or off. It uses the helper classes and has no try block, so
     * exceptions propagate.
     */
    @Override
    public IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable(IOTRequest<SetSoundDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetSoundDetectEnableRequest setSoundDetectEnableRequest = request.getData();
        LinkieCameraCommand.SoundDetect.SetIsEnable setIsEnable = new LinkieCameraCommand.SoundDetect.SetIsEnable();
        // The state is copied as given.
        setIsEnable.value = setSoundDetectEnableRequest.getState();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setIsEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);

        // RequestHelper.createCommand builds the wrapper.
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);

        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");

        // The helper's reply is cast. A wrong type throws to the caller.
        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, command);

        IOTResponse<SetSoundDetectEnableResponse> errorResponse;
        // A missing or SUCCESS cloud response goes on to the device reply.
        if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
            LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            // The section checked is soundDetect.set_is_enable.
            errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.soundDetect.set_is_enable : null);
            if (errorResponse == null) {
                SetSoundDetectEnableResponse resp = new SetSoundDetectEnableResponse();
                return request.clone(IOTResponseStatus.SUCCESS, resp);
            } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == HTTP_FORBIDDEN) {
                // Token rejected: refresh it and retry once
                if (!doRefreshToken(iotContext)) {
                    // A failed refresh is reported through RequestHelper.setResponseError.
                    RequestHelper.setResponseError(errorResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                } else {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setSoundDetectEnable(request);
                    }
                }
            }
        } else {
            // A present cloud failure is copied through DeviceHelper.
            errorResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, errorResponse);
        }
        return errorResponse;
    }

    /**
     * Sets the sound detection sensitivity from its enum value. There is no try block.
     */
    @Override
    public IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity(IOTRequest<SetSoundDetectSensitivityRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectSensitivityRequest setSoundDetectSensitivityRequest = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetSensitivity setSensitivity = new LinkieCameraCommand.SoundDetect.SetSensitivity();
        // The enum's value is sent without changing its case.
        setSensitivity.value = setSoundDetectSensitivityRequest.getSensitivity().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setSensitivity);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap map = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, map, "token", linkieCameraCommand, "content");
        // RequestHelper.send's reply is cast. A wrong type throws to the caller.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(map, iotRequest, linkieCommand);
        // The device path runs when the cloud response is missing or SUCCESS. Otherwise control
        // falls through to the cloud-error copy at the end.
        if (tpDeviceResponse.getCloudResponse() == null || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
            IOTResponse iotResponse;
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section checked is soundDetect.set_sensitivity.
            IOTResponse errorResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.soundDetect.set_sensitivity : null);
            if (errorResponse == null) {
                SetSoundDetectSensitivityResponse setSoundSensitivityResponse = new SetSoundDetectSensitivityResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundSensitivityResponse);
            } else {
                if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry the request once
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setSoundDetectSensitivity(iotRequest);
                        }
                    } else {
                        RequestHelper.setError(errorResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                    }
                }
                // The error, rewritten or not, becomes the result when no retry happened.
                iotResponse = errorResponse;
            }
            return iotResponse;
        }
        // Reached only on a present, non-SUCCESS cloud status.
        IOTResponse cloudErrorResponse = new IOTResponse<>();
        DeviceHelper.copyResponseStatus(tpDeviceResponse, cloudErrorResponse);
        return cloudErrorResponse;
    }

    /**
     * Sets the sound detection threshold from its enum value. There is no try block.
     */
    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold(IOTRequest<SetSoundDetectThresholdRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectThresholdRequest setSoundDetectThresholdRequest = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetThreshold setThreshold = new LinkieCameraCommand.SoundDetect.SetThreshold();
        // The threshold enum's value is sent unchanged. A null threshold throws to the caller.
        setThreshold.value = setSoundDetectThresholdRequest.getSoundThreshold().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setThreshold);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap map = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, map, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(map, iotRequest, linkieCommand);
        if (tpDeviceResponse.getCloudResponse() == null || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
            IOTResponse iotResponse;
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // The section checked is soundDetect.set_threshold.
            IOTResponse errorResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.soundDetect.set_threshold : null);
            if (errorResponse == null) {
                SetSoundDetectThresholdResponse setSoundThresholdResponse = new SetSoundDetectThresholdResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundThresholdResponse);
            } else {
                if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                    // Token rejected: refresh it and retry the request once
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setSoundDetectThreshold(iotRequest);
                        }
                    } else {
                        RequestHelper.setError(errorResponse, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                    }
                }
                // When there is no retry, the device error is returned, possibly rewritten as
                // FORBIDDEN.
                iotResponse = errorResponse;
            }
            return iotResponse;
        }
        // A cloud failure is copied through DeviceHelper.
        IOTResponse cloudErrorResponse = new IOTResponse<>();
        DeviceHelper.copyResponseStatus(tpDeviceResponse, cloudErrorResponse);
        return cloudErrorResponse;
    }

    /**
     * Turns automatic sound threshold on or off and reports the result in the threshold response
     * type.
     */
    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto(IOTRequest<SetSoundDetectThresholdAutoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            SetSoundDetectThresholdAutoRequest setSoundDetectThresholdAutoRequest = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto soundDetect_set_threshold_auto = new LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto();
            // The state is copied as given.
            soundDetect_set_threshold_auto.value = setSoundDetectThresholdAutoRequest.getState();
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(soundDetect_set_threshold_auto);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            // A missing or SUCCESS cloud response leads to the device reply. Otherwise the method
            // falls through to the cloud copy.
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is soundDetect.set_threshold_auto.
                IOTResponse errorResponse = LinkieCameraUtils.checkError(resp, response != null ? response.soundDetect.set_threshold_auto : null);
                if (errorResponse == null) {
                    // The success response carries no fields.
                    SetSoundDetectThresholdResponse setSoundThresholdResponse = new SetSoundDetectThresholdResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundThresholdResponse);
                } else {
                    if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setSoundThresholdAuto(iotRequest);
                            }
                        } else {
                            errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            errorResponse.setErrorCode(HTTP_FORBIDDEN);
                            errorResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    // The error is returned with or without the FORBIDDEN rewrite.
                    iotResponse = errorResponse;
                }
                return iotResponse;
            }
            // Reached only on a present cloud failure, whose code, status and message are copied.
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            // Every exception in the block, including a missing reply section,
            // becomes a response through IOTUtils.handleException instead of propagating.
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Sets the area, time zone value and source through the DateTime section.
     */
    @Override
    public IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetTimeZoneRequest setTimeZoneRequest = iotRequest.getData();
            LinkieCameraCommand.DateTime.SetTimeZone setTimeZone = new LinkieCameraCommand.DateTime.SetTimeZone();
            // The three fields are sent as given. getTimeZone reads the same three back.
            setTimeZone.area = setTimeZoneRequest.getArea();
            setTimeZone.timezone = setTimeZoneRequest.getTimezone();
            setTimeZone.source = setTimeZoneRequest.getSource();
            LinkieCameraCommand.DateTime dateTime = new LinkieCameraCommand.DateTime(setTimeZone);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(dateTime);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is dateTime.set_time_zone.
                IOTResponse cloudErrorResponse = LinkieCameraUtils.checkError(resp, response != null ? response.dateTime.set_time_zone : null);
                if (cloudErrorResponse == null) {
                    SetTimeZoneResponse setTimeZoneResponse = new SetTimeZoneResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setTimeZoneResponse);
                } else {
                    if (cloudErrorResponse.getErrorCode() != null && cloudErrorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setTimeZone(iotRequest);
                            }
                        } else {
                            cloudErrorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            cloudErrorResponse.setErrorCode(HTTP_FORBIDDEN);
                            cloudErrorResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    // The device error is returned when there is no retry.
                    iotResponse = cloudErrorResponse;
                }
                return iotResponse;
            }
            // Cloud failure path.
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Sets the video quality. The enum's value is lowercased under the JVM's default locale.
     */
    @Override
    public IOTResponse<SetVideoQualityResponse> setVideoQuality(IOTRequest<SetVideoQualityRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetVideoQualityRequest setVideoQualityRequest = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetQuality setQuality = new LinkieCameraCommand.VideoControl.SetQuality();
            // A null mode throws here and is caught. getVideoQuality maps the device's value back
            // through VideoQualityMode.fromValue.
            setQuality.value = setVideoQualityRequest.getVideoQualityMode().getValue().toLowerCase(Locale.getDefault());
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setQuality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is videoControl.set_quality.
                IOTResponse cloudErrorResponse = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.set_quality : null);
                if (cloudErrorResponse == null) {
                    SetVideoQualityResponse setVideoQualityResponse = new SetVideoQualityResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoQualityResponse);
                } else {
                    if (cloudErrorResponse.getErrorCode() != null && cloudErrorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setVideoQuality(iotRequest);
                            }
                        } else {
                            cloudErrorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            cloudErrorResponse.setErrorCode(HTTP_FORBIDDEN);
                            cloudErrorResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    // The device error is returned, rewritten only when the refresh failed.
                    iotResponse = cloudErrorResponse;
                }
                return iotResponse;
            }
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Sets the video rotation state through the VideoControl section.
     */
    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetVideoRotationStateRequest setVideoRotationStateRequest = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetRotate setRotate = new LinkieCameraCommand.VideoControl.SetRotate();
            // The rotation state is sent as given.
            setRotate.value = setVideoRotationStateRequest.getRotationState();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setRotate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is videoControl.set_rotate.
                IOTResponse cloudErrorResponse = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.set_rotate : null);
                if (cloudErrorResponse == null) {
                    SetVideoRotationStateResponse setVideoRotationStateResponse = new SetVideoRotationStateResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoRotationStateResponse);
                } else {
                    if (cloudErrorResponse.getErrorCode() != null && cloudErrorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setVideoRotationState(iotRequest);
                            }
                        } else {
                            cloudErrorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            cloudErrorResponse.setErrorCode(HTTP_FORBIDDEN);
                            cloudErrorResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    // The device error is returned when no retry was made.
                    iotResponse = cloudErrorResponse;
                }
                return iotResponse;
            }
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Asks the device to download firmware from a URL and returns the flash and reboot times the
     * device reports.
     */
    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            UpdateFwRequest updateFwRequest = iotRequest.getData();
            LinkieCameraCommand.Update.SetDownloadFirmware setDownloadFirmware = new LinkieCameraCommand.Update.SetDownloadFirmware();
            // The firmware URL is passed as given. Progress can be followed with
            // getDownloadStatus, and setDownCancel stops the download.
            setDownloadFirmware.url = updateFwRequest.getFwUrl();
            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(setDownloadFirmware);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // The section checked is update.set_download_firmware.
                IOTResponse cloudErrorResponse = LinkieCameraUtils.checkError(resp, response != null ? response.update.set_download_firmware : null);
                if (cloudErrorResponse == null) {
                    UpdateFwResponse updateFwResponse = new UpdateFwResponse();
                    // flash_sec and reboot_sec come from the reply. A missing section throws and
                    // is caught.
                    updateFwResponse.setFlashSecond(response.update.set_download_firmware.flash_sec);
                    updateFwResponse.setRebootSecond(response.update.set_download_firmware.reboot_sec);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, updateFwResponse);
                } else {
                    if (cloudErrorResponse.getErrorCode() != null && cloudErrorResponse.getErrorCode().intValue() == HTTP_FORBIDDEN) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return updateFw(iotRequest);
                            }
                        } else {
                            cloudErrorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            cloudErrorResponse.setErrorCode(HTTP_FORBIDDEN);
                            cloudErrorResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    // The device error is returned when no retry happened.
                    iotResponse = cloudErrorResponse;
                }
                return iotResponse;
            }
            // A present, non-SUCCESS cloud status ends here with its code, status and message.
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }
}
