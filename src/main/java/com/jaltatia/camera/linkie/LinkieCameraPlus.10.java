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
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdAutoRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateResponse;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.devices.common.SetTimeZoneResponse;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import java.util.HashMap;
import java.util.Locale;

/**
 * Camera driver that sends each setting as a single command to the device's /LINKIE.fcgi endpoint.
 * Every setter follows the same steps: send, check the cloud status, check the device reply, and
 * retry once after a token refresh on 403.
 */
public class LinkieCameraPlus extends AbstractCamera {
    @Override
    public IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity(IOTRequest<SetSoundDetectSensitivityRequest> iotRequest) {
        IOTResponse response;
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();
        // The local URL is set on the request before sending, and it is rebuilt from the context's
        // IP address and web port on every call, including the retry.
        iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectSensitivityRequest request = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetSensitivity set_sensitivity = new LinkieCameraCommand.SoundDetect.SetSensitivity();
        set_sensitivity.value = request.getSensitivity().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(set_sensitivity);
        LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.wrapCommand(command);
        HashMap parameter = new HashMap<>();
        // The token and the encoded command go into the map under "token" and "content", the same
        // keys the later methods fill by hand.
        DeviceHelper.putDeviceParams(context, parameter, "token", command, "content");
        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendRequest(parameter, iotRequest, linkieCommand);
        // A cloud response that is present and not SUCCESS ends the call here, and only its status
        // is passed on. With no cloud response, or a successful one, the device payload is parsed
        // below.
        if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpResponse, response);
        } else {
            LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            // If the reply cannot be parsed, checkError receives null instead of the section. A
            // null result from checkError means success, and any non-null result carries an error.
            response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_sensitivity : null);
            if (response == null) {
                SetSoundDetectSensitivityResponse sensitivityResponse = new SetSoundDetectSensitivityResponse();
                response = iotRequest.clone(IOTResponseStatus.SUCCESS, sensitivityResponse);
            } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                // A 403 from the device is handled by refreshing the token and resending the same
                // request. If the refresh succeeds but the retry flag is already false, the
                // original 403 response is returned unchanged.
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        // The flag is cleared before the recursive call, so the retry runs at most
                        // once. If the second attempt also gets 403, it sees the flag as false and
                        // returns that response instead of recursing again.
                        iotRequest.setRetryAfterTokenExpired(false);
                        // The retry sends the same sensitivity value again.
                        response = setSoundDetectSensitivity(iotRequest);
                    }
                } else {
                    // The refresh failed, so the device's 403 is rewritten as FORBIDDEN with a
                    // fixed message. The error code stays 403.
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold(IOTRequest<SetSoundDetectThresholdRequest> iotRequest) {
        IOTResponse response;
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext context = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectThresholdRequest request = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetThreshold set_threshold = new LinkieCameraCommand.SoundDetect.SetThreshold();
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
            // The threshold reply section is checked. On a 403 the same one-time retry as above
            // applies.
            response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_threshold : null);
            if (response == null) {
                SetSoundDetectThresholdResponse thresholdResponse = new SetSoundDetectThresholdResponse();
                response = iotRequest.clone(IOTResponseStatus.SUCCESS, thresholdResponse);
            } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                if (doRefreshToken(iotContext)) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        iotRequest.setRetryAfterTokenExpired(false);
                        // The retry sends the same threshold value again.
                        response = setSoundDetectThreshold(iotRequest);
                    }
                } else {
                    RequestHelper.setError(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto(IOTRequest<SetSoundDetectThresholdAutoRequest> iotRequest) {
        // Any exception here, including one from parsing or sending, becomes an error response
        // built by IOTUtils.handleException.
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            SetSoundDetectThresholdAutoRequest request = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto set_threshold_auto = new LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto();
            // The requested state is passed on as it is, with no conversion.
            set_threshold_auto.value = request.getState();
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(set_threshold_auto);
            LinkieCameraCommand command = new LinkieCameraCommand(soundDetect);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            // The token is read from the context each time the method runs, so a retry after
            // doRefreshToken builds a new map and reads it again.
            parameter.put("token", context.getDeviceToken());
            // The command is sent as JSON, Base64-encoded, under "content". It is also attached to
            // linkieCommand for the client.
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                // The cloud error code, status and message are copied one field at a time. In the
                // first two methods DeviceHelper.copyResponseStatus does this.
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The threshold_auto section of the reply is checked, not set_threshold. Success
                // is still reported with a SetSoundDetectThresholdResponse.
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.soundDetect.set_threshold_auto : null);
                if (response == null) {
                    SetSoundDetectThresholdResponse thresholdResponse = new SetSoundDetectThresholdResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, thresholdResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry sends the same auto state again.
                            response = setSoundThresholdAuto(iotRequest);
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
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iotRequest) {
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetTimeZoneRequest request = iotRequest.getData();
            LinkieCameraCommand.DateTime.SetTimeZone set_time_zone = new LinkieCameraCommand.DateTime.SetTimeZone();
            // Area, timezone and source are copied from the request without checks, so a null
            // field is passed on as null.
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
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // Only the set_time_zone part of the dateTime section decides whether the call
                // succeeded.
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.dateTime.set_time_zone : null);
                if (response == null) {
                    SetTimeZoneResponse timeZoneResponse = new SetTimeZoneResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, timeZoneResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry repeats the whole request with the same area, timezone and
                            // source.
                            response = setTimeZone(iotRequest);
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
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetVideoQualityResponse> setVideoQuality(IOTRequest<SetVideoQualityRequest> iotRequest) {
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetVideoQualityRequest request = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetQuality set_quality = new LinkieCameraCommand.VideoControl.SetQuality();
            // The mode's value is lower-cased with the default locale before it is sent.
            set_quality.value = request.getVideoQualityMode().getValue().toLowerCase(Locale.getDefault());
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(set_quality);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The video quality result is read from the videoControl section of the reply.
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.videoControl.set_quality : null);
                if (response == null) {
                    SetVideoQualityResponse setVideoQualityResponse = new SetVideoQualityResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoQualityResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry sends the same quality value again.
                            response = setVideoQuality(iotRequest);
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
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> iotRequest) {
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            SetVideoRotationStateRequest request = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetRotate set_rotate = new LinkieCameraCommand.VideoControl.SetRotate();
            // The rotation state is passed on as it is.
            set_rotate.value = request.getRotationState();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(set_rotate);
            LinkieCameraCommand command = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // The rotation result is read from videoControl.set_rotate.
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.videoControl.set_rotate : null);
                if (response == null) {
                    SetVideoRotationStateResponse setVideoRotationStateResponse = new SetVideoRotationStateResponse();
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoRotationStateResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry sends the same rotation state again.
                            response = setVideoRotationState(iotRequest);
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
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest) {
        try {
            IOTResponse response;
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext context = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + context.getIPAddress() + ":" + context.getWebPort() + "/LINKIE.fcgi");
            UpdateFwRequest request = iotRequest.getData();
            LinkieCameraCommand.Update.SetDownloadFirmware set_download_firmware = new LinkieCameraCommand.Update.SetDownloadFirmware();
            // The device is given the firmware URL and downloads the image itself. The response
            // only reports the expected flash and reboot durations.
            set_download_firmware.url = request.getFwUrl();
            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(set_download_firmware);
            LinkieCameraCommand command = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(command);
            HashMap parameter = new HashMap<>();
            parameter.put("token", context.getDeviceToken());
            parameter.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(parameter), linkieCommand).send();
            if (tpResponse.getCloudResponse() != null && tpResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpResponse.getCloudResponse().getStatus());
                response.setMsg(tpResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // On failure the download_firmware section decides the error, and no timing is
                // returned.
                response = LinkieCameraUtils.checkError(tpResponse, cameraCommand != null ? cameraCommand.update.set_download_firmware : null);
                if (response == null) {
                    UpdateFwResponse updateFwResponse = new UpdateFwResponse();
                    // Reaching this line means checkError returned null, and the flash and reboot
                    // times are read from the device's own reply. The caller gets these two
                    // numbers along with SUCCESS.
                    updateFwResponse.setFlashSecond(cameraCommand.update.set_download_firmware.flash_sec);
                    updateFwResponse.setRebootSecond(cameraCommand.update.set_download_firmware.reboot_sec);
                    response = iotRequest.clone(IOTResponseStatus.SUCCESS, updateFwResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry resends the same firmware URL.
                            response = updateFw(iotRequest);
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
            return IOTUtils.handleException(iotRequest, e);
        }
    }
}
