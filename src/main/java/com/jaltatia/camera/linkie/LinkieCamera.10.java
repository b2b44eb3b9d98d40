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
 * Camera that drives each setting by posting a LinkieCameraCommand to the device's /LINKIE.fcgi
 * endpoint. Each setter reads the device reply, retries once after a token refresh on 403, and
 * passes any non-success cloud status back to the caller.
 */
public class LinkieCamera extends AbstractCamera {
    @Override
    public IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity(IOTRequest<SetSoundDetectSensitivityRequest> iotRequest) {
        // Unlike the setters from setSoundThresholdAuto on, this method has no try block.
        // Exceptions from sending or parsing reach the caller instead of IOTUtils.handleException.
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        // The local URL is rebuilt on every call from the device's current IP address and web
        // port. A changed address in the device context therefore applies to the next request,
        // including a retry.
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectSensitivityRequest setSoundDetectSensitivityRequest = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetSensitivity setSensitivity = new LinkieCameraCommand.SoundDetect.SetSensitivity();
        setSensitivity.value = setSoundDetectSensitivityRequest.getSensitivity().getValue();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setSensitivity);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
        LinkieCommand linkieCommand = RequestHelper.toLinkieCommand(linkieCameraCommand);
        // putDeviceParams receives the key names "token" and "content". The later setters fill the
        // same two keys themselves.
        HashMap map = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, map, "token", linkieCameraCommand, "content");
        // The cast assumes send returns a TPDeviceResponse; any other type throws
        // ClassCastException here.
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(map, iotRequest, linkieCommand);
        // A null cloud response counts as success, so the device payload is parsed. Any other
        // cloud status skips parsing, and only the status is copied out below.
        if (tpDeviceResponse.getCloudResponse() == null || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
            IOTResponse iotResponse;
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            // If the payload cannot be parsed, checkError receives null instead of the reply
            // section. A parsed payload is assumed to carry a soundDetect section.
            IOTResponse iotResponse3 = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.soundDetect.set_sensitivity : null);
            if (iotResponse3 == null) {
                SetSoundDetectSensitivityResponse setSoundSensitivityResponse = new SetSoundDetectSensitivityResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundSensitivityResponse);
            } else {
                // The error code is boxed, so the null check must come first; calling intValue on
                // a null code would throw.
                if (iotResponse3.getErrorCode() != null && iotResponse3.getErrorCode().intValue() == 403) {
                    // Token rejected: refresh it and retry the request once
                    if (doRefreshToken(iotContext)) {
                        // The flag is cleared before the recursive call, so a second 403 falls
                        // through and is returned. If the refresh succeeds but the flag is already
                        // false, the original 403 response is returned unchanged.
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            // The retry runs the whole method again, rebuilding the URL and
                            // parameter map from the device context. The device token is read
                            // again rather than reused.
                            return setSoundDetectSensitivity(iotRequest);
                        }
                    } else {
                        // Only a failed refresh turns the 403 into FORBIDDEN with this message. A
                        // successful refresh with no retry left keeps the status and code that
                        // checkError produced.
                        RequestHelper.setError(iotResponse3, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                    }
                }
                iotResponse = iotResponse3;
            }
            return iotResponse;
        }
        // For a non-success cloud status, no device payload is read. Only the status fields are
        // copied into a fresh response.
        IOTResponse iotResponse2 = new IOTResponse<>();
        DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse2);
        return iotResponse2;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold(IOTRequest<SetSoundDetectThresholdRequest> iotRequest) {
        // Like setSoundDetectSensitivity, this has no try block, so exceptions propagate to the
        // caller. The 403 handling matches the other setters.
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        SetSoundDetectThresholdRequest setSoundDetectThresholdRequest = iotRequest.getData();
        LinkieCameraCommand.SoundDetect.SetThreshold setThreshold = new LinkieCameraCommand.SoundDetect.SetThreshold();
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
            // The same null rule as the sensitivity setter applies, here for the set_threshold
            // section.
            IOTResponse iotResponse3 = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.soundDetect.set_threshold : null);
            if (iotResponse3 == null) {
                SetSoundDetectThresholdResponse setSoundThresholdResponse = new SetSoundDetectThresholdResponse();
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundThresholdResponse);
            } else {
                if (iotResponse3.getErrorCode() != null && iotResponse3.getErrorCode().intValue() == 403) {
                    // Token rejected: refresh it and retry the request once
                    if (doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            return setSoundDetectThreshold(iotRequest);
                        }
                    } else {
                        RequestHelper.setError(iotResponse3, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                    }
                }
                iotResponse = iotResponse3;
            }
            return iotResponse;
        }
        IOTResponse iotResponse2 = new IOTResponse<>();
        DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse2);
        return iotResponse2;
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto(IOTRequest<SetSoundDetectThresholdAutoRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            SetSoundDetectThresholdAutoRequest setSoundDetectThresholdAutoRequest = iotRequest.getData();
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto soundDetect_set_threshold_auto = new LinkieCameraCommand.SoundDetect.SetSoundThresholdAuto();
            soundDetect_set_threshold_auto.value = setSoundDetectThresholdAutoRequest.getState();
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(soundDetect_set_threshold_auto);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            // The parameters are built by hand here: the token comes from the device context, and
            // "content" is the command as base64 of its JSON. convertToStringForLocal then
            // flattens the map for the local client.
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // Here checkError is given the set_threshold_auto section, or null when the
                // payload cannot be parsed.
                IOTResponse iotResponse3 = LinkieCameraUtils.checkError(resp, response != null ? response.soundDetect.set_threshold_auto : null);
                if (iotResponse3 == null) {
                    SetSoundDetectThresholdResponse setSoundThresholdResponse = new SetSoundDetectThresholdResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setSoundThresholdResponse);
                } else {
                    if (iotResponse3.getErrorCode() != null && iotResponse3.getErrorCode().intValue() == 403) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setSoundThresholdAuto(iotRequest);
                            }
                        } else {
                            iotResponse3.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse3.setErrorCode(403);
                            iotResponse3.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    iotResponse = iotResponse3;
                }
                return iotResponse;
            }
            // This is reached only when the cloud response is non-null and not SUCCESS, so its
            // code, status and message can be read without a null check.
            iotResponse = new IOTResponse<>();
            iotResponse.setErrorCode(resp.getCloudResponse().getErrorCode());
            iotResponse.setStatus(resp.getCloudResponse().getStatus());
            iotResponse.setMsg(resp.getCloudResponse().getMsg());
            return iotResponse;
        } catch (Exception e) {
            // Every exception in the block, including a failed cast or a missing reply section,
            // becomes a response through IOTUtils.handleException instead of propagating.
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    @Override
    public IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetTimeZoneRequest setTimeZoneRequest = iotRequest.getData();
            LinkieCameraCommand.DateTime.SetTimeZone setTimeZone = new LinkieCameraCommand.DateTime.SetTimeZone();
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
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // If the payload cannot be parsed, checkError receives null. A parsed payload is
                // assumed to carry a dateTime section.
                IOTResponse iotResponse2 = LinkieCameraUtils.checkError(resp, response != null ? response.dateTime.set_time_zone : null);
                if (iotResponse2 == null) {
                    SetTimeZoneResponse setTimeZoneResponse = new SetTimeZoneResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setTimeZoneResponse);
                } else {
                    if (iotResponse2.getErrorCode() != null && iotResponse2.getErrorCode().intValue() == 403) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setTimeZone(iotRequest);
                            }
                        } else {
                            iotResponse2.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse2.setErrorCode(403);
                            iotResponse2.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    iotResponse = iotResponse2;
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

    @Override
    public IOTResponse<SetVideoQualityResponse> setVideoQuality(IOTRequest<SetVideoQualityRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetVideoQualityRequest setVideoQualityRequest = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetQuality setQuality = new LinkieCameraCommand.VideoControl.SetQuality();
            // The mode value is lowercased with the JVM default locale, so the string sent follows
            // that locale's case rules.
            setQuality.value = setVideoQualityRequest.getVideoQualityMode().getValue().toLowerCase(Locale.getDefault());
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setQuality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // A parsed payload is assumed to carry a videoControl section. Otherwise
                // checkError receives null.
                IOTResponse iotResponse2 = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.set_quality : null);
                if (iotResponse2 == null) {
                    SetVideoQualityResponse setVideoQualityResponse = new SetVideoQualityResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoQualityResponse);
                } else {
                    if (iotResponse2.getErrorCode() != null && iotResponse2.getErrorCode().intValue() == 403) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setVideoQuality(iotRequest);
                            }
                        } else {
                            iotResponse2.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse2.setErrorCode(403);
                            iotResponse2.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    iotResponse = iotResponse2;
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

    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            SetVideoRotationStateRequest setVideoRotationStateRequest = iotRequest.getData();
            LinkieCameraCommand.VideoControl.SetRotate setRotate = new LinkieCameraCommand.VideoControl.SetRotate();
            setRotate.value = setVideoRotationStateRequest.getRotationState();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(setRotate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // This uses the same videoControl section as setVideoQuality, but checks the
                // set_rotate entry.
                IOTResponse iotResponse2 = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.set_rotate : null);
                if (iotResponse2 == null) {
                    SetVideoRotationStateResponse setVideoRotationStateResponse = new SetVideoRotationStateResponse();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, setVideoRotationStateResponse);
                } else {
                    if (iotResponse2.getErrorCode() != null && iotResponse2.getErrorCode().intValue() == 403) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return setVideoRotationState(iotRequest);
                            }
                        } else {
                            iotResponse2.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse2.setErrorCode(403);
                            iotResponse2.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    iotResponse = iotResponse2;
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

    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest) {
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            UpdateFwRequest updateFwRequest = iotRequest.getData();
            LinkieCameraCommand.Update.SetDownloadFirmware setDownloadFirmware = new LinkieCameraCommand.Update.SetDownloadFirmware();
            setDownloadFirmware.url = updateFwRequest.getFwUrl();
            LinkieCameraCommand.Update update = new LinkieCameraCommand.Update(setDownloadFirmware);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap map = new HashMap<>();
            map.put("token", deviceContext.getDeviceToken());
            map.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(map), linkieCommand).send();
            IOTResponse iotResponse;
            if (resp.getCloudResponse() == null || resp.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                // If the payload cannot be parsed, checkError receives null. The success branch
                // below then reads the same section directly.
                IOTResponse iotResponse2 = LinkieCameraUtils.checkError(resp, response != null ? response.update.set_download_firmware : null);
                if (iotResponse2 == null) {
                    UpdateFwResponse updateFwResponse = new UpdateFwResponse();
                    // On success, the reply's flash and reboot seconds go to the caller. If that
                    // section is absent, the exception raised is caught below and handled by
                    // IOTUtils.handleException.
                    updateFwResponse.setFlashSecond(response.update.set_download_firmware.flash_sec);
                    updateFwResponse.setRebootSecond(response.update.set_download_firmware.reboot_sec);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, updateFwResponse);
                } else {
                    if (iotResponse2.getErrorCode() != null && iotResponse2.getErrorCode().intValue() == 403) {
                        // Token rejected: refresh it and retry the request once
                        if (doRefreshToken(iotContext)) {
                            if (iotRequest.isRetryAfterTokenExpired()) {
                                iotRequest.setRetryAfterTokenExpired(false);
                                return updateFw(iotRequest);
                            }
                        } else {
                            iotResponse2.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse2.setErrorCode(403);
                            iotResponse2.setMsg("Password incorrect or device token overload!");
                        }
                    }
                    iotResponse = iotResponse2;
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
}
