package com.jaltatia.camera.linkie;

import app.device2.DeviceHelper;
import request.RequestHelper;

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

/**
 * Camera driver that sends each query to the device's local HTTPS endpoint. Every getter follows
 * the same steps: build the command, send it with the current token, map cloud or device errors,
 * and on 403 refresh the token once and retry.
 */
public class LinkieCameraPlus extends AbstractCamera {
    private static final String LINKIE_URL = "/LINKIE.fcgi";

    public LinkieCameraPlus(MessageBroker messageBroker) {
        super(messageBroker);
    }

    // Logs in again to get a fresh device token; falls back to the default password once if the stored one is rejected.
    private boolean doRefreshToken(IOTContext iotContext) {
        DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername(deviceContext.getUsername());
        // The device expects the password Base64-encoded, not plain text.
        request.setPassword(Utils.base64Encode(deviceContext.getPassword()));
        IOTRequest<LoginDeviceRequest> iotRequest = new IOTRequest<>(iotContext, request);
        IOTResponse<LoginDeviceResponse> iotResponse = loginDevice(iotRequest);
        // Error codes 1011 and 1003 mean the stored password was rejected. Any other non-null code
        // except -1, or no code at all, falls through and is treated as a successful login.
        if (iotResponse.getErrorCode() != null && (iotResponse.getErrorCode() == 1011 || iotResponse.getErrorCode() == 1003)) {
            DeviceContextImpl context = new DeviceContextImpl();
            context.setMacAddress(deviceContext.getMacAddress());
            // Only the MAC address and the password flag are set on this fresh context before it
            // goes into the per-user device cache. The caller's own deviceContext is not the
            // object stored here.
            context.setPasswordCorrect(Boolean.FALSE);
            DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(context);
            // The recursion runs at most twice. The retry sets the password to "admin", so a
            // second rejection fails this check (case-insensitive) and returns false. A null
            // password skips the fallback entirely.
            if (deviceContext.getPassword() != null && !"admin".equalsIgnoreCase(deviceContext.getPassword())) {
                // This changes the caller's context in place, so later requests keep using "admin"
                // even if this second login also fails.
                deviceContext.setPassword("admin");
                return doRefreshToken(iotContext);
            } else {
                return false;
            }
        } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == -1) {
            return false;
        }
        // Token and cookie are read from the context attached to the login request and copied onto
        // deviceContext. The next device call takes its "token" parameter from there.
        DeviceContext newDeviceContext = iotRequest.getIotContext().getDeviceContext();
        deviceContext.setDeviceToken(newDeviceContext.getDeviceToken());
        deviceContext.setCookie(newDeviceContext.getCookie());
        return true;

    }

    @Override
    public IOTResponse<GetAutoRebootResponse> getAutoReboot(IOTRequest<GetAutoRebootRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The URL is rebuilt from the current IP address and web port on every call, including
            // the retry after a token refresh.
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            LinkieCameraCommand.System.GetAutoReboot getAutoReboot = new LinkieCameraCommand.System.GetAutoReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(getAutoReboot);
            LinkieCameraCommand command = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The device reads the command from "content" as Base64 of its JSON form, alongside
            // the session token.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<GetAutoRebootResponse> iotResponse;
            // An error reported by the cloud path is copied as is. This branch never tries a token
            // refresh, even for 403.
            if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                // checkError receives null when the body could not be parsed. A null result from
                // it means success, and the dereferences below rely on that.
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.system.get_auto_reboot : null);
                if (iotResponse == null) {
                    GetAutoRebootResponse responseData = new GetAutoRebootResponse();
                    AutoRebootTime autoRebootTime = new AutoRebootTime();
                    autoRebootTime.setMin(linkieCameraCommand.system.get_auto_reboot.auto_reboot_time.min);
                    autoRebootTime.setHour(linkieCameraCommand.system.get_auto_reboot.auto_reboot_time.hour);
                    responseData.setAutoRebootTime(autoRebootTime);
                    responseData.setAutoRebootDoneState(linkieCameraCommand.system.get_auto_reboot.auto_reboot_done_state);
                    responseData.setAutoRebootEnable(linkieCameraCommand.system.get_auto_reboot.auto_reboot_enable);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    // A 403 from the device is treated as an expired token. The retry flag is
                    // cleared before the recursive call, so there are at most two device requests.
                    // If the second attempt also gets 403, the token is refreshed again but this
                    // error response is returned unchanged.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getAutoReboot(iotRequest);
                            }
                        } else {
                            // This message is only set when re-login fails. When re-login succeeds
                            // but the retry was already used, the device's own 403 response is
                            // passed through.
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(403);
                            iotResponse.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            // Any exception, including a null dereference on a malformed reply, is turned into a
            // response here rather than thrown.
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    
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
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    responseData.setSpeakConnectionStatus(SpeakConnectionStatus.fromValue(linkieCameraCommand.speaker.get_connect_status.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    // A 403 triggers one token refresh and at most one repeat of this request.
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getConnectStatus(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(403);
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

    @Override
    public IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable(IOTRequest<GetCryDetectEnableRequest> iotRequest) {
        // This getter has no try/catch, so exceptions from building, sending or parsing the
        // request reach the caller. The other getters instead convert them into a response.
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
        LinkieCameraCommand.CryingDetect.GetCryDetectEnable getCryDetectEnable = new LinkieCameraCommand.CryingDetect.GetCryDetectEnable();
        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(getCryDetectEnable);
        LinkieCameraCommand command = new LinkieCameraCommand(cryingDetect);
        LinkieCommand linkieCommand = RequestHelper.newLinkieCommand(command);
        Map<String, String> params = new HashMap<>();
        // The keys "token" and "content" are the same ones the other getters fill by hand.
        DeviceHelper.putDeviceParams(deviceContext, params, "token", command, "content");
        TPDeviceResponse deviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(params, iotRequest, linkieCommand);
        IOTResponse<GetCryDetectEnableResponse> iotResponse;
        if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(deviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieCameraCommand != null ? linkieCameraCommand.cryingDetect.get_cry_detect_enable : null);
            if (iotResponse == null) {
                GetCryDetectEnableResponse responseData = new GetCryDetectEnableResponse();
                responseData.setState(linkieCameraCommand.cryingDetect.get_cry_detect_enable.value);
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
            } else {
                // Same single-retry rule as the other getters: the flag is cleared before
                // recursing, so at most two device requests are made.
                if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return getCryDetectEnable(iotRequest);
                        }
                    } else {
                        // Only a failed re-login replaces the device error with FORBIDDEN and this
                        // message.
                        RequestHelper.setResponseError(iotResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                    }
                }
            }
        }
        return iotResponse;
    }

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
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    // DayNightMode.fromValue receives the raw value from the device reply without
                    // any checks here.
                    responseData.setDayNightMode(DayNightMode.fromValue(linkieCameraCommand.dayNight.get_mode.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getDayNightMode(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(403);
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
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    // The enable flag and receiver are copied from the reply as received.
                    responseData.setIsEnable(linkieCameraCommand.delivery.get_email_status.is_enable);
                    responseData.setReceiver(linkieCameraCommand.delivery.get_email_status.receiver);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getDeliveryEmailStatus(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(403);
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

    @Override
    public IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief(IOTRequest<GetDetectZoneBriefRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + LINKIE_URL);
            GetDetectZoneBriefRequest requestData = iotRequest.getData();
            LinkieCameraCommand.Storage.GetDetectZoneBrief getDetectZoneBrief = new LinkieCameraCommand.Storage.GetDetectZoneBrief();
            // Start time, end time and step are forwarded without checks. A null request body
            // causes an exception here, which the catch block turns into a response.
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
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    // An empty list gives an empty zone list. A missing list throws and is handled
                    // by the catch block.
                    for (LinkieCameraCommand.Storage.Zone zone : linkieCameraCommand.storage.get_detect_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // A null or empty alarm type counts as motion detection. Matching is
                        // case-insensitive. An unrecognised code still adds the zone but leaves
                        // its zone type unset.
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
                    // Zones keep the order in which the device returned them.
                    responseData.setVodZoneList(zones);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, responseData);
                } else {
                    if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return getDetectZoneBrief(iotRequest);
                            }
                        } else {
                            iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse.setErrorCode(403);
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
}
