package com.jaltatia.camera.linkie;

import app.device2.DeviceHelper;

import requests.RequestHelper;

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
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.iot.devices.common.SetDownloadCancelResponse;
import com.jaltatia.iot.devices.common.SetLedRequest;
import com.jaltatia.iot.devices.common.SetLedResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import java.util.HashMap;
import java.util.Locale;

/**
 * Camera that sends each setting as a nested command to the device's LINKIE.fcgi endpoint over
 * HTTPS. Every setter follows the same order: build the command, send it with the device token,
 * return cloud failures as they are, check the device reply, and retry once after a 403 token
 * refresh.
 */
public class LinkieCameraPlus extends AbstractCamera {

    /**
     * Sends the built-in patrol settings (x, y, token, value) and returns the enable, token and
     * value that the device reports back.
     */
    @Override
    public IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol(IOTRequest<SetBuildInPatrolRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            // The URL is rebuilt from the device's IP address and web port on every call and set
            // on the request before the client is created from it.
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetBuildInPatrolRequest data = request.getData();

            LinkieCameraCommand.Ptz.SetBuildInPatrol set_build_in_patrol = new LinkieCameraCommand.Ptz.SetBuildInPatrol();
            set_build_in_patrol.x = data.getX();
            set_build_in_patrol.y = data.getY();
            set_build_in_patrol.token = data.getToken();
            set_build_in_patrol.value = data.getValue();
            // The command nests as LinkieCameraCommand > Ptz > SetBuildInPatrol. The reply is read
            // back through the same path, ptz.set_build_in_patrol.
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(set_build_in_patrol);
            LinkieCameraCommand target = new LinkieCameraCommand(ptz);
            LinkieCommand command = new LinkieCommand();
            command.setContent(target);
            /**
             * set params to request
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // content is the Base64 of the JSON of target, not of the LinkieCommand wrapper. For
            // example, a JSON body "{}" travels as "e30=".
            String content = Utils.base64Encode(JsonUtils.toJson(target));
            params.put("content", content);

            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
            IOTResponse res;
            // error occur in cloud
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                // A failed cloud response is returned before the device payload is parsed, with
                // its status, code and message copied over. A null cloud response skips this and
                // goes on to the device reply.
                res = new IOTResponse<>();
                res.setErrorCode(response.getCloudResponse().getErrorCode());
                res.setStatus(response.getCloudResponse().getStatus());
                res.setMsg(response.getCloudResponse().getMsg());
                return res;
            }
            LinkieCameraCommand.Ptz.SetBuildInPatrol responseData = null;
            LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
            if (responseTarget != null) {
                responseData = responseTarget.ptz.set_build_in_patrol;
            }
            // A null from checkError means the device reported success. Only then is the success
            // response cloned from the request with the result attached.
            res = LinkieCameraUtils.checkError(response, responseData);
            if (res == null) {
                SetBuildInPatrolResponse result = new SetBuildInPatrolResponse();
                // These fields come from the device reply, not from the request, so they show what
                // the device accepted.
                result.setEnable(responseTarget.ptz.set_build_in_patrol.enable);
                result.setToken(responseTarget.ptz.set_build_in_patrol.token);
                result.setValue(responseTarget.ptz.set_build_in_patrol.value);
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
                // On a 403 the device token is refreshed once. The request is replayed only if the
                // refresh worked and the retry flag is still set. The flag is cleared before the
                // recursive call, so a second 403 in the replay returns its error instead of
                // looping.
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setBuildInPatrol(request);
                    }
                } else {
                    // Refresh failed: the device error is replaced with FORBIDDEN, code 403 and a
                    // fixed message. If the refresh worked but the retry flag was already cleared,
                    // the original 403 response is returned unchanged.
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(403);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            // Any exception from building, sending or parsing becomes a response here instead of
            // reaching the caller.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the cry-detection state and returns an empty success result.
     */
    @Override
    public IOTResponse<SetCryDetectEnableResponse> setCryDetectEnable(IOTRequest<SetCryDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetCryDetectEnableRequest data = request.getData();

        LinkieCameraCommand.CryingDetect.SetCryDetectEnable set_cry_detect_enable = new LinkieCameraCommand.CryingDetect.SetCryDetectEnable();
        set_cry_detect_enable.value = data.getState();
        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(set_cry_detect_enable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);
        /**
         * set params to request
         */
        HashMap<String, String> params = new HashMap<>();
        // Uses the same "token" and "content" key names as the setters that fill params by hand.
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);
        IOTResponse res;
        // error occur in cloud
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            res = new IOTResponse<>();
            // Copies the cloud status, code and message into the new response, as the other
            // setters do inline.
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
            res = request.clone(IOTResponseStatus.SUCCESS, result);
        } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setCryDetectEnable(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
            }
        }
        return res;
    }
    /**
     * Sends the day/night mode and returns an empty success result.
     */
    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetDayNightModeRequest data = request.getData();

            LinkieCameraCommand.DayNight.SetMode set_mode = new LinkieCameraCommand.DayNight.SetMode();
            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(set_mode);
            LinkieCameraCommand target = new LinkieCameraCommand(dayNight);
            // With null data, set_mode is sent as constructed, without a mode taken from the
            // request.
            if (data != null) {
                // The mode name is lower-cased with the default locale before it is sent.
                target.dayNight.set_mode.value = data.getDayNightMode().getValue().toLowerCase(Locale.getDefault());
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

            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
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
            } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDayNightMode(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(403);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    /**
     * Sends the e-mail delivery switch and receiver and returns an empty success result.
     */
    @Override
    public IOTResponse<SetDeliveryEmailStatusResponse> setDeliveryEmailStatus(IOTRequest<SetDeliveryEmailStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetDeliveryEmailStatusRequest data = request.getData();

            LinkieCameraCommand.Delivery.SetEmailStatus setEmailStatus = new LinkieCameraCommand.Delivery.SetEmailStatus();
            // is_enable and receiver are passed through as given. Nothing here checks them.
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

            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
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
            } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDeliveryEmailStatus(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(403);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    /**
     * Cancels a download on the device and reports whether, and after how many seconds, it will
     * reboot.
     */
    @Override
    public IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            // Cancelling takes no input. The request data is never read, and the command carries a
            // SetDownloadCancel with no fields set.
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

            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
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
                // reboot and reboot_sec come from the device's reply to the cancel.
                result.setReboot(responseTarget.update.set_download_cancel.reboot);
                result.setRebootSecond(responseTarget.update.set_download_cancel.reboot_sec);
                res = request.clone(IOTResponseStatus.SUCCESS, result);
            } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setDownCancel(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(403);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    /**
     * Switches the LED on or off and returns an empty success result.
     */
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetLedRequest data = request.getData();

            LinkieCameraCommand.LED.SetState set_state = new LinkieCameraCommand.LED.SetState();
            LinkieCameraCommand.LED led = new LinkieCameraCommand.LED(set_state);
            LinkieCameraCommand target = new LinkieCameraCommand(led);
            // Only an enable of exactly 1 turns the LED on. 0 or any other number sends "off". A
            // null enable throws here and ends in the catch below.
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

            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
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
            } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
                boolean isSuc = doRefreshToken(context);
                if (isSuc) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setLed(request);
                    }
                } else {
                    res.setStatus(IOTResponseStatus.FORBIDDEN);
                    res.setErrorCode(403);
                    res.setMsg("Password incorrect or device token overload!");
                }
            }
            return res;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
    /**
     * Sends the motion-detection region array and returns an empty success result.
     */
    @Override
    public IOTResponse<SetMotionDetectAreaResponse> setMotionDetectArea(IOTRequest<SetMotionDetectAreaRequest> request) {
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetMotionDetectAreaRequest data = request.getData();

        LinkieCameraCommand.MotionDetect.SetDetectRegion set_detect_region = new LinkieCameraCommand.MotionDetect.SetDetectRegion();
        // The region array from the request is sent unchanged.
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
        LinkieCameraCommand.MotionDetect.SetSensitivity responseData = null;
        LinkieCameraCommand responseTarget = LinkieCameraUtils.getResponse(response.getResponse());
        if (responseTarget != null) {
            responseData = responseTarget.motionDetect.set_sensitivity;
        }
        res = LinkieCameraUtils.checkError(response, responseData);
        if (res == null) {
            SetMotionDetectAreaResponse result = new SetMotionDetectAreaResponse();
            res = request.clone(IOTResponseStatus.SUCCESS, result);
        } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setMotionDetectArea(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
            }
        }
        return res;
    }
    /**
     * Sends the motion-detection on/off state and returns an empty success result.
     */
    @Override
    public IOTResponse<SetMotionDetectEnableResponse> setMotionDetectEnable(IOTRequest<SetMotionDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetMotionDetectEnableRequest data = request.getData();

        LinkieCameraCommand.MotionDetect.SetIsEnable set_is_enable = new LinkieCameraCommand.MotionDetect.SetIsEnable();
        // The state from the request is sent unchanged. The reply is read back from
        // motionDetect.set_is_enable.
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
        } else if (res.getErrorCode() != null && res.getErrorCode() == 403) {
            boolean isSuc = doRefreshToken(context);
            if (isSuc) {
                if (request.isRetryAfterTokenExpired()) {
                    request.setRetryAfterTokenExpired(false);
                    return setMotionDetectEnable(request);
                }
            } else {
                RequestHelper.setFailure(res, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
            }
        }
        return res;
    }
}
