package com.jaltatia.camera.linkie;

import requests.RequestHelper;

import app.device2.DeviceHelper;
import com.jaltatia.camera.common.api.CommonCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.linkie.api.LinkieCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCommand;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.AbstractCamera;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusResponse;
import com.jaltatia.iot.devices.common.GetSmtpResponse;
import com.jaltatia.iot.devices.common.GetSmtpTestRequest;
import com.jaltatia.iot.devices.common.GetSmtpTestResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import java.util.HashMap;

/**
 * Linkie device
 */
public class LinkieCameraPlus extends AbstractCamera {

    /**
     * Reads the SMTP test result from the camera over the local LINKIE.fcgi endpoint. A 403 gets
     * one token refresh and one retry. Any exception becomes an error response through
     * IOTUtils.handleException instead of propagating.
     */
    @Override
    public IOTResponse<GetSmtpTestResponse> getSmtpTest(IOTRequest<GetSmtpTestRequest> request) {
        IOTResponse response;

        try {
            checkRequired(request);

            IOTContext iotCxt = request.getIotContext();
            DeviceContext context = iotCxt.getDeviceContext();

            // The local URL has to be on the request before getClient is called, because the
            // client is built from this request.
            request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.GetSmtpTest smtpTestCmd = new LinkieCameraCommand.Delivery.GetSmtpTest();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpTestCmd);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);

