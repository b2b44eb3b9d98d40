/*
 * Adapts a camera reached over HTTPS on its local address to the AbstractCamera operations, one
 * method per read or write. Each method points the request at the device's IP and web port, wraps
 * one LINKIE sub-command in a LinkieCommand, and sends the device token plus the base64 JSON of
 * that command. It then maps the reply into a typed IOTResponse: a failed cloud status is copied
 * out, otherwise checkError judges the sub-result and null means success. On an expired-token
 * reply, doRefreshToken logs in again through loginDevice, which stores the new token and cookie,
 * and the method repeats once under the request's retry flag.
 */
package com.jaltatia.camera.linkie;

import app.device2.DeviceHelper;
import requests.RequestHelper;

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
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.LED;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.MotionDetect;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.Storage;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.Update;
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

/**
 * Holds no per-device fields of its own. Every address, port, token, cookie and password is read
 * from, or written to, the DeviceContext carried by each request, so the state that matters
 * between calls lives in that context and in the device cache rather than in this object.
 */
public class LinkieCameraPlus extends AbstractCamera {
    /**
     * Path of the LINKIE endpoint, appended to https, the IP and the web port. Only the first
     * group of methods uses this constant; the methods further down build the same path from a
     * string literal, so changing the constant alone does not change them.
     */
    private static final String LINKIE_URL = "/LINKIE.fcgi";

    /**
     * Hands the broker straight to AbstractCamera; no other set-up happens here.
     */
    public LinkieCameraPlus(MessageBroker messageBroker) {
        super(messageBroker);
    }

    // Logs in again to get a fresh device token; falls back to the default password once if the stored one is rejected.
    private boolean doRefreshToken(IOTContext iotContext) {
        // The request's device context is cast to DeviceContextImpl. The refreshed token and
        // cookie are written back onto this object, and on the fallback path its password is
        // replaced as well, so the caller's retry reads the new values from it.
        DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername(deviceContext.getUsername());
        // The stored password is kept in plain form and base64-encoded only for the login request.
        // loginDevice hashes that encoded value and, on success, decodes it back before storing
        // it. So for a stored password p the request carries base64(p), the device receives
        // md5Hex(base64(p)), and the context ends up holding p again.
        request.setPassword(Utils.base64Encode(deviceContext.getPassword()));
        IOTRequest<LoginDeviceRequest> iotRequest = new IOTRequest<>(iotContext, request);
        // The login runs through this class's own loginDevice. On success that method also puts
        // the context in the device cache and calls notifyDeviceInfoChanged, so a refresh updates
        // the cache as a side effect.
        IOTResponse<LoginDeviceResponse> iotResponse = loginDevice(iotRequest);
        // Error codes 1011 and 1003 mean the stored password was rejected. Any other failed login
        // returns false; only a successful one renews the token.
        if (iotResponse.getErrorCode() != null && (iotResponse.getErrorCode() == 1011 || iotResponse.getErrorCode() == 1003)) {
            // Before any fallback is tried, a new context carrying only the MAC address and a
            // false password-correct flag is put in the user's device cache. This marks the stored
            // password as rejected even if the later default-password attempt succeeds.
            DeviceContextImpl context = new DeviceContextImpl();
            context.setMacAddress(deviceContext.getMacAddress());
            context.setPasswordCorrect(Boolean.FALSE);
            DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(context);
            // This is the fallback branch. If the stored password is not null and is not already
            // the default, the default replaces it and the whole refresh runs again. The second
            // pass cannot recurse further, because the password now equals the default, so a
            // rejected default ends in false. A null stored password also returns false at once,
            // without trying the default.
            if (deviceContext.getPassword() != null && !"admin".equalsIgnoreCase(deviceContext.getPassword())) {
                deviceContext.setPassword("admin");
                return doRefreshToken(iotContext);
            } else {
                return false;
            }
        } else if (iotResponse.getStatus() != IOTResponseStatus.SUCCESS) {
            return false;
        }
        // loginDevice wrote the new token and cookie onto the device context reachable from
        // iotRequest. They are copied onto the caller's context so that the retried send, which
        // reads the token again, uses the fresh one.
        DeviceContext newDeviceContext = iotRequest.getIotContext().getDeviceContext();
        deviceContext.setDeviceToken(newDeviceContext.getDeviceToken());
        deviceContext.setCookie(newDeviceContext.getCookie());
        return true;

    }

