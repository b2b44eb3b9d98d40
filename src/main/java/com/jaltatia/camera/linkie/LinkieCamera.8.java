package com.jaltatia.camera.linkie;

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
import helpers.RequestHelper;
import app.device2.DeviceHelper;
import java.util.HashMap;
import java.util.Locale;

/**
 * Camera driver that sends each setting to the device's local LINKIE.fcgi endpoint. Every setter
 * wraps one sub-command in a LinkieCameraCommand and treats a null result from
 * LinkieCameraUtils.checkError as success. On a 403 error it refreshes the token and retries the
 * request once.
 */
public class LinkieCamera extends AbstractCamera {

    @Override
    public IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity(IOTRequest<SetMotionDetectSensitivityRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        // The URL is built from the device's IP address and web port on every call. A retried call
        // therefore targets whatever address the device context holds at that moment.
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionDetectSensitivityRequest request = iotRequest.getData();

        LinkieCameraCommand.MotionDetect.SetSensitivity setSensitivity = new LinkieCameraCommand.MotionDetect.SetSensitivity();
        setSensitivity.value = request.getSensitivity().getValue();
        LinkieCameraCommand.MotionDetect motionDetect = new LinkieCameraCommand.MotionDetect(setSensitivity);

        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);

        // The same command object is passed twice. It goes to sendLocalRequest as a LinkieCommand
        // and into the params map under "content", so the two must stay built from one instance.
        LinkieCommand remoteCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);

        HashMap paramsMap = new HashMap<>();
        // The device params are keyed "token" and "content". These keys are the ones the Linkie
        // local request carries, as the setters below that fill the map by hand show.
        DeviceHelper.putDeviceParams(deviceContext, paramsMap, "token", linkieCameraCommand, "content");

        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(paramsMap, iotRequest, remoteCommand);

        IOTResponse iotResponse;

        // A cloud-level failure takes priority. When the cloud status exists and is not SUCCESS,
        // its status is copied as-is and the device payload is never parsed.
        if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // When the body cannot be parsed into a command, checkError receives null in place of
            // the set_sensitivity result and decides the outcome from the raw device response
            // alone.
            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.set_sensitivity : null);
            // A null from checkError means the device accepted the setting. The success response
            // carries no data beyond the cloned request state.
            if (iotResponse == null) {
                SetMotionDetectSensitivityResponse response = new SetMotionDetectSensitivityResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                // Token rejected: refresh it and retry the request once
                if (doRefreshToken(iotContext)) {
                    // The retry flag is what limits this to one retry. It is cleared before the
                    // recursive call, so a second 403 falls through and returns the error.
                    // Clearing it after the call would recurse until the stack overflows.
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        return setMotionDetectSensitivity(iotRequest);
                    }
                } else {
                    RequestHelper.setErrorResponse(iotResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    @Override
    public IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable(IOTRequest<SetMotionTrackingEnableRequest> iotRequest) {
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetMotionTrackingEnableRequest request = iotRequest.getData();

        LinkieCameraCommand.MotionTracking.SetEnable setEnable = new LinkieCameraCommand.MotionTracking.SetEnable();
        setEnable.value = request.getEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(setEnable);

        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionTracking);

        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);

        HashMap paramsMap = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, paramsMap, "token", linkieCameraCommand, "content");

        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocalRequest(paramsMap, iotRequest, linkieCommand);
        IOTResponse iotResponse;
        if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionTracking.set_enable : null);
            if (iotResponse == null) {
                SetMotionTrackingEnableResponse response = new SetMotionTrackingEnableResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        return setMotionTrackingEnable(iotRequest);
                    }
                } else {
                    RequestHelper.setErrorResponse(iotResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    @Override
    public IOTResponse<SetOsdResponse> setOsd(IOTRequest<SetOsdRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            SetOsdRequest request = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.SetOsd setOsd = new LinkieCameraCommand.VideoControl.SetOsd();
            setOsd.osd_enable = request.getOsdEnable();
            setOsd.osd_info = request.getOsdInfo();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setOsd);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            // The token is read from the device context here, not cached. After doRefreshToken,
            // the recursive call therefore sends whatever token the context then holds.
            map.put("token", deviceContext.getDeviceToken());
            // The command is serialized to JSON and then Base64-encoded before it is placed under
            // "content". The outer map is serialized separately on the next line, so the command
            // JSON travels as an opaque encoded string.
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            // The client receives both the encoded string and the LinkieCommand. Both must
            // describe the same command.
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                // This copies the cloud response's error code, status and message field by field.
                // It does the same job as DeviceHelper.copyResponseStatus in the first two
                // setters.
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.videoControl.set_osd : null);
                if (iotResponse == null) {
                    SetOsdResponse response = new SetOsdResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // The flag is cleared before recursing, so at most one retry happens per
                        // request object.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setOsd(iotRequest);
                        }
                    } else {
                        // This overwrites checkError's response only when the refresh fails.
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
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
    public IOTResponse<SetPtzAllStopResponse> setPtzAllStop(IOTRequest<SetPtzAllStopRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Ptz.SetAllStop setAllStop = new LinkieCameraCommand.Ptz.SetAllStop();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setAllStop);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_all_stop : null);
                if (iotResponse == null) {
                    SetPtzAllStopResponse response = new SetPtzAllStopResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // There is one retry after a token refresh. A successful retry returns the
                        // recursive call's result directly.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzAllStop(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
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
    public IOTResponse<SetPtzCoordinateResponse> setPtzCoordinate(IOTRequest<SetPtzCoordinateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateRequest request = iotRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinate setCoordinate = new LinkieCameraCommand.Ptz.SetCoordinate();
            setCoordinate.x = request.getX();
            setCoordinate.y = request.getY();
            setCoordinate.travel_milisecs = request.getTravelMilisecs();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setCoordinate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_coordinate : null);
                if (iotResponse == null) {
                    SetPtzCoordinateResponse response = new SetPtzCoordinateResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // Clearing the flag before the call is what ends the recursion.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinate(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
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
    public IOTResponse<SetPtzCoordinateByOffsetResponse> setPtzCoordinateByOffset(IOTRequest<SetPtzCoordinateByOffsetRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetPtzCoordinateByOffsetRequest request = iotRequest.getData();
            LinkieCameraCommand.Ptz.SetCoordinateByOffset setCoordinateByOffset = new LinkieCameraCommand.Ptz.SetCoordinateByOffset();
            setCoordinateByOffset.offset_x = request.getOffsetX();
            setCoordinateByOffset.offset_y = request.getOffsetY();
            setCoordinateByOffset.offset_travel_milisecs = request.getOffsetTravelMilisecs();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(setCoordinateByOffset);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.ptz.set_coordinate_by_offset : null);
                if (iotResponse == null) {
                    SetPtzCoordinateByOffsetResponse response = new SetPtzCoordinateByOffsetResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // The request is retried once after a successful token refresh.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setPtzCoordinateByOffset(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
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
    public IOTResponse<SetRebootResponse> setReboot(IOTRequest<SetRebootRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.System.SetReboot setReboot = new LinkieCameraCommand.System.SetReboot();
            LinkieCameraCommand.System aSystem = new LinkieCameraCommand.System(setReboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(aSystem);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.system.set_reboot : null);
                if (iotResponse == null) {
                    SetRebootResponse response = new SetRebootResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // A retry re-sends the reboot command, which is guarded by the same
                        // one-shot flag as the other setters.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setReboot(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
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
    public IOTResponse<SetRecordModeResponse> setRecordMode(IOTRequest<SetRecordModeRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetRecordModeRequest request = iotRequest.getData();
            LinkieCameraCommand.Storage.SetRecordMode setRecordMode = new LinkieCameraCommand.Storage.SetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(setRecordMode);
            LinkieCameraCommand cmd = new LinkieCameraCommand(storage);
            // The mode is lowercased before sending, so "Always" is sent as "always". A null value
            // throws here, and the catch below turns that into an error response.
            cmd.storage.set_record_mode.value = request.getValue().toLowerCase(Locale.getDefault());
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(cmd);
            HashMap map = new HashMap();
            map.put("token", deviceContext.getDeviceToken());
            // This serializes cmd, whose record-mode value was assigned through
            // cmd.storage.set_record_mode on the line above.
            map.put("content", Utils.base64Encode(JsonUtils.toJson(cmd)));
            String jsonStr = CommonCameraUtils.convertToStringForLocal(map);

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, jsonStr, linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                        linkieCameraResponse != null ? linkieCameraResponse.storage.set_record_mode : null);
                if (iotResponse == null) {
                    SetRecordModeResponse response = new SetRecordModeResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, response);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        // The request is retried once after a token refresh, with the flag cleared
                        // first so the recursion ends.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setRecordMode(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

}