            // The device gets two form fields: "token" holds the current device token and
            // "content" holds the Base64 of the command's JSON. The same command object also goes
            // on linkieCommand, so the encoded body and the typed command always match.
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            // A non-null cloud response that is not SUCCESS means the call failed before the
            // camera answered. Its error code, status and message are copied out as they are, and
            // the local body is not parsed. A null cloud response falls through to parsing.
            if (tpResponse.getCloudResponse() != null
                    && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            // checkError returns null only when the reply counts as successful. When the body did
            // not parse, returnCommand is null and checkError gets null for the section.
            response = LinkieCameraUtils.checkError(tpResponse,
                    returnCommand != null ? returnCommand.delivery.get_SMTP_test : null);
            if (response == null) {
                GetSmtpTestResponse smtpTestResponse = new GetSmtpTestResponse();
                smtpTestResponse.setFrom(returnCommand.delivery.get_SMTP_test.from);
                smtpTestResponse.setTo(returnCommand.delivery.get_SMTP_test.to);
                smtpTestResponse.setMailHub(returnCommand.delivery.get_SMTP_test.mail_hub);
                smtpTestResponse.setPasswordMd5(returnCommand.delivery.get_SMTP_test.password_MD5);
                smtpTestResponse.setEncrypt(returnCommand.delivery.get_SMTP_test.encrypt);
                smtpTestResponse.setInterval(returnCommand.delivery.get_SMTP_test.interval);
                smtpTestResponse.setTimeLiness(returnCommand.delivery.get_SMTP_test.timeliness);
                smtpTestResponse.setStatus(returnCommand.delivery.get_SMTP_test.status);

                response = request.clone(IOTResponseStatus.SUCCESS, smtpTestResponse);
            } else {
                // The error code is checked for null first because comparing a null Integer with
                // 403 would unbox it and throw.
                if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    // A 403 is taken to mean the device token has expired, so the token is
                    // refreshed through the shared context before anything else happens.
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        // Only one retry is allowed. The flag is cleared before the recursive
                        // call, so a second 403 cannot recurse again. If the refresh succeeds but
                        // the flag was already cleared, the 403 from checkError is returned
                        // unchanged.
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSmtpTest(request);
                        }
                    } else {
                        // The refresh failed, so the camera's error is replaced by a fixed
                        // FORBIDDEN/403 so callers can tell a credential problem apart.
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    /**
     * Reads whether sound detection is enabled. This method has no try/catch, so any exception
     * from sending or parsing reaches the caller instead of becoming an error response.
     */
    @Override
    public IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable(IOTRequest<GetSoundDetectEnableRequest> request) {
        IOTResponse response;

        checkRequired(request);

        IOTContext iotCxt = request.getIotContext();
        DeviceContext context = iotCxt.getDeviceContext();

        // The URL is set before sendLocal, which receives this request.
        request.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.SoundDetect.GetIsEnable getIsEnable = new LinkieCameraCommand.SoundDetect.GetIsEnable();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(getIsEnable);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.createCommand(command);

        HashMap params = new HashMap<>();
        // Adds the device token under "token" and the encoded command under "content".
        DeviceHelper.putDeviceParams(context, params, "token", command, "content");

        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, linkieCommand);

        // A failed cloud response short-circuits here. Its status is copied and the camera body is
        // never read.
        if (tpResponse.getCloudResponse() != null
                && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
            return response;
        }

        LinkieCameraCommand returnCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
        // Passing null when nothing parsed lets checkError decide the outcome for an empty reply.
        response = LinkieCameraUtils.checkError(tpResponse,
                returnCommand != null ? returnCommand.soundDetect.get_is_enable : null);
        if (response == null) {
            GetSoundDetectEnableResponse getSoundDetectEnableResponse = new GetSoundDetectEnableResponse();
            getSoundDetectEnableResponse.setState(returnCommand.soundDetect.get_is_enable.value);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectEnableResponse);
        } else {
            // Integer is null-checked before the 403 comparison to avoid an unboxing exception.
            if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    // One retry after a successful refresh. Clearing the flag first is what ends
                    // the recursion.
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectEnable(request);
                    }
                } else {
                    // The refresh did not succeed, so the response is rewritten as FORBIDDEN/403
                    // with a fixed message.
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads the sound-detection sensitivity. There is no try/catch, so exceptions reach the
     * caller.
     */
    @Override
    public IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity(IOTRequest<GetSoundDetectSensitivityRequest> request) {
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

        // A non-SUCCESS cloud status is returned as is, without parsing the camera reply.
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
            // The raw device value is converted through Sensitivity.fromValue rather than passed
            // through.
            Sensitivity sensitivity = Sensitivity.fromValue(returnCommand.soundDetect.get_sensitivity.value);
            getSoundDetectSensitivityResponse.setSensitivity(sensitivity);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectSensitivityResponse);
        } else {
            // Guarding against a null error code keeps the 403 comparison from unboxing null.
            if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    // At most one retry per request, because the flag is turned off before
                    // recursing.
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectSensitivity(request);
                    }
                } else {
                    // When the refresh fails, the caller gets FORBIDDEN/403 instead of the
                    // device's own error.
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }

        return response;
    }

    /**
     * Reads the sound-detection threshold. There is no try/catch, so exceptions reach the caller.
     */
    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold(IOTRequest<GetSoundDetectThresholdRequest> request) {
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
            // The raw device value is converted through SoundThreshold.fromValue.
            SoundThreshold soundThreshold = SoundThreshold.fromValue(returnCommand.soundDetect.get_threshold.value);
            getSoundDetectThresholdResponse.setThreshold(soundThreshold);

            response = request.clone(IOTResponseStatus.SUCCESS, getSoundDetectThresholdResponse);
        } else {
            // The null check precedes the 403 comparison to avoid unboxing null.
            if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                boolean flag = doRefreshToken(iotCxt);
                if (flag) {
                    // Only one retry, with the flag cleared before the recursive call.
                    if (request.isRetryAfterTokenExpired()) {
                        // retry once
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectThreshold(request);
                    }
                } else {
                    // A failed refresh replaces the error with FORBIDDEN/403.
                    RequestHelper.applyError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }

        return response;
    }

    /**
     * Any exception here becomes an error response through IOTUtils.handleException.
     */
    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto(IOTRequest<GetSoundDetectThresholdRequest> request) {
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

            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            // A cloud-level failure is copied field by field and returned before the body is
            // parsed.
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
                    returnCommand != null ? returnCommand.delivery.get_SMTP : null);
            if (response == null) {
                GetSmtpResponse smtpResponse = new GetSmtpResponse();
                smtpResponse.setEnable(returnCommand.delivery.get_SMTP.enable);
                smtpResponse.setFrom(returnCommand.delivery.get_SMTP.from);
                smtpResponse.setTo(returnCommand.delivery.get_SMTP.to);
                smtpResponse.setMailHub(returnCommand.delivery.get_SMTP.mail_hub);
                smtpResponse.setEncrypt(returnCommand.delivery.get_SMTP.encrypt);
                smtpResponse.setInterval(returnCommand.delivery.get_SMTP.interval);

                response = request.clone(IOTResponseStatus.SUCCESS, smtpResponse);
            } else {
                // Same token-expiry handling as the other getters: a null-safe 403 check, one
                // refresh and at most one retry.
                if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        // Clearing the flag before recursing limits this to one extra call.
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSoundThresholdAuto(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    /**
     * Reads system status. Every section in the reply is optional and mapped only when present.
     * Exceptions become an error response.
     */
    @Override
    public IOTResponse<GetSystemStatusResponse> getSystemStatus(IOTRequest<GetSystemStatusRequest> request) {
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

            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            // A non-SUCCESS cloud status is returned without reading the camera body.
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

            // The reply is successful at this point. Sections the camera left out stay unset on
            // the result instead of failing the whole call.
            if (response == null) {
                GetSystemStatusResponse statusResponse = new GetSystemStatusResponse();

                // A missing LED section simply leaves ledInfo unset.
                LinkieCameraCommand.System.LedInfo led_info = returnCommand.system.get_sys_status.led_info;
                if (led_info != null) {
                    GetSystemStatusResponse.LedInfo ledInfo = new GetSystemStatusResponse.LedInfo();
                    ledInfo.setStatus(led_info.status);
                    statusResponse.setLedInfo(ledInfo);
                }

                // SD card fields are copied one for one, and a missing section leaves sdcardInfo
                // unset.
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

                    // last_event is optional inside media_info. Without it, mediaInfo is still set
                    // but has no lastEvent.
                    LinkieCameraCommand.System.LastEvent last_event = media_info.last_event;
                    if (last_event != null) {
                        GetSystemStatusResponse.MediaInfo.LastEvent event = new GetSystemStatusResponse.MediaInfo.LastEvent();
                        event.setTime(last_event.time);
                        event.setType(last_event.type);

                        mediaInfo.setLastEvent(event);
                    }

                    statusResponse.setMediaInfo(mediaInfo);
                }

                // A missing network section leaves networkInfo unset.
                LinkieCameraCommand.System.NetworkInfo net_info = returnCommand.system.get_sys_status.net_info;
                if (net_info != null) {
                    GetSystemStatusResponse.NetworkInfo networkInfo = new GetSystemStatusResponse.NetworkInfo();
                    networkInfo.setIp(net_info.IP);
                    networkInfo.setSignal(net_info.signal);
                    networkInfo.setSsid(net_info.SSID);
                    networkInfo.setType(net_info.type);

                    statusResponse.setNetworkInfo(networkInfo);
                }

                response = request.clone(IOTResponseStatus.SUCCESS, statusResponse);
            } else {
                // The null check comes before the 403 comparison to avoid unboxing null.
                if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        // One retry after a successful refresh, with the flag cleared first so the
                        // recursion ends.
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getSystemStatus(request);
                        }
                    } else {
                        // A failed refresh replaces the error with FORBIDDEN/403.
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

    /**
     * Reads the time zone settings (area, source and zone). Exceptions become an error response.
     */
    @Override
    public IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> request) {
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

            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            // A cloud-level failure is returned before any parsing.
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
                timeZoneResponse.setArea(returnCommand.dateTime.get_time_zone.area);
                timeZoneResponse.setSource(returnCommand.dateTime.get_time_zone.source);
                timeZoneResponse.setTimeZone(returnCommand.dateTime.get_time_zone.timezone);

                response = request.clone(IOTResponseStatus.SUCCESS, timeZoneResponse);
            } else {
                // The null-safe 403 check leads to a token refresh.
                if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    boolean flag = doRefreshToken(iotCxt);
                    if (flag) {
                        // The flag is cleared before the recursive call, so there is at most one
                        // retry.
                        if (request.isRetryAfterTokenExpired()) {
                            // retry once
                            request.setRetryAfterTokenExpired(false);
                            return getTimeZone(request);
                        }
                    } else {
                        // The refresh failed, so the caller gets FORBIDDEN/403 with the fixed
                        // message.
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
        return response;
    }

}