    /**
     * Reads the device's automatic reboot settings. It shows the flow nearly every method below
     * repeats: build the URL, wrap one sub-command, send, then branch three ways on cloud failure,
     * device error or success. An expired token gets a single refresh and retry.
     */
    @Override
    public IOTResponse<GetAutoRebootResponse> getAutoReboot(IOTRequest<GetAutoRebootRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The URL is set on every call, including the retry. The scheme is always https, and
            // the port is the context's web port rather than any default.
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            // The command is nested three deep: the leaf GetAutoReboot goes into the System group,
            // and that goes into the top-level LinkieCameraCommand. The reply is read back along
            // the same path as system.get_auto_reboot.
            LinkieCameraCommand.System.GetAutoReboot getAutoReboot = new LinkieCameraCommand.System.GetAutoReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(getAutoReboot);
            LinkieCameraCommand command = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            // The device receives two form values: the current token as is, and the command as
            // base64 of its JSON. The token is read here on each call, so a retry after a refresh
            // sends the new token without extra work.
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            // The params map becomes the request body through convertToStringForLocal. The
            // LinkieCommand holding the same command object is given to the client alongside it,
            // and send performs the exchange.
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetAutoRebootResponse> iotResponse;
            // A non-null cloud response whose status is not SUCCESS ends processing here. Its
            // code, status and message are copied into a new response, and no device payload is
            // parsed. A null cloud response counts as success and leads on to the device reply.
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                // getResponse may give null when the reply cannot be parsed. The ternary then
                // passes null to checkError instead of dereferencing the parsed command. A null
                // result from checkError is the only path that reads fields from the payload.
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.system.get_auto_reboot : null);
                if (iotResponse == null) {
                    GetAutoRebootResponse responseData = new GetAutoRebootResponse();
                    AutoRebootTime autoRebootTime = new AutoRebootTime();
                    // Hour and minute come from the nested auto_reboot_time, and the done state
                    // and enable flag come from get_auto_reboot itself. This branch runs only
                    // after checkError returned null for the sub-result passed to it.
                    autoRebootTime.setMin(linkieCameraCommand.system.get_auto_reboot.auto_reboot_time.min);
                    autoRebootTime.setHour(linkieCameraCommand.system.get_auto_reboot.auto_reboot_time.hour);
                    responseData.setAutoRebootTime(autoRebootTime);
                    responseData.setAutoRebootDoneState(linkieCameraCommand.system.get_auto_reboot.auto_reboot_done_state);
                    responseData.setAutoRebootEnable(linkieCameraCommand.system.get_auto_reboot.auto_reboot_enable);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    // Only the expired-token code starts a refresh. Every other device error is
                    // returned exactly as checkError built it. The null check comes first, so a
                    // response without a code never reaches the comparison.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(iotContext)) {
                            // The retry flag is cleared before the recursive call, so the request
                            // repeats at most once. Trace: first reply expired, refresh true, flag
                            // true, so the flag becomes false and the method runs again. If the
                            // second reply is also expired, the refresh runs again, but with the
                            // flag false that reply is returned as it is.
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getAutoReboot(iotRequest);
                            }
                        } else {
                            // When the refresh fails, the response is turned into FORBIDDEN while
                            // keeping the expired-token code. Callers can therefore tell a
                            // rejected login apart from other device errors.
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            // Any exception from building, sending or parsing becomes the response that
            // handleException builds for this request. This includes a null reached while reading
            // the payload.
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    
    /**
     * Reads the speaker connection status, converting the device value through
     * SpeakConnectionStatus.fromValue. Otherwise it follows the same send, check and single-retry
     * flow as getAutoReboot.
     */
    @Override
    public IOTResponse<GetConnectStatusResponse> getConnectStatus(IOTRequest<GetConnectStatusRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            LinkieCameraCommand.Speaker.GetConnectStatus getConnectStatus = new LinkieCameraCommand.Speaker.GetConnectStatus();
            LinkieCameraCommand.Speaker speaker = new LinkieCameraCommand.Speaker(getConnectStatus);
            LinkieCameraCommand command = new LinkieCameraCommand(speaker);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetConnectStatusResponse> iotResponse;
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.speaker.get_connect_status : null);
                if (iotResponse == null) {
                    GetConnectStatusResponse responseData = new GetConnectStatusResponse();
                    // The raw value goes through the enum's fromValue. What comes back for a value
                    // the enum does not know is decided by that enum, not by this method.
                    responseData.setSpeakConnectionStatus(SpeakConnectionStatus.fromValue(linkieCameraCommand.speaker.get_connect_status.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                // The retry goes through the public method again, so the repeat
                                // rebuilds the params map and picks up the token that
                                // doRefreshToken just stored.
                                return getConnectStatus(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads whether crying detection is on. It has no try block, so an exception from
     * checkRequired, the helpers or the payload reaches the caller instead of being turned into a
     * handled response.
     */
    @Override
    public IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable(IOTRequest<GetCryDetectEnableRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
        LinkieCameraCommand.CryingDetect.GetCryDetectEnable getCryDetectEnable = new LinkieCameraCommand.CryingDetect.GetCryDetectEnable();
        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(getCryDetectEnable);
        LinkieCameraCommand command = new LinkieCameraCommand(cryingDetect);
        // Command wrapping and the form values come from RequestHelper and DeviceHelper rather
        // than being built inline. DeviceHelper is given the context, the map, the same token and
        // content key names that other methods fill by hand, and the command.
        LinkieCommand linkieCommand = RequestHelper.newLinkieCommand(command);
        Map<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", command, "content");
        // The helper's result is cast to TPDeviceResponse before its cloud part and device reply
        // are read.
        TPDeviceResponse deviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(params, iotRequest, linkieCommand);
        IOTResponse<GetCryDetectEnableResponse> iotResponse;
        if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            // On a failed cloud status, DeviceHelper copies that status into the new response.
            // Nothing from the device payload is read on this branch.
            DeviceHelper.copyResponseStatus(deviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.cryingDetect.get_cry_detect_enable : null);
            if (iotResponse == null) {
                GetCryDetectEnableResponse responseData = new GetCryDetectEnableResponse();
                // The enable value is passed through as the device sends it, with no conversion.
                responseData.setState(linkieCameraCommand.cryingDetect.get_cry_detect_enable.value);
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
            } else {
                if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getCryDetectEnable(iotRequest);
                        }
                    } else {
                        // On refresh failure, the helper receives FORBIDDEN, the expired-token
                        // code and the same message that the other methods set field by field.
                        RequestHelper.setResponseError(iotResponse, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                    }
                }
            }
        }
        return iotResponse;
    }

    /**
     * Reads the current day and night mode and converts the device text with
     * DayNightMode.fromValue. setDayNightMode sends the enum's value lower-cased in the other
     * direction.
     */
    @Override
    public IOTResponse<GetDayNightModeResponse> getDayNightMode(IOTRequest<GetDayNightModeRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            LinkieCameraCommand.DayNight.GetMode getMode = new LinkieCameraCommand.DayNight.GetMode();
            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(getMode);
            LinkieCameraCommand command = new LinkieCameraCommand(dayNight);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetDayNightModeResponse> iotResponse;
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.dayNight.get_mode : null);
                if (iotResponse == null) {
                    GetDayNightModeResponse responseData = new GetDayNightModeResponse();
                    // The mode text goes through fromValue. Any case handling for the device's
                    // spelling belongs to that enum, not to this method.
                    responseData.setDayNightMode(DayNightMode.fromValue(linkieCameraCommand.dayNight.get_mode.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                // This is the single retry. The repeat issues a new GetMode with
                                // the refreshed token.
                                return getDayNightMode(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads whether e-mail delivery is enabled and who receives it, from the delivery group's
     * get_email_status reply.
     */
    @Override
    public IOTResponse<GetDeliveryEmailStatusResponse> getDeliveryEmailStatus(IOTRequest<GetDeliveryEmailStatusRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            LinkieCameraCommand.Delivery.GetEmailStatus getEmailStatus = new LinkieCameraCommand.Delivery.GetEmailStatus();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(getEmailStatus);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetDeliveryEmailStatusResponse> iotResponse;
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.delivery.get_email_status : null);
                if (iotResponse == null) {
                    GetDeliveryEmailStatusResponse responseData = new GetDeliveryEmailStatusResponse();
                    // Both fields are copied straight across. setDeliveryEmailStatus writes the
                    // same pair, so a write followed by a read should return what was sent if the
                    // device stored it.
                    responseData.setIsEnable(linkieCameraCommand.delivery.get_email_status.is_enable);
                    responseData.setReceiver(linkieCameraCommand.delivery.get_email_status.receiver);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getDeliveryEmailStatus(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Asks the storage group for detection zones between a start and an end time at a given step.
     * Each returned zone becomes a VodZone tagged with a zone type taken from its alarm code.
     */
    @Override
    public IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief(IOTRequest<GetDetectZoneBriefRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            // The request data is read without a null check. An absent body fails at the first
            // getter, and the catch at the end turns that into a handled response.
            GetDetectZoneBriefRequest requestData = iotRequest.getData();
            LinkieCameraCommand.Storage.GetDetectZoneBrief getDetectZoneBrief = new LinkieCameraCommand.Storage.GetDetectZoneBrief();
            // start_time, end_time and step go to the device exactly as supplied. No order or
            // range check happens here, so an end before the start is left for the device to
            // judge.
            getDetectZoneBrief.start_time = requestData.getStartTime();
            getDetectZoneBrief.end_time = requestData.getEndTime();
            getDetectZoneBrief.step = requestData.getStep();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getDetectZoneBrief);
            LinkieCameraCommand command = new LinkieCameraCommand(storage);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetDetectZoneBriefResponse> iotResponse;
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.storage.get_detect_zone_brief : null);
                if (iotResponse == null) {
                    GetDetectZoneBriefResponse responseData = new GetDetectZoneBriefResponse();
                    List<VodZone> zones = new ArrayList<>();
                    // The loop walks the reply's value list in device order. An empty list yields
                    // an empty VodZone list, not null.
                    for (LinkieCameraCommand.Storage.Zone zone : linkieCameraCommand.storage.get_detect_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // The alarm code is compared without regard to case. A null or empty code
                        // and "MD" give MOTION_DETECT, "AD" gives AUDIO_DETECT, and "CD" gives
                        // BABY_CRY_DETECT. For example, "ad" becomes AUDIO_DETECT, while an
                        // unlisted code such as "XX" leaves the zone type unset and the zone is
                        // still added.
                        if (StringUtils.isEmpty(zone.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("MD".equalsIgnoreCase(zone.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("AD".equalsIgnoreCase(zone.alarm_type)) {
                            vodZone.setZoneType(ZoneType.AUDIO_DETECT);
                        } else if ("CD".equalsIgnoreCase(zone.alarm_type)) {
                            vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
                        }
                        zones.add(vodZone);
                    }
                    responseData.setVodZoneList(zones);
                    // The response is cloned from the request with SUCCESS and the built list. The
                    // request's times are not echoed back here.
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getDetectZoneBrief(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

  /**
   * Fetches one page of detection zones between two times, with the page size taken from the
   * request. It returns the zones together with the reply's own start, end and total count.
   */
  @Override
  public IOTResponse<GetDetectZoneListResponse> getDetectZoneList(IOTRequest<GetDetectZoneListRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      GetDetectZoneListRequest getDetectZoneListRequest = iotRequest.getData();
      // Uses the imported Storage nested type directly. It is the same LinkieCameraCommand.Storage
      // that the brief query names in full.
      Storage.GetDetectZoneList getDetectZoneList = new Storage.GetDetectZoneList();
      getDetectZoneList.start_time = getDetectZoneListRequest.getStartTime();
      getDetectZoneList.end_time = getDetectZoneListRequest.getEndTime();
      // number_per_page is passed through untouched, with no lower or upper bound applied here.
      getDetectZoneList.number_per_page = getDetectZoneListRequest.getNumberPerPage();
      Storage storage = new Storage(getDetectZoneList);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetDetectZoneListResponse> iotResponse;
      // This is the same three-way split as elsewhere, written the other way round. A null or
      // SUCCESS cloud response leads on to parsing the device reply, and anything else is copied
      // out in the final else branch.
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        // The sub-result starts as null and is filled only when the reply parsed. That way
        // checkError sees null for an unparsed reply instead of the code dereferencing it.
        Storage.GetDetectZoneList texPtzResponseInner = null;
        if (response != null) {
          texPtzResponseInner = response.storage.get_detect_zone_list;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, texPtzResponseInner);
        if (iotResponse == null) {
          GetDetectZoneListResponse getDetectZoneListResponse = new GetDetectZoneListResponse();

          List<VodZone> zones = new ArrayList<>();
          for (Storage.Zone zoneInner : response.storage.get_detect_zone_list.list) {
            VodZone vodZone = new VodZone();
            vodZone.setStartTime(zoneInner.start_time);
            vodZone.setEndTime(zoneInner.end_time);

            // Uses the same case-insensitive mapping as getDetectZoneBrief. An empty code counts
            // as motion, and an unrecognised code leaves the zone type unset while still adding
            // the zone.
            if (StringUtils.isEmpty(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.MOTION_DETECT);
            } else if ("MD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.MOTION_DETECT);
            } else if ("AD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.AUDIO_DETECT);
            } else if ("CD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
            }

            zones.add(vodZone);
          }
          getDetectZoneListResponse.setVodZoneList(zones);
          // start_time, end_time and total_number are taken from the reply, not echoed from the
          // request, so the response shows what the device reports.
          getDetectZoneListResponse.setStartTime(response.storage.get_detect_zone_list.start_time);
          getDetectZoneListResponse.setEndTime(response.storage.get_detect_zone_list.end_time);
          getDetectZoneListResponse.setTotalNumber(response.storage.get_detect_zone_list.total_number);

          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDetectZoneListResponse);
        } else {
          // intValue is called only after the null check, so a response without an error code
          // cannot throw here.
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDetectZoneList(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        // On cloud failure, the code, status and message are copied into a fresh response, and
        // nothing from the device reply is read.
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Asks for the time span over which the device holds detection zones. The command carries no
   * fields from the request.
   */
  @Override
  public IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange(IOTRequest<GetDetectZoneRangeRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      Storage.GetDetectZoneRange getDetectZoneRange = new Storage.GetDetectZoneRange();
      Storage storage = new Storage(getDetectZoneRange);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetDetectZoneRangeResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        Storage.GetDetectZoneRange getDetectZoneRangeInner = null;
        if (response != null) {
          getDetectZoneRangeInner = response.storage.get_detect_zone_range;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, getDetectZoneRangeInner);
        if (iotResponse == null) {
          GetDetectZoneRangeResponse getDetectZoneRangeResponse = new GetDetectZoneRangeResponse();
          // The reply names its bounds from_time and to_time, and they become the start and end of
          // the response.
          getDetectZoneRangeResponse.setStartTime(response.storage.get_detect_zone_range.from_time);
          getDetectZoneRangeResponse.setEndTime(response.storage.get_detect_zone_range.to_time);
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDetectZoneRangeResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDetectZoneRange(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Returns a fixed category for every instance, without contacting the device.
   */
  @Override
  public DeviceCategory getDeviceCategory() {
    return DeviceCategory.DEVICE_CAMERA;
  }

  /**
   * Returns a fixed type string, without contacting the device.
   */
  @Override
  public String getDeviceType() {
    return "IOT.IPCAMERA";
  }

  /**
   * Reads firmware download progress from the update group: a status value and a ratio.
   */
  @Override
  public IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      Update.GetDownloadStatus getDownloadStatus = new Update.GetDownloadStatus();
      Update update = new Update(getDownloadStatus);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();
      IOTResponse<GetDownloadStatusResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        Update.GetDownloadStatus responseTemp = null;
        if (response != null) {
          responseTemp = response.update.get_download_status;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, responseTemp);
        if (iotResponse == null) {
          GetDownloadStatusResponse getDownloadStatusResponse = new GetDownloadStatusResponse();
          // status and ratio are passed on as the device sends them. Nothing here scales or bounds
          // the ratio.
          getDownloadStatusResponse.setStatus(response.update.get_download_status.status);
          getDownloadStatusResponse.setDownloadRatio(response.update.get_download_status.ratio);
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDownloadStatusResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDownloadStatus(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Reads the indicator light state and turns the device's text into the integer 1 or 0.
   */
  @Override
  public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      LED.GetState getState = new LED.GetState();
      LED led = new LED(getState);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetLedResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        LED.GetState responseTemp = null;
        if (response != null) {
          responseTemp = response.led.get_state;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, responseTemp);

        if (iotResponse == null) {
          GetLedResponse getLedResponse = new GetLedResponse();
          // "ON" in any case gives 1, and every other text, including "off", gives 0. A null value
          // throws here and is caught by the handler below. setLed sends lower-case "on" or "off"
          // in the other direction.
          if (response.led.get_state.value.equalsIgnoreCase("ON")) {
            getLedResponse.setEnable(1);
          } else {
            getLedResponse.setEnable(0);
          }
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getLedResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getLed(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Reads the motion detection region array and returns it unchanged. There is no try block, so
   * any exception reaches the caller.
   */
  @Override
  public IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea(IOTRequest<GetMotionDetectAreaRequest> request) {
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetDetectRegion value = new MotionDetect.GetDetectRegion();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectAreaResponse> resp;
    // A null or successful cloud response leads to parsing. A failed cloud status is copied out in
    // the else branch.
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetDetectRegion responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_detect_region;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectAreaResponse result = new GetMotionDetectAreaResponse();
        // The region array is handed over as received. setMotionDetectArea sends a caller's array
        // in the same value field.
        result.setRegionArray(cameraCommand.motionDetect.get_detect_region.value);
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectArea(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

  /**
   * Reads whether motion detection is on and returns the raw value. Like the other motion reads,
   * it has no try block.
   */
  @Override
  public IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable(IOTRequest<GetMotionDetectEnableRequest> request) {
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetIsEnable value = new MotionDetect.GetIsEnable();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectEnableResponse> resp;
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetIsEnable responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_is_enable;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectEnableResponse result = new GetMotionDetectEnableResponse();
        // The enable value passes through without conversion. setMotionDetectEnable sends the
        // request's state in the same field.
        result.setState(cameraCommand.motionDetect.get_is_enable.value);
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectEnable(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

  /**
   * Reads motion sensitivity and converts it with Sensitivity.fromValue, the same enum that
   * getSoundDetectSensitivity uses. There is no try block.
   */
  @Override
  public IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity(IOTRequest<GetMotionDetectSensitivityRequest> request) {
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetSensitivity value = new MotionDetect.GetSensitivity();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectSensitivityResponse> resp;
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetSensitivity responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_sensitivity;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectSensitivityResponse result = new GetMotionDetectSensitivityResponse();
        // fromValue maps the device value onto the enum. setMotionDetectSensitivity sends the
        // enum's getValue, so both directions use the enum's own values.
        result.setSensitivity(Sensitivity.fromValue(cameraCommand.motionDetect.get_sensitivity.value));
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectSensitivity(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

    /**
     * Reads whether motion tracking is on, sending through RequestHelper.sendCommand. There is no
     * try block, so failures reach the caller.
     */
    @Override
    public IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable(IOTRequest<GetMotionTrackingEnableRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        LinkieCameraCommand.MotionTracking.GetEnable getEnable = new LinkieCameraCommand.MotionTracking.GetEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(getEnable);
        LinkieCameraCommand linkieCommand = new LinkieCameraCommand(motionTracking);
        LinkieCommand linkieRequest = RequestHelper.wrapCommand(linkieCommand);
        // This is a raw HashMap. DeviceHelper is given it together with the token and content key
        // names and the command to place.
        HashMap requestParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, requestParams, "token", linkieCommand, "content");
        TPDeviceResponse deviceResponse = (TPDeviceResponse) RequestHelper.sendCommand(requestParams, iotRequest, linkieRequest);
        IOTResponse<GetMotionTrackingEnableResponse> iotResponse;
        if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(deviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.motionTracking.get_enable : null);
            if (iotResponse == null) {
                GetMotionTrackingEnableResponse getMotionTrackingEnableResponse = new GetMotionTrackingEnableResponse();
                getMotionTrackingEnableResponse.setEnable(linkieResponse.motionTracking.get_enable.value);
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getMotionTrackingEnableResponse);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                // The refresh result is kept in a local variable before branching. The retried
                // call's result replaces iotResponse and is returned at the end, which has the
                // same effect as returning it directly.
                boolean isRefresh = doRefreshToken(iotContext);
                if (isRefresh) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        iotResponse = getMotionTrackingEnable(iotRequest);
                    }
                } else {
                    RequestHelper.setError(iotResponse, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    /**
     * Reads the on-screen display settings: an enable flag and the OSD info, both taken from
     * get_osd.
     */
    @Override
    public IOTResponse<GetOsdResponse> getOsd(IOTRequest<GetOsdRequest> iotRequest) {
        // Declared before the try so that every branch inside assigns it. The catch returns its
        // own response instead.
        IOTResponse<GetOsdResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.GetOsd getOsd = new LinkieCameraCommand.VideoControl.GetOsd();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getOsd);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.videoControl.get_osd : null);
                if (iotResponse == null) {
                    GetOsdResponse getOsdResponse = new GetOsdResponse();
                    // osd_enable and osd_info pass through unchanged. setOsd writes the same two
                    // fields.
                    getOsdResponse.setOsdEnable(linkieResponse.videoControl.get_osd.osd_enable);
                    getOsdResponse.setOsdInfo(linkieResponse.videoControl.get_osd.osd_info);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getOsdResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getOsd(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads the pan and tilt position and its limits: the current x and y, the centre, and the
     * maximum and minimum on each axis.
     */
    @Override
    public IOTResponse<GetPtzBasisResponse> getPtzBasis(IOTRequest<GetPtzBasisRequest> iotRequest) {
        IOTResponse<GetPtzBasisResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Ptz.GetBasis getBasis = new LinkieCameraCommand.Ptz.GetBasis();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(getBasis);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.ptz.get_basis : null);
                if (iotResponse == null) {
                    GetPtzBasisResponse getPtzBasisResponse = new GetPtzBasisResponse();
                    // Eight fields are copied one to one. Nothing is checked, so a current x
                    // outside min_x to max_x is passed on just as the device reports it.
                    getPtzBasisResponse.setX(linkieResponse.ptz.get_basis.x);
                    getPtzBasisResponse.setY(linkieResponse.ptz.get_basis.y);
                    getPtzBasisResponse.setCenterX(linkieResponse.ptz.get_basis.center_x);
                    getPtzBasisResponse.setCenterY(linkieResponse.ptz.get_basis.center_y);
                    getPtzBasisResponse.setMaxX(linkieResponse.ptz.get_basis.max_x);
                    getPtzBasisResponse.setMaxY(linkieResponse.ptz.get_basis.max_y);
                    getPtzBasisResponse.setMinX(linkieResponse.ptz.get_basis.min_x);
                    getPtzBasisResponse.setMinY(linkieResponse.ptz.get_basis.min_y);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getPtzBasisResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retried result replaces the error response. The flag was cleared
                            // first, so this recursion happens at most once per request.
                            iotResponse = getPtzBasis(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads the recording mode text. setRecordMode sends a mode lower-cased, while this read
     * returns it as spelled.
     */
    @Override
    public IOTResponse<GetRecordModeResponse> getRecordMode(IOTRequest<GetRecordModeRequest> iotRequest) {
        IOTResponse<GetRecordModeResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Storage.GetRecordMode getRecordMode = new LinkieCameraCommand.Storage.GetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_mode : null);
                if (iotResponse == null) {
                    GetRecordModeResponse getRecordModeResponse = new GetRecordModeResponse();
                    // Returned as the device spells it, with no case change.
                    getRecordModeResponse.setValue(linkieResponse.storage.get_record_mode.value);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordModeResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordMode(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Asks for recording zones between two times at a given step. Every zone is tagged RECORD, and
     * no alarm code from the reply is read.
     */
    @Override
    public IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief(IOTRequest<GetRecordZoneBriefRequest> iotRequest) {
        IOTResponse<GetRecordZoneBriefResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetRecordZoneBriefRequest getRecordZoneBriefRequest = iotRequest.getData();
            LinkieCameraCommand.Storage.GetRecordZoneBrief getRecordZoneBrief = new LinkieCameraCommand.Storage.GetRecordZoneBrief();
            // start_time, end_time and step are sent untouched, with no order check.
            getRecordZoneBrief.start_time = getRecordZoneBriefRequest.getStartTime();
            getRecordZoneBrief.end_time = getRecordZoneBriefRequest.getEndTime();
            getRecordZoneBrief.step = getRecordZoneBriefRequest.getStep();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneBrief);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_brief : null);
                if (iotResponse == null) {
                    GetRecordZoneBriefResponse getRecordZoneBriefResponse = new GetRecordZoneBriefResponse();
                    List<VodZone> vodZoneList = new ArrayList<>();
                    for (LinkieCameraCommand.Storage.Zone zone : linkieResponse.storage.get_record_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // Unlike the detection-zone queries, no alarm mapping happens here, so
                        // every zone gets RECORD.
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    getRecordZoneBriefResponse.setVodZoneList(vodZoneList);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneBriefResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneBrief(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Paged form of the recording-zone query. It returns the zones together with the reply's
     * start, end and total count.
     */
    @Override
    public IOTResponse<GetRecordZoneListResponse> getRecordZoneList(IOTRequest<GetRecordZoneListRequest> iotRequest) {
        IOTResponse<GetRecordZoneListResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetRecordZoneListRequest getRecordZoneListRequest = iotRequest.getData();
            LinkieCameraCommand.Storage.GetRecordZoneList getRecordZoneList = new LinkieCameraCommand.Storage.GetRecordZoneList();
            getRecordZoneList.start_time = getRecordZoneListRequest.getStartTime();
            getRecordZoneList.end_time = getRecordZoneListRequest.getEndTime();
            // The page size comes from the request as is.
            getRecordZoneList.number_per_page = getRecordZoneListRequest.getNumberPerPage();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneList);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_list : null);
                if (iotResponse == null) {
                    GetRecordZoneListResponse getRecordZoneListResponse = new GetRecordZoneListResponse();
                    List<VodZone> vodZoneList = new ArrayList<>();
                    // Each listed zone becomes a RECORD VodZone, in device order. An empty list
                    // gives an empty result list.
                    for (LinkieCameraCommand.Storage.Zone zone : linkieResponse.storage.get_record_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    getRecordZoneListResponse.setVodZoneList(vodZoneList);
                    // The bounds and the total are read from the reply, not from the request.
                    getRecordZoneListResponse.setStartTime(linkieResponse.storage.get_record_zone_list.start_time);
                    getRecordZoneListResponse.setEndTime(linkieResponse.storage.get_record_zone_list.end_time);
                    getRecordZoneListResponse.setTotalNumber(linkieResponse.storage.get_record_zone_list.total_number);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneListResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneList(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Asks for the time span of the recordings. The command carries no request fields.
     */
    @Override
    public IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange(IOTRequest<GetRecordZoneRangeRequest> iotRequest) {
        IOTResponse<GetRecordZoneRangeResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Storage.GetRecordZoneRange getRecordZoneRange = new LinkieCameraCommand.Storage.GetRecordZoneRange();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneRange);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_range : null);
                if (iotResponse == null) {
                    GetRecordZoneRangeResponse getRecordZoneRangeResponse = new GetRecordZoneRangeResponse();
                    // from_time and to_time become the start and end of the response, mirroring
                    // getDetectZoneRange.
                    getRecordZoneRangeResponse.setStartTime(linkieResponse.storage.get_record_zone_range.from_time);
                    getRecordZoneRangeResponse.setEndTime(linkieResponse.storage.get_record_zone_range.to_time);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneRangeResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneRange(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    // The camera's schedule, SD card and SMTP query operations: each sends a LINKIE request
    // to the device and maps its reply to a response.
    @Override
    public IOTResponse<GetScheduleResponse> getSchedule(final IOTRequest<GetScheduleRequest> request) {
        // Typed as a raw IOTResponse so that one variable can hold the cloud copy, checkError's
        // result and the typed success clone.
        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Schedule.GetSchedule getSchedule = new LinkieCameraCommand.Schedule.GetSchedule();
            GetScheduleRequest requestData = request.getData();
            // The request's users are reduced to their string values. A null user list throws
            // here, and the catch turns that into a handled response.
            List<ScheduleUser> scheduleUsers = requestData.getUsers();
            List<String> userValues = new ArrayList<>();
            for (ScheduleUser scheduleUser : scheduleUsers) {
                userValues.add(scheduleUser.getValue());
            }
            getSchedule.user = userValues;
            // begin_id and end_id are passed through as given.
            getSchedule.begin_id = requestData.getBeginId();
            getSchedule.end_id = requestData.getEndId();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSchedule);
            LinkieCameraCommand command = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            // The token goes in as is, and the command goes in as base64 of its JSON. The same
            // command object is also handed to the client through linkieCommand.
            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.schedule.get_schedule);
                if (response == null) {
                    GetScheduleResponse getScheduleResponse = new GetScheduleResponse();
                    // The entries sit one level deeper than in the other replies, under
                    // get_schedule.schedule.value.
                    List<LinkieCameraCommand.Schedule.OneSchedule> responseScheduleList = commandResponse.schedule.get_schedule.schedule.value;
                    List<Schedule> scheduleList = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.OneSchedule oneSchedule : responseScheduleList) {
                        Schedule scheduleObj = new Schedule();
                        scheduleObj.setWeekDay(oneSchedule.weekday);
                        scheduleObj.setBeginTime(oneSchedule.begin);
                        scheduleObj.setEndTime(oneSchedule.end);
                        List<String> actives = oneSchedule.active;
                        // An entry counts as enabled when its active list is non-null and
                        // non-empty. setSchedule sends the MD and AD list for an enabled entry and
                        // an empty list otherwise. So an entry written as enabled reads back as
                        // true, and one written as disabled reads back as false.
                        if (actives != null && actives.size() > 0) {
                            scheduleObj.setEnable(true);
                        } else {
                            scheduleObj.setEnable(false);
                        }
                        scheduleList.add(scheduleObj);
                    }
                    getScheduleResponse.setScheduleList(scheduleList);
                    response = request.clone(IOTResponseStatus.SUCCESS, getScheduleResponse);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        // The refresh fetches the request's context again rather than using the
                        // local variable. It is the same context the request carries.
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSchedule(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }


            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches(IOTRequest<GetScheduleSwitchesRequest> request) {

        // Reads the per-user schedule switches. Each module pairs a user with a schedule value.
        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            GetScheduleSwitchesRequest requestData = request.getData();
            LinkieCameraCommand.Schedule.GetSwitches getSwitches = new LinkieCameraCommand.Schedule.GetSwitches();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSwitches);
            LinkieCameraCommand command = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();

            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.schedule.get_switches);
                if (response == null) {
                    GetScheduleSwitchesResponse getScheduleSwitchesResponse = new GetScheduleSwitchesResponse();
                    List<LinkieCameraCommand.Schedule.ScheduleModules> linkieScheduleModules = commandResponse.schedule.get_switches.modules;
                    List<ScheduleModules> modules = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.ScheduleModules module : linkieScheduleModules) {
                        // Each device module becomes a ScheduleModules built from its user and
                        // schedule, in device order. setScheduleSwitches sends the same pair back.
                        modules.add(new ScheduleModules(module.user, module.schedule));
                    }
                    getScheduleSwitchesResponse.setScheduleModulesList(modules);
                    response = request.clone(IOTResponseStatus.SUCCESS, getScheduleSwitchesResponse);
                } else {

                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getScheduleSwitches(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }


            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }

    }

    /**
     * Reads SD card formatting progress: the file system, the progress value and whether
     * formatting is running.
     */
    @Override
    public IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState(IOTRequest<GetSdcardFormatStateRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Sdcard.GetFormatSdcard getFormatSdcard = new LinkieCameraCommand.Sdcard.GetFormatSdcard();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(getFormatSdcard);
            LinkieCameraCommand command = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.sdcard.get_format_sd_card);
                if (response == null) {
                    GetSdcardFormatStateResponse getSdcardStateResponse = new GetSdcardFormatStateResponse();
                    // Three fields are copied across. The progress value is neither scaled nor
                    // bounded here.
                    getSdcardStateResponse.setFileSystem(commandResponse.sdcard.get_format_sd_card.file_system);
                    getSdcardStateResponse.setFormatProgress(commandResponse.sdcard.get_format_sd_card.format_progress);
                    getSdcardStateResponse.setFormatting(commandResponse.sdcard.get_format_sd_card.is_formatting);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSdcardStateResponse);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSdcardFormatState(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }

    }

    /**
     * Reads the SD card state, its capacity figures, and the counts of read and unread messages.
     */
    @Override
    public IOTResponse<GetSdcardStateResponse> getSdcardState(IOTRequest<GetSdcardStateRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Sdcard.GetSdcardState getSdcardState = new LinkieCameraCommand.Sdcard.GetSdcardState();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(getSdcardState);
            LinkieCameraCommand command = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.sdcard.get_sd_state);
                if (response == null) {
                    GetSdcardStateResponse getSdcardStateResponse = new GetSdcardStateResponse();
                    // total, used and free are copied as separate values. Nothing checks that used
                    // plus free equals total.
                    getSdcardStateResponse.setState(commandResponse.sdcard.get_sd_state.state);
                    getSdcardStateResponse.setTotal(commandResponse.sdcard.get_sd_state.total);
                    getSdcardStateResponse.setUsed(commandResponse.sdcard.get_sd_state.used);
                    getSdcardStateResponse.setFree(commandResponse.sdcard.get_sd_state.free);
                    getSdcardStateResponse.setHasReadMsgCount(commandResponse.sdcard.get_sd_state.has_read);
                    getSdcardStateResponse.setNotReadMsgCount(commandResponse.sdcard.get_sd_state.not_read);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSdcardStateResponse);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSdcardState(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SMTP delivery settings: the enable flag, sender, receiver, mail hub, encryption
     * and interval.
     */
    @Override
    public IOTResponse<GetSmtpResponse> getSmtp(IOTRequest<GetSmtpRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Delivery.GetSmtp smtp = new LinkieCameraCommand.Delivery.GetSmtp();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtp);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();

            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.delivery.get_SMTP);
                if (response == null) {
                    GetSmtpResponse getSmtpResponse = new GetSmtpResponse();
                    // Six fields are copied unchanged, and no password field is read from this
                    // reply.
                    getSmtpResponse.setEnable(commandResponse.delivery.get_SMTP.enable);
                    getSmtpResponse.setFrom(commandResponse.delivery.get_SMTP.from);
                    getSmtpResponse.setTo(commandResponse.delivery.get_SMTP.to);
                    getSmtpResponse.setMailHub(commandResponse.delivery.get_SMTP.mail_hub);
                    getSmtpResponse.setEncrypt(commandResponse.delivery.get_SMTP.encrypt);
                    getSmtpResponse.setInterval(commandResponse.delivery.get_SMTP.interval);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSmtpResponse);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSmtp(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads only the SMTP enable value.
     */
    @Override
    public IOTResponse<GetSmtpEnableResponse> getSmtpEnable(IOTRequest<GetSmtpEnableRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Delivery.GetSmtpEnable smtpEnable = new LinkieCameraCommand.Delivery.GetSmtpEnable();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpEnable);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), linkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.delivery.get_SMTP_enable);
                if (response == null) {
                    GetSmtpEnableResponse getSmtpEnableResponse = new GetSmtpEnableResponse();
                    // The value passes through unchanged. setSmtpEnable writes this same field and
                    // returns the device's echo of it.
                    getSmtpEnableResponse.setValue(commandResponse.delivery.get_SMTP_enable.value);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSmtpEnableResponse);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSmtpEnable(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }

    }

    /*
     * Linkie device
     */
    @Override
    public IOTResponse<GetSmtpTestResponse> getSmtpTest(IOTRequest<GetSmtpTestRequest> request) {
        // Declared outside the try and assigned on every path that reaches the final return. The
        // early returns and the catch bypass that return.
        IOTResponse response;

        try {
            checkRequired(request);

            IOTContext iotCxt = request.getIotContext();
            DeviceContext context = iotCxt.getDeviceContext();

            request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.GetSmtpTest smtpTestCmd = new LinkieCameraCommand.Delivery.GetSmtpTest();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpTestCmd);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            // Returns early on cloud failure, so the rest of the method runs only for a null or
            // successful cloud response.
            if (tpResponse.getCloudResponse() != null
                    && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            response = LinkieCameraUtils.checkError(tpResponse,
                    returnCommand != null ? returnCommand.delivery.get_SMTP_test : null);
            if (response == null) {
                GetSmtpTestResponse smtpTestResponse = new GetSmtpTestResponse();
                smtpTestResponse.setFrom(returnCommand.delivery.get_SMTP_test.from);
                smtpTestResponse.setTo(returnCommand.delivery.get_SMTP_test.to);
                smtpTestResponse.setMailHub(returnCommand.delivery.get_SMTP_test.mail_hub);
                // The password_MD5 field is passed on unchanged, in the form the reply holds it.
                smtpTestResponse.setPasswordMd5(returnCommand.delivery.get_SMTP_test.password_MD5);
                smtpTestResponse.setEncrypt(returnCommand.delivery.get_SMTP_test.encrypt);
                smtpTestResponse.setInterval(returnCommand.delivery.get_SMTP_test.interval);
                // timeliness and status are copied unchanged, together with the other test
                // settings.
                smtpTestResponse.setTimeLiness(returnCommand.delivery.get_SMTP_test.timeliness);
                smtpTestResponse.setStatus(returnCommand.delivery.get_SMTP_test.status);

                response = request.clone(IOTResponseStatus.SUCCESS, smtpTestResponse);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSmtpTest(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable(IOTRequest<GetSoundDetectEnableRequest> request) {
        // Typed as a raw response shared by the cloud copy, checkError's result and the success
        // clone. There is no try block in this method.
        IOTResponse response;

        checkRequired(request);

        IOTContext iotCxt = request.getIotContext();
        DeviceContext context = iotCxt.getDeviceContext();

        request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.SoundDetect.GetIsEnable getIsEnable = new LinkieCameraCommand.SoundDetect.GetIsEnable();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(getIsEnable);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        // createCommand wraps the command, and the helper's send result is cast to
        // TPDeviceResponse before it is read.
        LinkieCommand linkieCommand = RequestHelper.createCommand(command);

        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", command, "content");

        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, linkieCommand);

        // Returns early on cloud failure, once DeviceHelper has copied the status.
        if (tpResponse.getCloudResponse() != null
                && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
            return response;
        }

        LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
        response = LinkieCameraUtils.checkError(tpResponse,
                returnCommand != null ? returnCommand.soundDetect.get_is_enable : null);
        if (response == null) {
            GetSoundDetectEnableResponse getSoundDetectEnableResponse = new GetSoundDetectEnableResponse();
            // The state value is passed through without conversion. setSoundDetectEnable sends the
            // request's state in the same field.
            getSoundDetectEnableResponse.setState(returnCommand.soundDetect.get_is_enable.value);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectEnableResponse);
        } else {
            if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectEnable(request);
                    }
                } else {
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity(IOTRequest<GetSoundDetectSensitivityRequest> request) {
        // Reads sound sensitivity and converts it with Sensitivity.fromValue. There is no try
        // block.
        IOTResponse response;

        checkRequired(request);

        IOTContext iotCxt = request.getIotContext();
        DeviceContext context = iotCxt.getDeviceContext();

        request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.SoundDetect.GetSensitivity getSensitivity = new LinkieCameraCommand.SoundDetect.GetSensitivity();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(getSensitivity);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.createCommand(command);

        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", command, "content");

        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, linkieCommand);

        if (tpResponse.getCloudResponse() != null
                && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
            return response;
        }

        LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
        response = LinkieCameraUtils.checkError(tpResponse,
                returnCommand != null ? returnCommand.soundDetect.get_sensitivity : null);
        if (response == null) {
            GetSoundDetectSensitivityResponse getSoundDetectSensitivityResponse = new GetSoundDetectSensitivityResponse();
            // This is the same enum as the motion sensitivity, so both detectors report their
            // levels in one set of values.
            Sensitivity sensitivity = Sensitivity.fromValue(returnCommand.soundDetect.get_sensitivity.value);
            getSoundDetectSensitivityResponse.setSensitivity(sensitivity);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectSensitivityResponse);
        } else {
            if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectSensitivity(request);
                    }
                } else {
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }

        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold(IOTRequest<GetSoundDetectThresholdRequest> request) {
        // Reads the sound threshold level through SoundThreshold.fromValue. There is no try block.
        IOTResponse response;

        checkRequired(request);

        IOTContext iotCxt = request.getIotContext();
        DeviceContext context = iotCxt.getDeviceContext();

        request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.SoundDetect.GetThreshold getThreshold = new LinkieCameraCommand.SoundDetect.GetThreshold();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(getThreshold);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.createCommand(command);

        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", command, "content");

        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, linkieCommand);

        if (tpResponse.getCloudResponse() != null
                && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
            return response;
        }

        LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
        response = LinkieCameraUtils.checkError(tpResponse,
                returnCommand != null ? returnCommand.soundDetect.get_threshold : null);
        if (response == null) {
            GetSoundDetectThresholdResponse getSoundDetectThresholdResponse = new GetSoundDetectThresholdResponse();
            // setSoundDetectThreshold sends this enum's getValue, which is the reverse of this
            // conversion.
            SoundThreshold soundThreshold = SoundThreshold.fromValue(returnCommand.soundDetect.get_threshold.value);
            getSoundDetectThresholdResponse.setThreshold(soundThreshold);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectThresholdResponse);
        } else {
            if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectThreshold(request);
                    }
                } else {
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }

        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto(IOTRequest<GetSoundDetectThresholdRequest> request) {
        // Queries the automatic-threshold sub-command but answers with the threshold response
        // type. Cloud failures return early.
        IOTResponse response;

        try {
            checkRequired(request);

            IOTContext iotCxt = request.getIotContext();
            DeviceContext context = iotCxt.getDeviceContext();

            request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto getSoundThresholdAuto = new LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto();
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(getSoundThresholdAuto);
            LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            if (tpResponse.getCloudResponse() != null
                    && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            // The sub-result checked is get_threshold_auto. A null from checkError only confirms
            // that the reply passed.
            response = LinkieCameraUtils.checkError(tpResponse,
                    returnCommand != null ? returnCommand.soundDetect.get_threshold_auto : null);
            if (response == null) {
                // The reply's value is the on/off auto state, not a threshold level, so the
                // threshold is left unset.
                GetSoundDetectThresholdResponse thresholdResponse = new GetSoundDetectThresholdResponse();

                response = request.clone(IOTResponseStatus.SUCCESS, thresholdResponse);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSoundThresholdAuto(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    @Override
    public IOTResponse<GetSystemStatusResponse> getSystemStatus(IOTRequest<GetSystemStatusRequest> request) {
        // Reads the combined system status and copies each section the reply includes: LED, SD
        // card, system identity, media and network.
        IOTResponse response;

        try {
            checkRequired(request);

            IOTContext iotCxt = request.getIotContext();
            DeviceContext context = iotCxt.getDeviceContext();

            request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.System.GetSysStatus getSysStatus = new LinkieCameraCommand.System.GetSysStatus();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(getSysStatus);
            LinkieCameraCommand command = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            if (tpResponse.getCloudResponse() != null
                    && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            response = LinkieCameraUtils.checkError(tpResponse,
                    returnCommand != null ? returnCommand.system.get_sys_status : null);

            if (response == null) {
                GetSystemStatusResponse statusResponse = new GetSystemStatusResponse();

                // Each section is checked for null on its own, so a reply that omits one section
                // still succeeds, with that part of the response left unset.
                LinkieCameraCommand.System.LedInfo led_info = returnCommand.system.get_sys_status.led_info;
                if (led_info != null) {
                    GetSystemStatusResponse.LedInfo ledInfo = new GetSystemStatusResponse.LedInfo();
                    ledInfo.setStatus(led_info.status);
                    statusResponse.setLedInfo(ledInfo);
                }

                // The SD card section is copied field by field, keeping the setter and field names
                // as the reply types spell them.
                LinkieCameraCommand.System.SdcardInfo sd_info = returnCommand.system.get_sys_status.sd_info;
                if (sd_info != null) {
                    GetSystemStatusResponse.SdcardInfo sdcardInfo = new GetSystemStatusResponse.SdcardInfo();
                    sdcardInfo.setFree(sd_info.free);
                    sdcardInfo.setPrartition(sd_info.prartition);
                    sdcardInfo.setSdName(sd_info.sdname);
                    sdcardInfo.setState(sd_info.state);
                    sdcardInfo.setTotal(sd_info.total);
                    sdcardInfo.setUsed(sd_info.used);

                    statusResponse.setSdcardInfo(sdcardInfo);
                }

                // Alias, device id, hardware and software versions, MAC and model are copied as
                // received.
                LinkieCameraCommand.System.SystemInfo sys_info = returnCommand.system.get_sys_status.sys_info;
                if (sys_info != null) {
                    GetSystemStatusResponse.SystemInfo systemInfo = new GetSystemStatusResponse.SystemInfo();
                    systemInfo.setAlias(sys_info.alias);
                    systemInfo.setDevid(sys_info.devid);
                    systemInfo.setHwver(sys_info.hwver);
                    systemInfo.setMac(sys_info.MAC);
                    systemInfo.setModel(sys_info.model);
                    systemInfo.setSwver(sys_info.swver);

                    statusResponse.setSystemInfo(systemInfo);
                }

                LinkieCameraCommand.System.MediaInfo media_info = returnCommand.system.get_sys_status.media_info;
                if (media_info != null) {
                    GetSystemStatusResponse.MediaInfo mediaInfo = new GetSystemStatusResponse.MediaInfo();
                    mediaInfo.setDayNight(media_info.day_night);
                    mediaInfo.setQuality(media_info.quality);
                    mediaInfo.setResolution(media_info.resolution);
                    mediaInfo.setRotate(media_info.rotate);

                    // The last event is nested inside the media section and copied only when
                    // present. A media section without it is still returned.
                    LinkieCameraCommand.System.LastEvent last_event = media_info.last_event;
                    if (last_event != null) {
                        GetSystemStatusResponse.MediaInfo.LastEvent event = new GetSystemStatusResponse.MediaInfo.LastEvent();
                        event.setTime(last_event.time);
                        event.setType(last_event.type);

                        mediaInfo.setLastEvent(event);
                    }

                    statusResponse.setMediaInfo(mediaInfo);
                }

                LinkieCameraCommand.System.NetworkInfo net_info = returnCommand.system.get_sys_status.net_info;
                if (net_info != null) {
                    GetSystemStatusResponse.NetworkInfo networkInfo = new GetSystemStatusResponse.NetworkInfo();
                    // IP, signal, SSID and connection type are copied as received.
                    networkInfo.setIp(net_info.IP);
                    networkInfo.setSignal(net_info.signal);
                    networkInfo.setSsid(net_info.SSID);
                    networkInfo.setType(net_info.type);

                    statusResponse.setNetworkInfo(networkInfo);
                }

                response = request.clone(IOTResponseStatus.SUCCESS, statusResponse);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSystemStatus(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    @Override
    public IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> request) {
        // Reads the time zone: area, source and the zone value itself.
        IOTResponse response;

        try {
            checkRequired(request);

            IOTContext iotCxt = request.getIotContext();
            DeviceContext context = iotCxt.getDeviceContext();

            request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.DateTime.GetTimeZone getTimeZone = new LinkieCameraCommand.DateTime.GetTimeZone();
            LinkieCameraCommand.DateTime dateTime = new LinkieCameraCommand.DateTime(getTimeZone);
            LinkieCameraCommand command = new LinkieCameraCommand(dateTime);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            if (tpResponse.getCloudResponse() != null
                    && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            response = LinkieCameraUtils.checkError(tpResponse,
                    returnCommand != null ? returnCommand.dateTime.get_time_zone : null);
            if (response == null) {
                GetTimeZoneResponse timeZoneResponse = new GetTimeZoneResponse();
                // setTimeZone writes the same three fields.
                timeZoneResponse.setArea(returnCommand.dateTime.get_time_zone.area);
                timeZoneResponse.setSource(returnCommand.dateTime.get_time_zone.source);
                timeZoneResponse.setTimeZone(returnCommand.dateTime.get_time_zone.timezone);

                response = request.clone(IOTResponseStatus.SUCCESS, timeZoneResponse);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getTimeZone(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    // Camera device commands sent over the local LINKIE interface: reading video quality and
    // rotation, reading VOD occupancy, logging in, sending multiple commands, setting the alias,
    // and auto reboot.
    @Override
    public IOTResponse<GetVideoQualityResponse> getVideoQuality(IOTRequest<GetVideoQualityRequest> iotRequest) {
        // Reads the video quality mode and converts it with VideoQualityMode.fromValue.
        // setVideoQuality sends the enum's value lower-cased.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();

            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.VideoControl.GetQuality getQuality = new LinkieCameraCommand.VideoControl.GetQuality();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getQuality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.videoControl.get_quality : null);
                if (iotResponse == null) {
                    GetVideoQualityResponse data = new GetVideoQualityResponse();
                    // fromValue maps the device text onto the enum. Any mismatch between its
                    // spelling and the device's is handled by that enum.
                    data.setVideoQualityMode(VideoQualityMode.fromValue(response.videoControl.get_quality.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVideoQuality(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<GetVideoRotationStateResponse> getVideoRotationState(IOTRequest<GetVideoRotationStateRequest> iotRequest) {
        // Reads the rotation state as a raw value, using the same single-retry handling as the
        // other reads.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();

            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.VideoControl.GetRotate getRotate = new LinkieCameraCommand.VideoControl.GetRotate();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getRotate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.videoControl.get_rotate : null);
                if (iotResponse == null) {
                    GetVideoRotationStateResponse data = new GetVideoRotationStateResponse();
                    // The raw value passes through unchanged. setVideoRotationState sends the same
                    // field back.
                    data.setRotationState(response.videoControl.get_rotate.value);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVideoRotationState(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState(IOTRequest<GetVodOccupiedStateRequest> iotRequest) {
        // Asks whether VOD is occupied for a given app id, and returns the occupied state and any
        // extra message.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            GetVodOccupiedStateRequest requestData = iotRequest.getData();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.Storage.GetVodOccupiedState getVodOccupiedState = new LinkieCameraCommand.Storage.GetVodOccupiedState();
            // appId is the only request field sent. It is copied as given, without a null check.
            getVodOccupiedState.appId = requestData.getAppId();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getVodOccupiedState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.storage.get_vod_occupied_state : null);
                if (iotResponse == null) {
                    GetVodOccupiedStateResponse data = new GetVodOccupiedStateResponse();
                    data.setExtraMsg(response.storage.get_vod_occupied_state.extra_msg);
                    data.setOccupiedState(response.storage.get_vod_occupied_state.occupied_state);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVodOccupiedState(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> iotRequest) {
        // Logs in at the device's separate login endpoint. On success it stores the token, cookie
        // and plain password on the device context and in the device cache. doRefreshToken depends
        // on this.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            DeviceContextImpl deviceContextImpl = iotRequest.getIotContext().getDeviceContext();

            // The path here is the login endpoint, not the LINKIE path, with the same https
            // scheme, IP and web port.
            iotRequest.setLocalRequestUrl("https://" + deviceContextImpl.getIPAddress() + ":" + deviceContextImpl.getWebPort()
                + "/login.fcgi");

            LoginDeviceRequest loginDeviceRequest = iotRequest.getData();
            HashMap params = new HashMap<>();
            // These form keys start with capital letters, unlike the lower-case token and content
            // keys of the LINKIE calls.
            params.put("Username", loginDeviceRequest.getUsername());
            String password = loginDeviceRequest.getPassword();
            // The password arrives base64-encoded and is hashed with md5Hex as it stands. An empty
            // or null password is replaced by the base64 of the default password before hashing,
            // so a blank entry logs in as the default.
            params.put("Password", Utils.md5Hex(StringUtils.isEmpty(password) ? Utils.base64Encode("admin") : password));

            // The common camera client sends this form without a LinkieCommand, and the common
            // checkError judges the reply as a whole.
            TPDeviceResponse tpDeviceResponse = CommonCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), null).send();
            IOTResponse ret;
            ret = CommonCameraUtils.checkError(tpDeviceResponse);
            if (ret == null) {
                // The reply body is parsed straight into the response type, which is also the data
                // returned on success.
                LoginDeviceResponse data = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), LoginDeviceResponse.class);
                // Token and cookie are set through chained setters. The cookie comes from the
                // transport reply, not from the parsed body.
                deviceContextImpl.setDeviceToken(data.getToken())
                    .setCookie(tpDeviceResponse.getCookie());
                // The plain password is kept. It is the default when the request had none, and
                // otherwise the decoded form of what was sent. For a request carrying base64(p),
                // the context ends with p, which doRefreshToken encodes again on its next call.
                if (StringUtils.isEmpty(loginDeviceRequest.getPassword())) {
                    deviceContextImpl.setPassword("admin");
                } else {
                    deviceContextImpl.setPassword(Utils.base64Decode(loginDeviceRequest.getPassword()));
                }
                // A successful login clears the overload flag and marks the password correct. This
                // replaces the false flag a rejected refresh put in the cache.
                deviceContextImpl.setDeviceTokenOverload(false);
                deviceContextImpl.setPasswordCorrect(true);
                // The updated context is stored in the user's device cache first.
                // notifyDeviceInfoChanged then receives the MAC, password, token and cookie just
                // set.
                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContextImpl);
                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext())
                    .notifyDeviceInfoChanged(deviceContextImpl.getMacAddress(), deviceContextImpl.getPassword(),
                        deviceContextImpl.getDeviceToken(), deviceContextImpl.getCookie());
                ret = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                Integer errorCode = ret.getErrorCode();
                // Only code -1 changes state here: the overload flag is set on the context and the
                // context is stored in the cache. Other login errors are returned without touching
                // the context.
                if (errorCode != null && errorCode.intValue() == -1) { //token overload
                    deviceContextImpl.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContextImpl);
                }
            }
            return ret;
        } catch (Exception e) {
            // Exceptions here go to iotRequest.clone(e) rather than handleException.
            return iotRequest.clone(e);
        }
    }

    @Override
    public IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand(IOTRequest<SendMultiLinkieCommandRequest> iotRequest) {
        // Sends a caller-built LinkieCameraCommand that may hold several sub-commands at once, and
        // returns the whole parsed reply.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The request data's command is cast to LinkieCameraCommand. Any other type throws,
            // and the catch turns that into a handled response.
            LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) iotRequest.getData().getLinkieCameraCommand();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // Errors are checked with checkMultiError over the whole device reply, rather than
                // with checkError on one named sub-result.
                iotResponse = LinkieCameraUtils.checkMultiError(tpDeviceResponse);
                if (iotResponse == null) {
                    SendMultiLinkieCommandResponse data = new SendMultiLinkieCommandResponse();
                    // The parsed reply is returned whole, leaving the caller to pick out the
                    // sub-results it asked for.
                    data.setLinkieCameraCommand(response);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return sendMultiLinkieCommand(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetAliasBase64Response> setAliasBase64(IOTRequest<SetAliasBase64Request> iotRequest) {
        // Sets the device alias from a value the caller has already base64-encoded.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            SetAliasBase64Request requestData = iotRequest.getData();
            LinkieCameraCommand.System.SetAliasBase64 setAliasBase64 = new LinkieCameraCommand.System.SetAliasBase64();
            // The alias is passed through in its encoded form. The whole command is then
            // base64-encoded again as the content value, so the alias is encoded twice on the way
            // to the device.
            setAliasBase64.value = requestData.getAliasBase64();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(setAliasBase64);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.system.set_alias_base64 : null);
                if (iotResponse == null) {
                    // Success returns an empty response, and nothing from the reply is copied.
                    SetAliasBase64Response data = new SetAliasBase64Response();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return setAliasBase64(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetAutoRebootResponse> setAutoReboot(IOTRequest<SetAutoRebootRequest> iotRequest) {
        // Writes the automatic reboot enable flag and time, and returns the settings as the device
        // confirms them.
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            SetAutoRebootRequest requestData = iotRequest.getData();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.System.SetAutoReboot setAutoReboot = new LinkieCameraCommand.System.SetAutoReboot();
            setAutoReboot.auto_reboot_enable = requestData.getAutoRebootEnable();
            LinkieCameraCommand.System.AutoRebootTime autoRebootTime = new LinkieCameraCommand.System.AutoRebootTime();
            // Hour and minute are read from the request's AutoRebootTime, so a null time throws
            // into the catch. No range check is applied, so an hour such as 25 would be sent as
            // is.
            autoRebootTime.hour = requestData.getAutoRebootTime().getHour();
            autoRebootTime.min = requestData.getAutoRebootTime().getMin();
            setAutoReboot.auto_reboot_time = autoRebootTime;
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(setAutoReboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.system.set_auto_reboot : null);
                if (iotResponse == null) {
                    SetAutoRebootResponse data = new SetAutoRebootResponse();
                    AutoRebootTime rebootTime = new AutoRebootTime();
                    // The response is built from the reply's set_auto_reboot, not echoed from the
                    // request, so it shows what the device reports storing.
                    rebootTime.setHour(response.system.set_auto_reboot.auto_reboot_time.hour);
                    rebootTime.setMin(response.system.set_auto_reboot.auto_reboot_time.min);
                    data.setAutoRebootTime(rebootTime);
                    data.setAutoRebootEnable(response.system.set_auto_reboot.auto_reboot_enable);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return setAutoReboot(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol(IOTRequest<SetBuildInPatrolRequest> request) {
        // Sends a built-in patrol command with x, y, a token and a value. It returns the enable
        // flag, token and value from the reply.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetBuildInPatrolRequest data = request.getData();

            LinkieCameraCommand.Ptz.SetBuildInPatrol set_build_in_patrol = new LinkieCameraCommand.Ptz.SetBuildInPatrol();
            set_build_in_patrol.x = data.getX();
            set_build_in_patrol.y = data.getY();
            // This token is a field of the patrol command. It is separate from the device token
            // sent in the params map.
            set_build_in_patrol.token = data.getToken();
            set_build_in_patrol.value = data.getValue();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(set_build_in_patrol);
            LinkieCameraCommand target = new LinkieCameraCommand(ptz);
            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                // Returns early on cloud failure, so the rest runs only for a null or successful
                // cloud response.
                return res;
            }
            // The sub-result stays null when the reply did not parse, so checkError receives null
            // instead of the code dereferencing it.
            LinkieCameraCommand.Ptz.SetBuildInPatrol responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.ptz.set_build_in_patrol;
            }
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetBuildInPatrolResponse result = new SetBuildInPatrolResponse();
                // The result fields are read from the device's reply, not from the values sent.
                result.setEnable(responseTarget.ptz.set_build_in_patrol.enable);
                result.setToken(responseTarget.ptz.set_build_in_patrol.token);
                result.setValue(responseTarget.ptz.set_build_in_patrol.value);
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setBuildInPatrol(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetCryDetectEnableResponse> setCryDetectEnable(IOTRequest<SetCryDetectEnableRequest> request) {
        // Switches crying detection on or off. There is no try block, so exceptions reach the
        // caller.
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetCryDetectEnableRequest data = request.getData();

        LinkieCameraCommand.CryingDetect.SetCryDetectEnable set_cry_detect_enable = new LinkieCameraCommand.CryingDetect.SetCryDetectEnable();
        // The request's state goes into the command unchanged, and an empty response is returned
        // on success.
        set_cry_detect_enable.value = data.getState();
        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(set_cry_detect_enable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);
        /**
         * set params to request
         */
        HashMap<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);
        IOTResponse res;
        // error occur in cloud
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            res = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, res);
            return res;
        }
        LinkieCameraCommand.CryingDetect.SetCryDetectEnable responseData = null;
        LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
        if (responseTarget != null) {
            responseData = responseTarget.cryingDetect.set_cry_detect_enable;
        }
        res = LinkieCameraUtils.checkError(response, responseData);
        if (res == null) {
            SetCryDetectEnableResponse result = new SetCryDetectEnableResponse();
            // Success carries an empty response, and nothing from the reply is copied.
            res = request.clone(IOTResponseStatus.SUCCESS, result);
        } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setCryDetectEnable(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
            }
        }
        return res;
    }
    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> request) {
        // Sets the day and night mode by sending the enum's value in lower case.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetDayNightModeRequest data = request.getData();

            LinkieCameraCommand.DayNight.SetMode set_mode = new LinkieCameraCommand.DayNight.SetMode();
            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(set_mode);
            LinkieCameraCommand target = new LinkieCameraCommand(dayNight);
            // When the request has no data, the command is still sent, with its mode value left
            // unset. A null mode inside present data throws into the catch.
            if (data != null) {
                // The mode name is lower-cased with a locale-neutral rule before it is sent.
                target.dayNight.set_mode.value = data.getDayNightMode().getValue().toLowerCase(Locale.ROOT);
            }

            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                return res;
            }
            LinkieCameraCommand.DayNight.SetMode responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.dayNight.set_mode;
            }
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetDayNightModeResponse result = new SetDayNightModeResponse();
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDayNightMode(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    @Override
    public IOTResponse<SetDeliveryEmailStatusResponse> setDeliveryEmailStatus(IOTRequest<SetDeliveryEmailStatusRequest> request) {
        // Writes the e-mail delivery enable flag and receiver. Success returns an empty response.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetDeliveryEmailStatusRequest data = request.getData();

            LinkieCameraCommand.Delivery.SetEmailStatus setEmailStatus = new LinkieCameraCommand.Delivery.SetEmailStatus();
            // Both values are copied as given. getDeliveryEmailStatus reads back the same pair.
            setEmailStatus.is_enable = data.getIsEnable();
            setEmailStatus.receiver = data.getReceiver();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setEmailStatus);
            LinkieCameraCommand target = new LinkieCameraCommand(delivery);
            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                return res;
            }
            LinkieCameraCommand.Delivery.SetEmailStatus responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.delivery.set_email_status;
            }
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetDeliveryEmailStatusResponse result = new SetDeliveryEmailStatusResponse();
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDeliveryEmailStatus(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    @Override
    public IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> request) {
        // Cancels a firmware download and returns the reply's reboot flag and reboot seconds.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Update.SetDownloadCancel set_download_cancel = new LinkieCameraCommand.Update.SetDownloadCancel();
            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(set_download_cancel);
            LinkieCameraCommand target = new LinkieCameraCommand(update);
            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                return res;
            }
            LinkieCameraCommand.Update.SetDownloadCancel responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.update.set_download_cancel;
            }
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetDownloadCancelResponse result = new SetDownloadCancelResponse();
                // reboot and reboot_sec come from the reply. updateFw reports a reboot_sec in the
                // same way.
                result.setReboot(responseTarget.update.set_download_cancel.reboot);
                result.setRebootSecond(responseTarget.update.set_download_cancel.reboot_sec);
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDownCancel(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        // Turns the indicator light on or off from an integer flag.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetLedRequest data = request.getData();

            LinkieCameraCommand.LED.SetState set_state = new LinkieCameraCommand.LED.SetState();
            LinkieCameraCommand.LED led = new LinkieCameraCommand.LED(set_state);
            LinkieCameraCommand target = new LinkieCameraCommand(led);
            // Only 1 means on, so 0, 2 or any other value sends "off". A null flag throws on
            // intValue and is handled by the catch. getLed maps the state back to 1 or 0.
            if (data.getEnable().intValue() == 1) {
                target.led.set_state.value = "on";
            } else {
                target.led.set_state.value = "off";
            }
            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                return res;
            }
            LinkieCameraCommand.LED.SetState responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.led.set_state;
            }
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetLedResponse result = new SetLedResponse();
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setLed(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    @Override
    public IOTResponse<SetMotionDetectAreaResponse> setMotionDetectArea(IOTRequest<SetMotionDetectAreaRequest> request) {
        // Sends a new motion detection region array. There is no try block.
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetMotionDetectAreaRequest data = request.getData();

        LinkieCameraCommand.MotionDetect.SetDetectRegion set_detect_region = new LinkieCameraCommand.MotionDetect.SetDetectRegion();
        // The array is passed through without checks. getMotionDetectArea returns the device's
        // array from the same field.
        set_detect_region.value = data.getRegionArray();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(set_detect_region);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);
        /**
         * set params to request
         */
        HashMap<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);
        IOTResponse res;
        // error occur in cloud
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            res = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, res);
            return res;
        }
        LinkieCameraCommand.MotionDetect.SetDetectRegion responseData = null;
        LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
        if (responseTarget != null) {
            responseData = responseTarget.motionDetect.set_detect_region;
        }
        res = LinkieCameraUtils.checkError(response, responseData);
        if (res == null) {
            SetMotionDetectAreaResponse result = new SetMotionDetectAreaResponse();
            res = request.clone(IOTResponseStatus.SUCCESS, result);
        } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setMotionDetectArea(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
            }
        }
        return res;
    }
    @Override
    public IOTResponse<SetMotionDetectEnableResponse> setMotionDetectEnable(IOTRequest<SetMotionDetectEnableRequest> request) {
        // Switches motion detection on or off. There is no try block.
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetMotionDetectEnableRequest data = request.getData();

        LinkieCameraCommand.MotionDetect.SetIsEnable set_is_enable = new LinkieCameraCommand.MotionDetect.SetIsEnable();
        // The state value is sent unchanged.
        set_is_enable.value = data.getState();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(set_is_enable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);
        /**
         * set params to request
         */
        HashMap<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);
        IOTResponse res;
        // error occur in cloud
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            res = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, res);
            return res;
        }
        LinkieCameraCommand.MotionDetect.SetIsEnable responseData = null;
        LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
        if (responseTarget != null) {
            responseData = responseTarget.motionDetect.set_is_enable;
        }
        res = LinkieCameraUtils.checkError(response, responseData);
        if (res == null) {
            SetMotionDetectEnableResponse result = new SetMotionDetectEnableResponse();
            res = request.clone(IOTResponseStatus.SUCCESS, result);
        } else if (res.getErrorCode() != null && res.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setMotionDetectEnable(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
            }
        }
        return res;
    }

    @Override
    public IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity(IOTRequest<SetMotionDetectSensitivityRequest> iOTRequest) {
        // Sets motion sensitivity from a Sensitivity enum. There is no try block, so a null
        // sensitivity throws to the caller.
        checkRequired(iOTRequest);
        IOTContext iOTContext = iOTRequest.getIotContext();
        DeviceContext deviceContext = iOTContext.getDeviceContext();
        iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionDetectSensitivityRequest requestData = iOTRequest.getData();
        LinkieCameraCommand.MotionDetect.SetSensitivity sensitivity = new LinkieCameraCommand.MotionDetect.SetSensitivity();
        // The enum's getValue is what reaches the device, the reverse of fromValue in
        // getMotionDetectSensitivity.
        sensitivity.value = requestData.getSensitivity().getValue();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(sensitivity);
        LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
        LinkieCommand linkieCommand = RequestHelper.createLinkieCommand(command);
        HashMap<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", command, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocalRequest(params, iOTRequest, linkieCommand);
        IOTResponse<SetMotionDetectSensitivityResponse> iOTResponse;
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iOTResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, iOTResponse);
        } else {
            LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
            iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.motionDetect.set_sensitivity : null);
            if (iOTResponse == null) {
                SetMotionDetectSensitivityResponse data = new SetMotionDetectSensitivityResponse();
                iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
            } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                if (doRefreshToken(iOTContext)) {
                    if (iOTRequest.isRetryAfterTokenExpired()) {
                        iOTRequest.setRetryAfterTokenExpired(false);
                        return setMotionDetectSensitivity(iOTRequest);
                    }
                } else {
                    RequestHelper.setErrorStatus(iOTResponse, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return iOTResponse;
    }

    @Override
    public IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable(IOTRequest<SetMotionTrackingEnableRequest> iOTRequest) {
        // Switches motion tracking on or off through the helper classes. There is no try block.
        IOTContext iOTContext = iOTRequest.getIotContext();
        DeviceContext deviceContext = iOTContext.getDeviceContext();
        iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionTrackingEnableRequest requestData = iOTRequest.getData();
        LinkieCameraCommand.MotionTracking.SetEnable enable = new LinkieCameraCommand.MotionTracking.SetEnable();
        // The enable value is sent unchanged. getMotionTrackingEnable reads it back from the same
        // sub-command group.
        enable.value = requestData.getEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(enable);
        LinkieCameraCommand command = new LinkieCameraCommand(motionTracking);
        LinkieCommand linkieCommand = RequestHelper.createLinkieCommand(command);
        HashMap<String, String> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", command, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocalRequest(params, iOTRequest, linkieCommand);
        IOTResponse<SetMotionTrackingEnableResponse> iOTResponse;
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iOTResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, iOTResponse);
        } else {
            LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
            iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.motionTracking.set_enable : null);
            if (iOTResponse == null) {
                SetMotionTrackingEnableResponse data = new SetMotionTrackingEnableResponse();
                iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
            } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                if (doRefreshToken(iOTContext)) {
                    if (iOTRequest.isRetryAfterTokenExpired()) {
                        iOTRequest.setRetryAfterTokenExpired(false);
                        return setMotionTrackingEnable(iOTRequest);
                    }
                } else {
                    RequestHelper.setErrorStatus(iOTResponse, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return iOTResponse;
    }

    @Override
    public IOTResponse<SetOsdResponse> setOsd(IOTRequest<SetOsdRequest> iOTRequest) {
        // Writes the OSD enable flag and info. Success returns an empty response.
        try {
            checkRequired(iOTRequest);
            SetOsdRequest requestData = iOTRequest.getData();
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.SetOsd osd = new LinkieCameraCommand.VideoControl.SetOsd();
            // Both fields are copied as given, mirroring getOsd.
            osd.osd_enable = requestData.getOsdEnable();
            osd.osd_info = requestData.getOsdInfo();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(osd);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            // convertToStringForLocal turns the token and content map into the request body for
            // the local client.
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<SetOsdResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.videoControl.set_osd : null);
                if (iOTResponse == null) {
                    SetOsdResponse data = new SetOsdResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode()!=null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setOsd(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetPtzAllStopResponse> setPtzAllStop(IOTRequest<SetPtzAllStopRequest> iOTRequest) {
        // Sends a stop command to the pan and tilt motion. The command carries no fields.
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // An empty SetAllStop is enough, since the sub-command name alone tells the device
            // what to do.
            LinkieCameraCommand.Ptz.SetAllStop allStop = new LinkieCameraCommand.Ptz.SetAllStop();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(allStop);
            LinkieCameraCommand command = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetPtzAllStopResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.ptz.set_all_stop : null);
                if (iOTResponse == null) {
                    SetPtzAllStopResponse data = new SetPtzAllStopResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode()!=null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setPtzAllStop(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetPtzCoordinateResponse> setPtzCoordinate(IOTRequest<SetPtzCoordinateRequest> iOTRequest) {
        // Moves to an absolute x and y over a travel time in milliseconds, all as supplied.
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateRequest ptz = iOTRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinate coordinate = new LinkieCameraCommand.Ptz.SetCoordinate();
            coordinate.x = ptz.getX();
            coordinate.y = ptz.getY();
            // travel_milisecs is copied as given. The limits that getPtzBasis reports are not
            // applied here.
            coordinate.travel_milisecs = ptz.getTravelMilisecs();
            LinkieCameraCommand.Ptz ptzCommand = new LinkieCameraCommand.Ptz(coordinate);
            LinkieCameraCommand command = new LinkieCameraCommand(ptzCommand);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetPtzCoordinateResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.ptz.set_coordinate : null);
                if (iOTResponse == null) {
                    SetPtzCoordinateResponse data = new SetPtzCoordinateResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinate(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetPtzCoordinateByOffsetResponse> setPtzCoordinateByOffset(IOTRequest<SetPtzCoordinateByOffsetRequest> iOTRequest) {
        // Moves by relative x and y offsets, with an offset travel time.
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateByOffsetRequest byOffsetRequest = iOTRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinateByOffset coordinateByOffset = new LinkieCameraCommand.Ptz.SetCoordinateByOffset();
            // Offsets may be negative or zero and are copied without checks.
            coordinateByOffset.offset_x = byOffsetRequest.getOffsetX();
            coordinateByOffset.offset_y = byOffsetRequest.getOffsetY();
            coordinateByOffset.offset_travel_milisecs = byOffsetRequest.getOffsetTravelMilisecs();
            LinkieCameraCommand.Ptz ptzCommand = new LinkieCameraCommand.Ptz(coordinateByOffset);
            LinkieCameraCommand command = new LinkieCameraCommand(ptzCommand);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetPtzCoordinateByOffsetResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.ptz.set_coordinate_by_offset : null);
                if (iOTResponse == null) {
                    SetPtzCoordinateByOffsetResponse data = new SetPtzCoordinateByOffsetResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinateByOffset(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetRebootResponse> setReboot(IOTRequest<SetRebootRequest> iOTRequest) {
        // Asks the device to reboot. Success returns an empty response, and the stored device
        // token is left as is.
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // SetReboot carries no fields.
            LinkieCameraCommand.System.SetReboot reboot = new LinkieCameraCommand.System.SetReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(reboot);
            LinkieCameraCommand command = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetRebootResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.system.set_reboot : null);
                if (iOTResponse == null) {
                    SetRebootResponse data = new SetRebootResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setReboot(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetRecordModeResponse> setRecordMode(IOTRequest<SetRecordModeRequest> iOTRequest) {
        // Sets the recording mode from text that is lower-cased before sending.
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetRecordModeRequest recordModeRequest = iOTRequest.getData();
            LinkieCameraCommand.Storage.SetRecordMode recordMode = new LinkieCameraCommand.Storage.SetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(recordMode);
            LinkieCameraCommand command = new LinkieCameraCommand(storage);
            // Lower-cased with the JVM's default locale, whereas setDayNightMode uses Locale.ROOT.
            // A null mode throws into the catch.
            command.storage.set_record_mode.value = recordModeRequest.getValue().toLowerCase(Locale.getDefault());
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetRecordModeResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.storage.set_record_mode : null);
                if (iOTResponse == null) {
                    SetRecordModeResponse data = new SetRecordModeResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            return setRecordMode(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }

    @Override
    public IOTResponse<SetScheduleResponse> setSchedule(IOTRequest<SetScheduleRequest> request) {
        // Builds a list of schedule changes from the request and sends it in one command. Each
        // entry carries an operation, and every entry that is not an insert also carries its id.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            // The URL is built with a StringBuilder, but it has the same https scheme, IP, web
            // port and LINKIE path as elsewhere.
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            SetScheduleRequest reqData = request.getData();
            LinkieCameraCommand.Schedule.SetSchedule setSchedule =
                    new LinkieCameraCommand.Schedule.SetSchedule();
            setSchedule.schedule = new ArrayList<LinkieCameraCommand.Schedule.OneSchedule>();
            List<Schedule> scheduleList = reqData.getScheduleList();
            // The default list holds MD and AD, the codes that the zone queries map to motion and
            // audio detection. It serves as the user list when an entry has none, and as the
            // active list when an entry is enabled. The same list object is assigned to every such
            // entry.
            ArrayList<String> moduleList = new ArrayList<String>();
            moduleList.add("MD");
            moduleList.add("AD");
            for (Schedule schedule : scheduleList) {
                LinkieCameraCommand.Schedule.OneSchedule oneSchedule =
                        new LinkieCameraCommand.Schedule.OneSchedule();
                oneSchedule.begin = schedule.getBeginTime();
                oneSchedule.end = schedule.getEndTime();
                // A null user list falls back to MD and AD. An empty list stays empty, so that
                // entry names no users.
                if (schedule.getUser() == null) {
                    oneSchedule.user = moduleList;
                } else {
                    oneSchedule.user = new ArrayList<String>();
                    for (ScheduleUser scheduleUser : schedule.getUser()) {
                        oneSchedule.user.add(scheduleUser.getValue());
                    }
                }
                // getOperation is dereferenced here, so an entry without an operation throws and
                // the catch builds the response.
                oneSchedule.operation = schedule.getOperation().getValue();
                // Enabled entries mark both modules active, and disabled entries send an empty
                // active list. getSchedule reads a non-empty active list as enabled, so the state
                // survives a write and a read.
                if (schedule.isEnable()) {
                    oneSchedule.active = moduleList;
                } else {
                    oneSchedule.active = new ArrayList<String>();
                }
                // Only inserts go without an id. Update or delete-style operations copy the
                // entry's id from the request.
                if (schedule.getOperation() != ScheduleOperation.INSERT) {
                    oneSchedule.id = schedule.getId();
                }
                oneSchedule.weekday = schedule.getWeekDay();
                setSchedule.schedule.add(oneSchedule);
            }

            LinkieCameraCommand.Schedule schedule =
                    new LinkieCameraCommand.Schedule(setSchedule);
            LinkieCameraCommand cameraCommand =
                    new LinkieCameraCommand(schedule);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetScheduleResponse> response;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetScheduleResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                // linkieCameraResponse may be null. In that case checkError receives a null
                // sub-result and decides the outcome from resp alone.
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.schedule.set_schedule : null);
                if (response == null) {
                    SetScheduleResponse data = new SetScheduleResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSchedule(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches(
            IOTRequest<SetScheduleSwitchesRequest> request) {

        // Sends the per-user schedule switch list built from the request's modules.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            SetScheduleSwitchesRequest reqData = request.getData();
            LinkieCameraCommand.Schedule.SetSwitches setSwitches =
                    new LinkieCameraCommand.Schedule.SetSwitches();
            setSwitches.modules = new ArrayList<LinkieCameraCommand.Schedule.ScheduleModules>();
            // Each module's user and schedule are copied into a new LINKIE module, keeping their
            // order. A null module list throws into the catch.
            for (ScheduleModules module : reqData.getScheduleModulesList()) {
                LinkieCameraCommand.Schedule.ScheduleModules scheduleModules =
                        new LinkieCameraCommand.Schedule.ScheduleModules();
                scheduleModules.user = module.getUser();
                scheduleModules.schedule = module.getSchedule();
                setSwitches.modules.add(scheduleModules);
            }
            LinkieCameraCommand.Schedule schedule =
                    new LinkieCameraCommand.Schedule(setSwitches);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetScheduleSwitchesResponse> response;
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetScheduleSwitchesResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.schedule.set_switches : null);
                if (response == null) {
                    SetScheduleSwitchesResponse data = new SetScheduleSwitchesResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setScheduleSwitches(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetSdcardFormatResponse> setSdcardFormat(IOTRequest<SetSdcardFormatRequest> request) {
        // Starts formatting the SD card with the requested file system. getSdcardFormatState
        // reports progress separately.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            SetSdcardFormatRequest reqData = request.getData();
            LinkieCameraCommand.Sdcard.SetFormatSdcard setFormat =
                    new LinkieCameraCommand.Sdcard.SetFormatSdcard();
            // Only the file system is sent.
            setFormat.file_system = reqData.getFileSystem();
            LinkieCameraCommand.Sdcard sdCard =
                    new LinkieCameraCommand.Sdcard(setFormat);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(sdCard);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSdcardFormatResponse> response;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSdcardFormatResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.sdcard.set_format_sd_card : null);
                if (response == null) {
                    SetSdcardFormatResponse data = new SetSdcardFormatResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSdcardFormat(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetSmtpResponse> setSmtp(IOTRequest<SetSmtpRequest> request) {
        // Writes the SMTP delivery settings, including a base64 password and a keep-password flag.
        try {
            checkRequired(request);
            SetSmtpRequest reqData = request.getData();
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtp set =
                    new LinkieCameraCommand.Delivery.SetSmtp();
            set.enable = reqData.getEnable();
            set.encrypt = reqData.getEncrypt();
            set.from = reqData.getFrom();
            set.to = reqData.getTo();
            set.interval = reqData.getInterval();
            // password_base64 and keep_password go through as given. The password is not encoded
            // here, so the caller supplies it already in base64.
            set.password_base64 = reqData.getPasswordBase64();
            set.keep_password = reqData.getKeepPassword();
            set.mail_hub = reqData.getMailHub();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(set);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.delivery.set_SMTP : null);

                if (response == null) {
                    SetSmtpResponse data = new SetSmtpResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSmtp(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetSmtpEnableResponse> setSmtpEnable(IOTRequest<SetSmtpEnableRequest> request) {
        // Sets the SMTP enable value and returns the value the device echoes back.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            SetSmtpEnableRequest reqData = request.getData();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtpEnable setSmtpEnable =
                    new LinkieCameraCommand.Delivery.SetSmtpEnable();
            setSmtpEnable.value = reqData.getValue();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(setSmtpEnable);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpEnableResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpEnableResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.delivery.set_SMTP_enable : null);
                if (response == null) {
                    SetSmtpEnableResponse data = new SetSmtpEnableResponse();
                    // The returned value is read from the reply's set_SMTP_enable, not copied from
                    // the request.
                    data.setValue(linkieCameraResponse.delivery.set_SMTP_enable.value);
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSmtpEnable(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetSmtpTestResponse> setSmtpTest(IOTRequest<SetSmtpTestRequest> request) {
        // Sends SMTP test settings. Success returns an empty response.
        try {
            checkRequired(request);
            SetSmtpTestRequest reqData = request.getData();
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtpTest setSmtpTest =
                    new LinkieCameraCommand.Delivery.SetSmtpTest();
            setSmtpTest.from = reqData.getFrom();
            setSmtpTest.to = reqData.getTo();
            // The base64 password is copied as the caller supplies it. getSmtpTest reads back an
            // MD5-named field instead.
            setSmtpTest.password_base64 = reqData.getPasswordBase64();
            setSmtpTest.mail_hub = reqData.getMailHub();
            setSmtpTest.encrypt = reqData.getEncrypt();
            setSmtpTest.interval = reqData.getInterval();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(setSmtpTest);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpTestResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpTestResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, linkieCameraResponse != null ? linkieCameraResponse.delivery.set_SMTP_test : null);
                if (response == null) {
                    SetSmtpTestResponse data = new SetSmtpTestResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSmtpTest(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable(
            IOTRequest<SetSoundDetectEnableRequest> request) {

        // Switches sound detection on or off. There is no try block, so exceptions reach the
        // caller.
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        String appServerUrl = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
        request.setLocalRequestUrl(appServerUrl);

        SetSoundDetectEnableRequest reqData = request.getData();
        LinkieCameraCommand.SoundDetect.SetIsEnable setIsEnable = new LinkieCameraCommand.SoundDetect.SetIsEnable();
        // The state value is passed unchanged.
        setIsEnable.value = reqData.getState();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setIsEnable);
        LinkieCameraCommand cameraCommand = new LinkieCameraCommand(soundDetect);

        LinkieCommand command = RequestHelper.wrapCommand(cameraCommand);

        HashMap<String, String> parameters = new HashMap<String, String>();
        DeviceHelper.putDeviceParams(deviceContext, parameters, "token", cameraCommand, "content");

        // Sent through RequestHelper rather than LinkieCameraUtils.getClient, so the result is
        // cast to TPDeviceResponse.
        TPDeviceResponse resp = (TPDeviceResponse) RequestHelper.sendRequest(parameters, request, command);

        IOTResponse<SetSoundDetectEnableResponse> response;
        if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<SetSoundDetectEnableResponse>();
            DeviceHelper.copyResponseStatus(resp, response);

        } else {
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(resp.getResponse());
            response = LinkieCameraUtils.checkError(resp, linkieCameraResponse != null ? linkieCameraResponse.soundDetect.set_is_enable : null);
            if (response == null) {
                SetSoundDetectEnableResponse data = new SetSoundDetectEnableResponse();
                response = request.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    boolean isTokenRefreshed = doRefreshToken(context);
                    if (isTokenRefreshed) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSoundDetectEnable(request);
                        }
                    } else RequestHelper.setFailure(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity(IOTRequest<SetSoundDetectSensitivityRequest> iotRequest) {
        // Sets sound sensitivity from the Sensitivity enum. There is no try block.
        IOTResponse response;
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectSensitivityRequest request = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetSensitivity set_sensitivity = new LinkieCameraCommand.SoundDetect.SetSensitivity();
        // A null sensitivity throws here and reaches the caller.
        set_sensitivity.value = request.getSensitivity().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(set_sensitivity);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.wrapCommand(command);
        HashMap parameter = new HashMap<>();
        DeviceHelper.putDeviceParams(context, parameter, "token", command, "content");
        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendRequest(parameter, iotRequest, linkieCommand);
        if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
        } else {
            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_sensitivity : null);
            if (response == null) {
                SetSoundDetectSensitivityResponse sensitivityResponse = new SetSoundDetectSensitivityResponse();
                response = iotRequest.clone(IOTResponseStatus.SUCCESS, sensitivityResponse);
            } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        response = setSoundDetectSensitivity(iotRequest);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold(IOTRequest<SetSoundDetectThresholdRequest> iotRequest) {
        // Sets the sound threshold level from a SoundThreshold enum. There is no try block.
        IOTResponse response;
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectThresholdRequest request = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetThreshold set_threshold = new LinkieCameraCommand.SoundDetect.SetThreshold();
        // The enum's getValue is sent, the reverse of fromValue in getSoundDetectThreshold.
        set_threshold.value = request.getSoundThreshold().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(set_threshold);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.wrapCommand(command);
        HashMap parameter = new HashMap<>();
        DeviceHelper.putDeviceParams(context, parameter, "token", command, "content");
        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendRequest(parameter, iotRequest, linkieCommand);
        if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
        } else {
            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_threshold : null);
            if (response == null) {
                SetSoundDetectThresholdResponse thresholdResponse = new SetSoundDetectThresholdResponse();
                response = iotRequest.clone(IOTResponseStatus.SUCCESS, thresholdResponse);
            } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        response = setSoundDetectThreshold(iotRequest);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, TOKEN_EXPIRED_ERROR_CODE, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto(IOTRequest<SetSoundDetectThresholdAutoRequest> iotRequest) {
        // Switches the automatic sound threshold. It answers with the threshold response type and
        // carries no data.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            SetSoundDetectThresholdAutoRequest request = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto set_threshold_auto = new LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto();
            // The request's state value is sent unchanged.
            set_threshold_auto.value = request.getState();
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(set_threshold_auto);
            LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_threshold_auto : null);
                if (response == null) {
                    SetSoundDetectThresholdResponse thresholdResponse = new SetSoundDetectThresholdResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, thresholdResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            response = setSoundThresholdAuto(iotRequest);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iotRequest) {
        // Writes the area, time zone and source. Success returns an empty response.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetTimeZoneRequest request = iotRequest.getData();
            LinkieCameraCommand.DateTime.SetTimeZone set_time_zone = new LinkieCameraCommand.DateTime.SetTimeZone();
            // The three fields are copied as given, mirroring getTimeZone.
            set_time_zone.area = request.getArea();
            set_time_zone.timezone = request.getTimezone();
            set_time_zone.source = request.getSource();
            LinkieCameraCommand.DateTime dateTime = new LinkieCameraCommand.DateTime(set_time_zone);
            LinkieCameraCommand command = new LinkieCameraCommand(dateTime);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.dateTime.set_time_zone : null);
                if (response == null) {
                    SetTimeZoneResponse timeZoneResponse = new SetTimeZoneResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, timeZoneResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            response = setTimeZone(iotRequest);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetVideoQualityResponse> setVideoQuality(IOTRequest<SetVideoQualityRequest> iotRequest) {
        // Sets video quality from the enum, lower-cased before sending.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetVideoQualityRequest request = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetQuality set_quality = new LinkieCameraCommand.VideoControl.SetQuality();
            // Lower-cased with the JVM's default locale. A null mode throws into the catch.
            set_quality.value = request.getVideoQualityMode().getValue().toLowerCase(Locale.getDefault());
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(set_quality);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.videoControl.set_quality : null);
                if (response == null) {
                    SetVideoQualityResponse setVideoQualityResponse = new SetVideoQualityResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoQualityResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            response = setVideoQuality(iotRequest);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> iotRequest) {
        // Writes the rotation state value as given.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetVideoRotationStateRequest request = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetRotate set_rotate = new LinkieCameraCommand.VideoControl.SetRotate();
            // The same field is read back by getVideoRotationState.
            set_rotate.value = request.getRotationState();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(set_rotate);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.videoControl.set_rotate : null);
                if (response == null) {
                    SetVideoRotationStateResponse setVideoRotationStateResponse = new SetVideoRotationStateResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoRotationStateResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            response = setVideoRotationState(iotRequest);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest) {
        // Asks the device to download firmware from a URL, and returns the flash and reboot
        // seconds it reports.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            UpdateFwRequest request = iotRequest.getData();
            LinkieCameraCommand.Update.SetDownloadFirmware set_download_firmware = new LinkieCameraCommand.Update.SetDownloadFirmware();
            // The firmware URL is passed to the device as is. Nothing here checks or fetches it.
            set_download_firmware.url = request.getFwUrl();
            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(set_download_firmware);
            LinkieCameraCommand command = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.update.set_download_firmware : null);
                if (response == null) {
                    UpdateFwResponse updateFwResponse = new UpdateFwResponse();
                    // flash_sec and reboot_sec are copied from the reply. getDownloadStatus can
                    // then be polled for progress.
                    updateFwResponse.setFlashSecond(cameraCommand.update.set_download_firmware.flash_sec);
                    updateFwResponse.setRebootSecond(cameraCommand.update.set_download_firmware.reboot_sec);
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, updateFwResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == TOKEN_EXPIRED_ERROR_CODE) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            response = updateFw(iotRequest);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(TOKEN_EXPIRED_ERROR_CODE);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }
}
