package com.jaltatia.camera.linkie;

import helpers.RequestHelper;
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
import java.util.Map;

/**
 * Camera device that talks to LINKIE.fcgi on the camera's local web port. Every getter follows the
 * same steps: build a one-query command, send it with the device token, copy any cloud error,
 * otherwise parse the device reply. On a 403 it refreshes the token and retries at most once.
 */
public class LinkieCamera extends AbstractCamera {

    @Override
    public IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable(IOTRequest<GetSoundDetectEnableRequest> request) {
        // There is no try/catch here, so exceptions from sending or parsing reach the caller. The
        // getters further down turn them into responses through IOTUtils.handleException.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        // The command holds a single get_is_enable query in the sound-detect section, and the
        // reply is read back from the same section.
        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetIsEnable());
        LinkieCameraCommand mLinkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand mLinkieCommand = RequestHelper.createCommand(mLinkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectEnableResponse> response = null;
        Map<String, String> contentParams = new HashMap<>();
        // The command goes under the "content" key and the device token under "token". These are
        // the same key names the later getters fill by hand.
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                mLinkieCameraCommand, "content");

        // The cast expects sendRequest to return a TPDeviceResponse. Any other type throws
        // ClassCastException, which this method does not catch.
        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, mLinkieCommand);
        // A non-success status in the cloud part of the reply ends the call early. Its status is
        // copied, and the device reply is not parsed. When there is no cloud part, or it reports
        // SUCCESS, the device reply is parsed instead.
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responeJsonStr = returnResponse.getResponse();
            LinkieCameraCommand mRetLinkieCameraCommand = LinkieCameraUtils.getResponse(responeJsonStr);
            // A null parsed command passes null to checkError. The branch below reads
            // get_is_enable directly once checkError returns null, so a null result must mean the
            // section is present.
            response = LinkieCameraUtils.checkError(returnResponse,
                    mRetLinkieCameraCommand != null ? mRetLinkieCameraCommand.soundDetect.get_is_enable : null);
            if (response == null) {
                GetSoundDetectEnableResponse rsp = new GetSoundDetectEnableResponse();
                rsp.setState(mRetLinkieCameraCommand.soundDetect.get_is_enable.value);
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                // A 403 from the device is treated as an expired token. The token is refreshed and
                // the whole call runs once more. The retry flag is cleared before recursing, so
                // the second pass cannot recurse again, and a second 403 goes back to the caller.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                // If the refresh succeeds but the retry flag is already false, the 403 response
                // from checkError is returned as it is, without the FORBIDDEN status and message
                // set below.
                if (isRefreshTokenSuccess) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectEnable(request);
                    }
                } else {
                    // Only a failed refresh rewrites the response to FORBIDDEN with code 403 and
                    // this fixed message.
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity(IOTRequest<GetSoundDetectSensitivityRequest> request) {
        // Same flow as getSoundDetectEnable, but for the get_sensitivity query. Exceptions
        // propagate here as well.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetSensitivity());
        LinkieCameraCommand mLinkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand mLinkieCommand = RequestHelper.createCommand(mLinkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectSensitivityResponse> response = null;
        Map<String, String> contentParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                mLinkieCameraCommand, "content");

        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, mLinkieCommand);
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responeJsonStr = returnResponse.getResponse();
            LinkieCameraCommand mRetLinkieCameraCommand = LinkieCameraUtils.getResponse(responeJsonStr);
            response = LinkieCameraUtils.checkError(returnResponse,
                    mRetLinkieCameraCommand != null ? mRetLinkieCameraCommand.soundDetect.get_sensitivity : null);
            if (response == null) {
                GetSoundDetectSensitivityResponse rsp = new GetSoundDetectSensitivityResponse();
                // Sensitivity.fromValue turns the raw device value into the enum placed in the
                // response.
                rsp.setSensitivity(Sensitivity.fromValue(mRetLinkieCameraCommand.soundDetect.get_sensitivity.value));
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                // Same single retry after a refreshed token. The flag is cleared before the
                // recursive call so it cannot loop.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                if (isRefreshTokenSuccess) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectSensitivity(request);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold(IOTRequest<GetSoundDetectThresholdRequest> request) {
        // Same flow as getSoundDetectEnable, but for the get_threshold query. Exceptions propagate
        // here as well.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        final LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(new LinkieCameraCommand.SoundDetect.GetThreshold());
        LinkieCameraCommand mLinkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand mLinkieCommand = RequestHelper.createCommand(mLinkieCameraCommand);

        TPDeviceResponse returnResponse;
        IOTResponse<GetSoundDetectThresholdResponse> response = null;
        Map<String, String> contentParams = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, contentParams, "token",
                mLinkieCameraCommand, "content");

        returnResponse = (TPDeviceResponse) RequestHelper.sendRequest(contentParams, request, mLinkieCommand);
        if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                .getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(returnResponse, response);
        } else {
            // 解析返回数据
            String responeJsonStr = returnResponse.getResponse();
            LinkieCameraCommand mRetLinkieCameraCommand = LinkieCameraUtils.getResponse(responeJsonStr);
            response = LinkieCameraUtils.checkError(returnResponse,
                    mRetLinkieCameraCommand != null ? mRetLinkieCameraCommand.soundDetect.get_threshold : null);
            if (response == null) {
                GetSoundDetectThresholdResponse rsp = new GetSoundDetectThresholdResponse();
                // SoundThreshold.fromValue turns the raw device value into the enum placed in the
                // response.
                rsp.setThreshold(SoundThreshold.fromValue(mRetLinkieCameraCommand.soundDetect.get_threshold.value));
                response = request.clone(IOTResponseStatus.SUCCESS, rsp);
            } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                // Same single retry after a refreshed token, bounded by clearing the flag first.
                boolean isRefreshTokenSuccess = doRefreshToken(iotContext);
                if (isRefreshTokenSuccess) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getSoundDetectThreshold(request);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto(IOTRequest<GetSoundDetectThresholdRequest> request) {
        // Any exception in this method, including a failed cast or a missing section, becomes an
        // error response through IOTUtils.handleException.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto get_sound_threshold_auto = new LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto();
            LinkieCameraCommand.SoundDetect sound_detect = new LinkieCameraCommand.SoundDetect(get_sound_threshold_auto);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(sound_detect);

            // Here the LinkieCommand is built directly and the parameters are encoded by hand,
            // instead of through RequestHelper.
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            // The command is serialized to JSON and then Base64-encoded before it goes under
            // "content". The token is read from the device context on every call, so a retry after
            // a refresh sends whatever token is current at that point.
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse response = null;
            returnResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responeJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responeJsonStr);
                // The reply is read as the SMTP settings of the delivery section.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.delivery.get_SMTP : null);
                if (response == null) {
                    GetSmtpResponse rsp = new GetSmtpResponse();
                    rsp.setEnable(responseCommand.delivery.get_SMTP.enable);
                    rsp.setFrom(responseCommand.delivery.get_SMTP.from);
                    rsp.setTo(responseCommand.delivery.get_SMTP.to);
                    rsp.setMailHub(responseCommand.delivery.get_SMTP.mail_hub);
                    rsp.setEncrypt(responseCommand.delivery.get_SMTP.encrypt);
                    rsp.setInterval(responseCommand.delivery.get_SMTP.interval);
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode().intValue() == 403) {
                    // A 403 triggers one refresh and at most one repeat of this method, bounded by
                    // clearing the retry flag first.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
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
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetSystemStatusResponse> getSystemStatus(IOTRequest<GetSystemStatusRequest> request) {
        // Any exception here, including a null section in the reply, becomes an error response
        // through IOTUtils.handleException.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.System.GetSysStatus get_sys_status = new LinkieCameraCommand.System.GetSysStatus();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(get_sys_status);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(system);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            // Same encoding as the other getters: Base64 of the JSON command, sent together with
            // the current device token.
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetSystemStatusResponse> response = null;
            returnResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responeJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responeJsonStr);
                // Only the get_sys_status section is checked for an error. The sub-sections below
                // are each checked for null separately.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.system.get_sys_status : null);
                if (response == null) {
                    GetSystemStatusResponse rsp = new GetSystemStatusResponse();
                    // Each status part (LED, SD card, system, media, network) is optional. A
                    // missing part leaves the matching field of the response unset instead of
                    // failing the whole call.
                    LinkieCameraCommand.System.LedInfo led_info = responseCommand.system.get_sys_status.led_info;
                    if (led_info != null) {
                        GetSystemStatusResponse.LedInfo rspLedInfo = new GetSystemStatusResponse.LedInfo();
                        rspLedInfo.setStatus(led_info.status);
                        rsp.setLedInfo(rspLedInfo);
                    }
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
                    LinkieCameraCommand.System.SystemInfo sys_info = responseCommand.system.get_sys_status.sys_info;
                    if (sys_info != null) {
                        GetSystemStatusResponse.SystemInfo rspSystemInfo = new GetSystemStatusResponse.SystemInfo();
                        rspSystemInfo.setAlias(sys_info.alias);
                        rspSystemInfo.setDevid(sys_info.devid);
                        rspSystemInfo.setHwver(sys_info.hwver);
                        rspSystemInfo.setMac(sys_info.MAC);
                        rspSystemInfo.setModel(sys_info.model);
                        rspSystemInfo.setSwver(sys_info.swver);
                        rsp.setSystemInfo(rspSystemInfo);
                    }
                    LinkieCameraCommand.System.MediaInfo media_info = responseCommand.system.get_sys_status.media_info;
                    if (media_info != null) {
                        GetSystemStatusResponse.MediaInfo rspMediaInfo = new GetSystemStatusResponse.MediaInfo();
                        rspMediaInfo.setDayNight(media_info.day_night);
                        rspMediaInfo.setQuality(media_info.quality);
                        rspMediaInfo.setResolution(media_info.resolution);
                        rspMediaInfo.setRotate(media_info.rotate);
                        // last_event sits inside media_info and has its own null check, so media
                        // info can come back without a last event.
                        LinkieCameraCommand.System.LastEvent last_event = media_info.last_event;
                        if (last_event != null) {
                            GetSystemStatusResponse.MediaInfo.LastEvent rspLastEvent = new GetSystemStatusResponse.MediaInfo.LastEvent();
                            rspLastEvent.setTime(last_event.time);
                            rspLastEvent.setType(last_event.type);
                            rspMediaInfo.setLastEvent(rspLastEvent);
                        }
                        rsp.setMediaInfo(rspMediaInfo);
                    }
                    LinkieCameraCommand.System.NetworkInfo net_info = responseCommand.system.get_sys_status.net_info;
                    if (net_info != null) {
                        GetSystemStatusResponse.NetworkInfo rspNetworkInfo = new GetSystemStatusResponse.NetworkInfo();
                        rspNetworkInfo.setIp(net_info.IP);
                        rspNetworkInfo.setSignal(net_info.signal);
                        rspNetworkInfo.setSsid(net_info.SSID);
                        rspNetworkInfo.setType(net_info.type);
                        rsp.setNetworkInfo(rspNetworkInfo);
                    }
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    // Same single retry after a refreshed token. The whole status is requested
                    // again from scratch.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getSystemStatus(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> request) {
        // Any exception here becomes an error response through IOTUtils.handleException.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.DateTime.GetTimeZone get_time_zone = new LinkieCameraCommand.DateTime.GetTimeZone();
            LinkieCameraCommand.DateTime dateTime = new LinkieCameraCommand.DateTime(get_time_zone);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(dateTime);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            // Same encoding as the other getters: Base64 of the JSON command, sent together with
            // the current device token.
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetTimeZoneResponse> response = null;
            returnResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responeJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responeJsonStr);
                // Only the get_time_zone section is checked for an error. A null result means that
                // section is read directly below.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.dateTime.get_time_zone : null);
                if (response == null) {
                    GetTimeZoneResponse rsp = new GetTimeZoneResponse();
                    // area, source and timezone are copied exactly as the device sent them, with
                    // no conversion here.
                    rsp.setArea(responseCommand.dateTime.get_time_zone.area);
                    rsp.setSource(responseCommand.dateTime.get_time_zone.source);
                    rsp.setTimeZone(responseCommand.dateTime.get_time_zone.timezone);
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    // Same single retry after a refreshed token, bounded by clearing the flag
                    // first.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getTimeZone(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetSmtpTestResponse> getSmtpTest(IOTRequest<GetSmtpTestRequest> request) {
        // Any exception here becomes an error response through IOTUtils.handleException.
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Delivery.GetSmtpTest get_smtp_test = new LinkieCameraCommand.Delivery.GetSmtpTest();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(get_smtp_test);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cameraCommand);
            TPDeviceResponse returnResponse = null;
            String sendParams = null;
            Map<String, String> param = new HashMap<>();
            param.put("token", deviceContext.getDeviceToken());
            // Same encoding as the other getters: Base64 of the JSON command, sent together with
            // the current device token.
            param.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            sendParams = CommonCameraUtils.convertToStringForLocal(param);
            IOTResponse<GetSmtpTestResponse> response = null;
            returnResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, sendParams, linkieCommand)
                    .send();
            if (returnResponse.getCloudResponse() != null && returnResponse.getCloudResponse()
                    .getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(returnResponse.getCloudResponse().getErrorCode());
                response.setStatus(returnResponse.getCloudResponse().getStatus());
                response.setMsg(returnResponse.getCloudResponse().getMsg());
            } else {
                // 解析返回数据
                String responeJsonStr = returnResponse.getResponse();
                LinkieCameraCommand responseCommand = LinkieCameraUtils.getResponse(responeJsonStr);
                // Only the get_SMTP_test section is checked for an error. A null result means that
                // section is read directly below.
                response = LinkieCameraUtils.checkError(returnResponse,
                        responseCommand != null ? responseCommand.delivery.get_SMTP_test : null);
                if (response == null) {
                    GetSmtpTestResponse rsp = new GetSmtpTestResponse();
                    rsp.setFrom(responseCommand.delivery.get_SMTP_test.from);
                    rsp.setTo(responseCommand.delivery.get_SMTP_test.to);
                    rsp.setMailHub(responseCommand.delivery.get_SMTP_test.mail_hub);
                    // password_MD5 is passed to the response exactly as the device returned it. No
                    // hashing happens here.
                    rsp.setPasswordMd5(responseCommand.delivery.get_SMTP_test.password_MD5);
                    rsp.setEncrypt(responseCommand.delivery.get_SMTP_test.encrypt);
                    rsp.setInterval(responseCommand.delivery.get_SMTP_test.interval);
                    rsp.setTimeLiness(responseCommand.delivery.get_SMTP_test.timeliness);
                    // This is the status field inside the reply section, separate from the
                    // IOTResponse status set by clone below.
                    rsp.setStatus(responseCommand.delivery.get_SMTP_test.status);
                    response = request.clone(IOTResponseStatus.SUCCESS, rsp);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    // Same single retry after a refreshed token, bounded by clearing the flag
                    // first.
                    boolean isRefreshTokenSuccess = doRefreshToken(context);
                    if (isRefreshTokenSuccess) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getSmtpTest(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
}
