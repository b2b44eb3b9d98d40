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
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusResponse;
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
import java.util.function.Function;

/**
 * Camera driver that talks to the device's LINKIE.fcgi endpoint over plain HTTP. Every setter
 * follows one pattern: build a nested LinkieCameraCommand, send it with the device token, then map
 * the reply. On a 403 it refreshes the token and retries at most once.
 */
public class LinkieCamera extends AbstractCamera {
    private static final String REQUEST_PREFIX = "http://";
    private static final String REQUEST_SUFFIX = "/LINKIE.fcgi";
    /**
     * Error code that starts the token refresh. It is compared against the IOTResponse error code
     * produced by checkError, not against a status read here.
     */
    private static final int HTTP_FORBIDDEN = 403;

    /**
     * Sends the patrol settings x, y, token and value. On success it returns enable, token and
     * value as the device reported them, not as they were sent. Any exception, including one from
     * checkRequired, becomes a response through IOTUtils.handleException.
     */
    @Override
    public IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol(IOTRequest<SetBuildInPatrolRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            // Stored on the request before sending so the client built below can read it. A retry
            // recomputes it from the context.
            request.setLocalRequestUrl(requestUrl);

            SetBuildInPatrolRequest clientRequest = request.getData();

            LinkieCameraCommand.Ptz.SetBuildInPatrol setBuildInPatrol = new LinkieCameraCommand.Ptz.SetBuildInPatrol();
            setBuildInPatrol.x = clientRequest.getX();
            setBuildInPatrol.y = clientRequest.getY();
            setBuildInPatrol.token = clientRequest.getToken();
            setBuildInPatrol.value = clientRequest.getValue();

            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setBuildInPatrol);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            // Raw HashMap whose two values are strings. "content" is the command serialized to
            // JSON and then passed through Utils.encode, before the map is flattened into one
            // string.
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            // The flattened params and a LinkieCommand wrapping the same command both go to the
            // client. send() is cast because its result is not typed as TPDeviceResponse here.
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            // The lambda is applied at once to the reply. A return inside it becomes the method's
            // result, which lets the 403 branch hand back a fresh recursive call.
            return ((Function<TPDeviceResponse, IOTResponse<SetBuildInPatrolResponse>>) response -> {
                IOTResponse result1;
                // A cloud response that is present and not SUCCESS takes priority. Its code,
                // status and message are copied, and the device payload is never parsed, so no
                // token refresh happens on this path.
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    result1 = new IOTResponse<>();
                    result1.setErrorCode(response.getCloudResponse().getErrorCode());
                    result1.setStatus(response.getCloudResponse().getStatus());
                    result1.setMsg(response.getCloudResponse().getMsg());
                    return result1;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                // checkError gets null when the payload could not be parsed. The field reads below
                // assume that a null from checkError means cameraCommand and set_build_in_patrol
                // are both present.
                result1 = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.ptz.set_build_in_patrol : null);
                if (result1 == null) {
                    SetBuildInPatrolResponse setBuildInPatrol1 = new SetBuildInPatrolResponse();
                    setBuildInPatrol1.setEnable(cameraCommand.ptz.set_build_in_patrol.enable);
                    setBuildInPatrol1.setToken(cameraCommand.ptz.set_build_in_patrol.token);
                    setBuildInPatrol1.setValue(cameraCommand.ptz.set_build_in_patrol.value);

                    result1 = request.clone(IOTResponseStatus.SUCCESS, setBuildInPatrol1);
                } else if (result1.getErrorCode() != null && result1.getErrorCode() == HTTP_FORBIDDEN) {
                    // The flag is cleared before recursing, so a second 403 comes back as an error
                    // instead of looping. If the refresh succeeds but the flag is already false,
                    // the checkError result is returned unchanged.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // The recursive call rebuilds the URL and params from the context, so
                            // the token is read again after doRefreshToken.
                            return setBuildInPatrol(request);
                        }
                    } else {
                        // A failed refresh reports FORBIDDEN with a fixed message, replacing
                        // whatever message checkError produced.
                        result1.setStatus(IOTResponseStatus.FORBIDDEN);
                        result1.setErrorCode(HTTP_FORBIDDEN);
                        result1.setMsg("Password incorrect or device token overload!");
                    }
                }
                return result1;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Same flow as setBuildInPatrol but with no try/catch. Exceptions from checkRequired, sending
     * or parsing therefore reach the caller instead of IOTUtils.handleException. The success
     * response carries no fields.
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
        // The request's state goes to the device unchanged as the command value.
        setCryDetectEnable.value = clientRequest.getState();

        LinkieCameraCommand.CryingDetect cryingDetect = new LinkieCameraCommand.CryingDetect(setCryDetectEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap params = new HashMap<>();
        // Puts the device token under "token" and the command under "content", the same keys the
        // other setters fill in directly.
        DeviceHelper.putDeviceParams(context, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, linkieCommand);
        return ((Function<TPDeviceResponse, IOTResponse<SetCryDetectEnableResponse>>) response -> {
            IOTResponse result;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                result = new IOTResponse<>();
                // Copies code, status and message from the cloud response, as the other setters do
                // field by field.
                DeviceHelper.copyResponseStatus(response, result);
                return result;
            }

            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.cryingDetect.set_cry_detect_enable : null);
            if (result == null) {
                SetCryDetectEnableResponse setCryDetectEnableResponse = new SetCryDetectEnableResponse();
                result = request.clone(IOTResponseStatus.SUCCESS, setCryDetectEnableResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                // Same single-retry rule as setBuildInPatrol.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setCryDetectEnable(request);
                    }
                } else {
                    RequestHelper.setError(result, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
            return result;
        }).apply(tpDeviceResponse);
    }

    /**
     * Sends the day/night mode. Exceptions are handled as in setBuildInPatrol, and the success
     * response carries no fields.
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

            LinkieCameraCommand.DayNight.SetMode setMode = new LinkieCameraCommand.DayNight.SetMode();

            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(setMode);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(dayNight);

            // With no request data, set_mode.value keeps whatever SetMode starts with. Otherwise
            // the mode's value string is lowercased with the default locale before it is sent.
            if (clientRequest != null) {
                linkieCameraCommand.dayNight.set_mode.value = clientRequest.getDayNightMode().getValue().toLowerCase(Locale.getDefault());
            }

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetDayNightModeResponse>>) response -> {
                IOTResponse result1;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    result1 = new IOTResponse<>();
                    result1.setErrorCode(response.getCloudResponse().getErrorCode());
                    result1.setStatus(response.getCloudResponse().getStatus());
                    result1.setMsg(response.getCloudResponse().getMsg());
                    return result1;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                result1 = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.dayNight.set_mode : null);
                if (result1 == null) {
                    SetDayNightModeResponse setDayNightModeResponse = new SetDayNightModeResponse();

                    result1 = request.clone(IOTResponseStatus.SUCCESS, setDayNightModeResponse);
                } else if (result1.getErrorCode() != null && result1.getErrorCode() == HTTP_FORBIDDEN) {
                    // Same single-retry rule as setBuildInPatrol.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setDayNightMode(request);
                        }
                    } else {
                        result1.setStatus(IOTResponseStatus.FORBIDDEN);
                        result1.setErrorCode(HTTP_FORBIDDEN);
                        result1.setMsg("Password incorrect or device token overload!");
                    }
                }
                return result1;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the enable flag and receiver for delivery e-mail. Exceptions, the cloud check and the
     * 403 retry all behave as in setBuildInPatrol.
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
            setEmailStatus.is_enable = clientRequest.getIsEnable();
            setEmailStatus.receiver = clientRequest.getReceiver();

            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setEmailStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetDeliveryEmailStatusResponse>>) response -> {
                IOTResponse result1;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    result1 = new IOTResponse<>();
                    result1.setErrorCode(response.getCloudResponse().getErrorCode());
                    result1.setStatus(response.getCloudResponse().getStatus());
                    result1.setMsg(response.getCloudResponse().getMsg());
                    return result1;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                result1 = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.delivery.set_email_status : null);
                if (result1 == null) {
                    GetDeliveryEmailStatusResponse deliveryEmailStatusResponse = new GetDeliveryEmailStatusResponse();

                    result1 = request.clone(IOTResponseStatus.SUCCESS, deliveryEmailStatusResponse);
                } else if (result1.getErrorCode() != null && result1.getErrorCode() != null && result1.getErrorCode() == HTTP_FORBIDDEN) {
                    // Same single-retry rule as setBuildInPatrol.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setDeliveryEmailStatus(request);
                        }
                    } else {
                        result1.setStatus(IOTResponseStatus.FORBIDDEN);
                        result1.setErrorCode(HTTP_FORBIDDEN);
                        result1.setMsg("Password incorrect or device token overload!");
                    }
                }
                return result1;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads no request data. The cancel command goes out with only what SetDownloadCancel holds by
     * default. The device's reply supplies reboot and reboot_sec for the response.
     */
    @Override
    public IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            LinkieCameraCommand.Update.SetDownloadCancel setDownloadCancel = new LinkieCameraCommand.Update.SetDownloadCancel();

            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(setDownloadCancel);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetDownloadCancelResponse>>) response -> {
                IOTResponse result1;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    result1 = new IOTResponse<>();
                    result1.setErrorCode(response.getCloudResponse().getErrorCode());
                    result1.setStatus(response.getCloudResponse().getStatus());
                    result1.setMsg(response.getCloudResponse().getMsg());
                    return result1;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                result1 = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.update.set_download_cancel : null);
                if (result1 == null) {
                    SetDownloadCancelResponse setDownloadCancelResponse = new SetDownloadCancelResponse();
                    // As in setBuildInPatrol, this relies on a null from checkError meaning
                    // set_download_cancel was parsed.
                    setDownloadCancelResponse.setReboot(cameraCommand.update.set_download_cancel.reboot);
                    setDownloadCancelResponse.setRebootSecond(cameraCommand.update.set_download_cancel.reboot_sec);

                    result1 = request.clone(IOTResponseStatus.SUCCESS, setDownloadCancelResponse);
                } else if (result1.getErrorCode() != null && result1.getErrorCode() == HTTP_FORBIDDEN) {
                    // Same single-retry rule as setBuildInPatrol.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setDownCancel(request);
                        }
                    } else {
                        result1.setStatus(IOTResponseStatus.FORBIDDEN);
                        result1.setErrorCode(HTTP_FORBIDDEN);
                        result1.setMsg("Password incorrect or device token overload!");
                    }
                }
                return result1;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Switches the status LED. The device takes the strings "on" and "off", not the numeric enable
     * flag.
     */
    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();

            String requestUrl = REQUEST_PREFIX + context.getIPAddress() + ":" + context.getWebPort() + REQUEST_SUFFIX;
            request.setLocalRequestUrl(requestUrl);

            SetLedRequest clientRequest = request.getData();

            LinkieCameraCommand.LED.SetState setState = new LinkieCameraCommand.LED.SetState();

            LinkieCameraCommand.LED led = new LinkieCameraCommand.LED(setState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);

            // Only an enable of exactly 1 sends "on". A value of 0 or any other number sends
            // "off".
            if (clientRequest.getEnable() == 1) {
                linkieCameraCommand.led.set_state.value = "on";
            } else {
                linkieCameraCommand.led.set_state.value = "off";
            }

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", context.getDeviceToken());
            params.put("content", Utils.encode(JsonUtils.toJson(linkieCameraCommand)));
            String result = CommonCameraUtils.convertToStringForLocal(params);
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, result, linkieCommand).send();
            return ((Function<TPDeviceResponse, IOTResponse<SetLedResponse>>) response -> {
                IOTResponse result1;
                if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                    result1 = new IOTResponse<>();
                    result1.setErrorCode(response.getCloudResponse().getErrorCode());
                    result1.setStatus(response.getCloudResponse().getStatus());
                    result1.setMsg(response.getCloudResponse().getMsg());
                    return result1;
                }

                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
                result1 = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.led.set_state : null);
                if (result1 == null) {
                    SetLedResponse setLedResponse = new SetLedResponse();
                    result1 = request.clone(IOTResponseStatus.SUCCESS, setLedResponse);
                } else if (result1.getErrorCode() != null && result1.getErrorCode() == HTTP_FORBIDDEN) {
                    // Same single-retry rule as setBuildInPatrol.
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setLed(request);
                        }
                    } else {
                        result1.setStatus(IOTResponseStatus.FORBIDDEN);
                        result1.setErrorCode(HTTP_FORBIDDEN);
                        result1.setMsg("Password incorrect or device token overload!");
                    }
                }
                return result1;
            }).apply(tpDeviceResponse);
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the motion detection regions as the request's region array, unchanged. As in
     * setCryDetectEnable, there is no try/catch, so exceptions reach the caller.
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
        setDetectRegion.value = clientRequest.getRegionArray();

        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(setDetectRegion);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap params = new HashMap<>();
        DeviceHelper.putDeviceParams(context, params, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, linkieCommand);
        return ((Function<TPDeviceResponse, IOTResponse<SetMotionDetectAreaResponse>>) response -> {
            IOTResponse result;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                result = new IOTResponse<>();
                DeviceHelper.copyResponseStatus(response, result);
                return result;
            }

            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.motionDetect.set_sensitivity : null);
            if (result == null) {
                SetMotionDetectAreaResponse setMotionDetectAreaResponse = new SetMotionDetectAreaResponse();
                result = request.clone(IOTResponseStatus.SUCCESS, setMotionDetectAreaResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                // Same single-retry rule as setBuildInPatrol.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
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
     * Sends the motion detection state unchanged as the command value. The flow, including
     * exceptions reaching the caller, matches setCryDetectEnable.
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
            result = LinkieCameraUtils.checkError(response, cameraCommand != null ? cameraCommand.motionDetect.set_is_enable : null);
            if (result == null) {
                SetMotionDetectEnableResponse setMotionDetectEnableResponse = new SetMotionDetectEnableResponse();
                result = request.clone(IOTResponseStatus.SUCCESS, setMotionDetectEnableResponse);
            } else if (result.getErrorCode() != null && result.getErrorCode() == HTTP_FORBIDDEN) {
                // Same single-retry rule as setBuildInPatrol.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setMotionDetectEnable(request);
                    }
                } else {
                    RequestHelper.setError(result, IOTResponseStatus.FORBIDDEN, HTTP_FORBIDDEN, "Password incorrect or device token overload!");
                }
            }
            return result;
        }).apply(tpDeviceResponse);
    }
}
