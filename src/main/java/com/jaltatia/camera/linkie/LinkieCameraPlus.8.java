package com.jaltatia.camera.linkie;

import request.RequestHelper;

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
import com.jaltatia.iot.devices.common.SetOsdRequest;
import com.jaltatia.iot.devices.common.SetOsdResponse;
import com.jaltatia.iot.devices.common.SetRebootRequest;
import com.jaltatia.iot.devices.common.SetRebootResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import java.util.HashMap;
import java.util.Locale;

/**
 * Camera driver that talks to the device locally over HTTPS. Every setter wraps its payload in a
 * LinkieCameraCommand, posts it to /LINKIE.fcgi, and maps the device's answer to an IOTResponse.
 * Every setter shares the same flow: a cloud error is passed through, checkError decides success,
 * and a 403 triggers one token refresh and one retry.
 */
public class LinkieCameraPlus extends AbstractCamera {

    @Override
    public IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity(IOTRequest<SetMotionDetectSensitivityRequest> iOTRequest) {
        checkRequired(iOTRequest);
        IOTContext iOTContext = iOTRequest.getIotContext();
        DeviceContext deviceContext = iOTContext.getDeviceContext();
        // The command goes straight to the camera's web port over HTTPS. The URL must be set
        // before sending, because the local request is sent to it.
        iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionDetectSensitivityRequest requestData = iOTRequest.getData();
        LinkieCameraCommand.MotionDetect.SetSensitivity sensitivity = new LinkieCameraCommand.MotionDetect.SetSensitivity();
        sensitivity.value = requestData.getSensitivity().getValue();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(sensitivity);
        LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
        LinkieCommand linkieCommand = RequestHelper.createLinkieCommand(command);
        HashMap<String, String> params = new HashMap<>();
        // The device expects the command under "content" and the session token under "token". The
        // other methods fill the same two keys by hand.
        DeviceHelper.putDeviceParams(deviceContext, params, "token", command, "content");
        TPDeviceResponse response = (TPDeviceResponse) RequestHelper.sendLocalRequest(params, iOTRequest, linkieCommand);
        IOTResponse<SetMotionDetectSensitivityResponse> iOTResponse;
        // A cloud-side failure is passed on as is, and the device payload is not parsed. A null
        // cloud response, or one with SUCCESS, falls through to the device result.
        if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iOTResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(response, iOTResponse);
        } else {
            // getResponse may return null, for example when there is no device payload. The null
            // is then passed on to checkError instead of a sub-result.
            LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
            // checkError returns null to signal success. Any non-null response is an error, and
            // only error code 403 gets further handling here.
            iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.motionDetect.set_sensitivity : null);
            if (iOTResponse == null) {
                SetMotionDetectSensitivityResponse data = new SetMotionDetectSensitivityResponse();
                iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
            } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                if (doRefreshToken(iOTContext)) {
                    // The retry flag is cleared before the recursive call, so one request is
                    // re-sent at most once after a token refresh. If the flag is already false,
                    // the 403 response from checkError is returned unchanged.
                    if (iOTRequest.isRetryAfterTokenExpired()) {
                        iOTRequest.setRetryAfterTokenExpired(false);
                        // The recursive call rebuilds the command and params, so it reads the
                        // device token again from the device context rather than reusing the map
                        // built above.
                        return setMotionDetectSensitivity(iOTRequest);
                    }
                } else {
                    // Reached only when the refresh itself fails. The device's own 403 is
                    // rewritten as FORBIDDEN so callers see one status for both a bad password and
                    // too many tokens.
                    RequestHelper.setErrorStatus(iOTResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return iOTResponse;
    }

    @Override
    public IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable(IOTRequest<SetMotionTrackingEnableRequest> iOTRequest) {
        IOTContext iOTContext = iOTRequest.getIotContext();
        DeviceContext deviceContext = iOTContext.getDeviceContext();
        iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionTrackingEnableRequest requestData = iOTRequest.getData();
        LinkieCameraCommand.MotionTracking.SetEnable enable = new LinkieCameraCommand.MotionTracking.SetEnable();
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
            } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                if (doRefreshToken(iOTContext)) {
                    if (iOTRequest.isRetryAfterTokenExpired()) {
                        iOTRequest.setRetryAfterTokenExpired(false);
                        // This is a single retry after a token refresh. It has the same flag rule
                        // as setMotionDetectSensitivity.
                        return setMotionTrackingEnable(iOTRequest);
                    }
                } else {
                    // Reached only when the token refresh fails. The response is turned into
                    // FORBIDDEN.
                    RequestHelper.setErrorStatus(iOTResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return iOTResponse;
    }

    @Override
    public IOTResponse<SetOsdResponse> setOsd(IOTRequest<SetOsdRequest> iOTRequest) {
        // Everything, including checkRequired and the send, is inside the try. Any exception is
        // converted into a response by handleException instead of being thrown.
        try {
            checkRequired(iOTRequest);
            SetOsdRequest requestData = iOTRequest.getData();
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.SetOsd osd = new LinkieCameraCommand.VideoControl.SetOsd();
            osd.osd_enable = requestData.getOsdEnable();
            osd.osd_info = requestData.getOsdInfo();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(osd);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The JSON of the command is Base64-encoded before it goes into the form parameters.
            // The same command object is also set as the LinkieCommand content.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            // convertToStringForLocal turns the token and content map into the request body for
            // the local client. The result is cast to TPDeviceResponse, as in every other setter.
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse<SetOsdResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                // The cloud error code, status and message are copied one by one. This matches
                // what DeviceHelper.copyResponseStatus is used for in the first two methods.
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.videoControl.set_osd : null);
                if (iOTResponse == null) {
                    SetOsdResponse data = new SetOsdResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode()!=null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // There is one retry after a successful refresh. The flag is cleared
                            // first, so a second 403 is returned as is.
                            return setOsd(iOTRequest);
                        }
                    } else {
                        // Status, code and message are set by hand when the token refresh fails.
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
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
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // The all-stop command carries no fields. Its presence inside Ptz is the whole
            // instruction.
            LinkieCameraCommand.Ptz.SetAllStop allStop = new LinkieCameraCommand.Ptz.SetAllStop();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(allStop);
            LinkieCameraCommand command = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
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
                } else if (iOTResponse.getErrorCode()!=null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // This is the same single-retry rule as the other setters.
                            return setPtzAllStop(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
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
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateRequest ptz = iOTRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinate coordinate = new LinkieCameraCommand.Ptz.SetCoordinate();
            coordinate.x = ptz.getX();
            coordinate.y = ptz.getY();
            // x, y and the travel time are copied as given, with no range check. The device
            // decides whether they are valid.
            coordinate.travel_milisecs = ptz.getTravelMilisecs();
            LinkieCameraCommand.Ptz ptz2 = new LinkieCameraCommand.Ptz(coordinate);
            LinkieCameraCommand command = new LinkieCameraCommand(ptz2);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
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
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // There is one retry after a successful token refresh.
                            return setPtzCoordinate(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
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
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateByOffsetRequest byOffsetRequest = iOTRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinateByOffset coordinateByOffset = new LinkieCameraCommand.Ptz.SetCoordinateByOffset();
            // These are offsets from the current position, not absolute coordinates. They are
            // passed through unchecked.
            coordinateByOffset.offset_x = byOffsetRequest.getOffsetX();
            coordinateByOffset.offset_y = byOffsetRequest.getOffsetY();
            coordinateByOffset.offset_travel_milisecs = byOffsetRequest.getOffsetTravelMilisecs();
            LinkieCameraCommand.Ptz ptz2 = new LinkieCameraCommand.Ptz(coordinateByOffset);
            LinkieCameraCommand command = new LinkieCameraCommand(ptz2);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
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
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // There is one retry after a successful token refresh.
                            return setPtzCoordinateByOffset(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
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
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            // The reboot command carries no fields.
            LinkieCameraCommand.System.SetReboot reboot = new LinkieCameraCommand.System.SetReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(reboot);
            LinkieCameraCommand command = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetRebootResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                // A reboot reply is treated like any other set. Success means checkError found no
                // error in set_reboot.
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.system.set_reboot : null);
                if (iOTResponse == null) {
                    SetRebootResponse data = new SetRebootResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // There is one retry after a successful token refresh. A retried
                            // reboot sends the command again.
                            return setReboot(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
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
        try {
            checkRequired(iOTRequest);
            IOTContext iOTContext = iOTRequest.getIotContext();
            DeviceContext deviceContext = iOTContext.getDeviceContext();
            iOTRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetRecordModeRequest recordModeRequest = iOTRequest.getData();
            LinkieCameraCommand.Storage.SetRecordMode recordMode = new LinkieCameraCommand.Storage.SetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(recordMode);
            LinkieCameraCommand command = new LinkieCameraCommand(storage);
            // The mode is sent in lower case. The lowercasing uses the default locale, so its
            // result follows that locale's case rules. A null value throws here, and the catch
            // below turns it into a response.
            command.storage.set_record_mode.value = recordModeRequest.getValue().toLowerCase(Locale.getDefault());
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap<String, String> cParams = new HashMap<>();
            cParams.put("token", deviceContext.getDeviceToken());
            cParams.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(iOTRequest, CommonCameraUtils.convertToStringForLocal(cParams), linkieCommand).send();
            IOTResponse<SetRecordModeResponse> iOTResponse;
            if (response.getCloudResponse() != null && response.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iOTResponse = new IOTResponse<>();
                iOTResponse.setErrorCode(response.getCloudResponse().getErrorCode());
                iOTResponse.setStatus(response.getCloudResponse().getStatus());
                iOTResponse.setMsg(response.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand result = LinkieCameraUtils.getResponse(response.getResponse());
                // The record-mode result is read from result.storage.set_record_mode, so it
                // matches the field set above.
                iOTResponse = LinkieCameraUtils.checkError(response, result != null ? result.storage.set_record_mode : null);
                if (iOTResponse == null) {
                    SetRecordModeResponse data = new SetRecordModeResponse();
                    iOTResponse = iOTRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iOTResponse.getErrorCode() != null && iOTResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iOTContext)) {
                        if (iOTRequest.isRetryAfterTokenExpired()) {
                            iOTRequest.setRetryAfterTokenExpired(false);
                            // There is one retry after a successful token refresh.
                            return setRecordMode(iOTRequest);
                        }
                    } else {
                        iOTResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iOTResponse.setErrorCode(403);
                        iOTResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iOTResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iOTRequest, e);
        }
    }
}
