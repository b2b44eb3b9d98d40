package com.jaltatia.camera.linkie;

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
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateResponse;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Request;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Response;
import com.jaltatia.iot.devices.common.AutoRebootTime;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateRequest;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.iot.devices.common.SetAutoRebootRequest;
import com.jaltatia.iot.devices.common.SetAutoRebootResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

// Camera device commands sent over the local LINKIE interface: reading video quality and
// rotation, reading VOD occupancy, logging in, sending multiple commands, setting the alias,
// and auto reboot.
public class LinkieCameraPlus extends AbstractCamera {

    /**
     * Reads the camera's video quality through a LINKIE get_quality command and maps the raw value
     * with VideoQualityMode.fromValue. A 403 gets one token refresh and at most one retry. Any
     * exception is turned into a response by IOTUtils.handleException.
     */
    @Override
    public IOTResponse<GetVideoQualityResponse> getVideoQuality(IOTRequest<GetVideoQualityRequest> iotRequest) {
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();

            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The URL and the token below are read from the device context on every call. The
            // retry after a 403 therefore picks up whatever address and token doRefreshToken left
            // in that context.
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.VideoControl.GetQuality getQuality = new LinkieCameraCommand.VideoControl.GetQuality();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getQuality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The device reads the command from "content" as base64 of its JSON form, next to the
            // session token. linkieCommand wraps the same command object and is handed to the
            // client as well, so both must describe the same request.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            // A non-success cloud response takes precedence over the device payload. Its error
            // code, status and message are copied as they are, and no token refresh is tried on
            // this path.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError gets only the sub-result for this command, or null when the payload
                // did not parse. A null return means success.
                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse,
                    response != null ? response.videoControl.get_quality : null);
                if (iotResponse == null) {
                    GetVideoQualityResponse data = new GetVideoQualityResponse();
                    data.setVideoQualityMode(VideoQualityMode.fromValue(response.videoControl.get_quality.value));
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            // The flag is cleared before the recursive call. If the retried call
                            // gets a 403 again, it refreshes but does not recurse. In that case,
                            // and whenever the flag was already false, the original 403 response
                            // is returned unchanged.
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVideoQuality(iotRequest);
                        }
                    } else {
                        // This runs only when the token refresh fails. The 403 is then rewritten
                        // as FORBIDDEN with a fixed message, so callers can tell it apart from a
                        // 403 that was retried.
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

    /**
     * Reads the rotation state through get_rotate and returns the raw value. Cloud errors, 403
     * retry and exception handling work as in getVideoQuality.
     */
    @Override
    public IOTResponse<GetVideoRotationStateResponse> getVideoRotationState(IOTRequest<GetVideoRotationStateRequest> iotRequest) {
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

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    data.setRotationState(response.videoControl.get_rotate.value);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVideoRotationState(iotRequest);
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

    /**
     * Asks whether VOD is occupied for the caller's app id. Returns the device's occupied_state
     * and extra_msg as they are. Error and retry handling matches getVideoQuality.
     */
    @Override
    public IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState(IOTRequest<GetVodOccupiedStateRequest> iotRequest) {
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            GetVodOccupiedStateRequest requestData = iotRequest.getData();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCameraCommand.Storage.GetVodOccupiedState getVodOccupiedState = new LinkieCameraCommand.Storage.GetVodOccupiedState();
            // The app id is copied from the request unchanged and not checked here.
            getVodOccupiedState.appId = requestData.getAppId();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getVodOccupiedState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return getVodOccupiedState(iotRequest);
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

    /**
     * Logs in over /login.fcgi instead of LINKIE.fcgi. It stores the returned token and the HTTP
     * cookie in the device context and the per-user device cache. Unlike the other methods,
     * exceptions go through iotRequest.clone(e), and there is no 403 refresh because this is the
     * call that obtains the token.
     */
    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> iotRequest) {
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            DeviceContextImpl deviceContextImpl = (DeviceContextImpl) iotRequest.getIotContext().getDeviceContext();

            iotRequest.setLocalRequestUrl("https://" + deviceContextImpl.getIPAddress() + ":" + deviceContextImpl.getWebPort()
                + "/login.fcgi");

            LoginDeviceRequest loginDeviceRequest = iotRequest.getData();
            HashMap params = new HashMap<>();
            params.put("Username", loginDeviceRequest.getUsername());
            String password = loginDeviceRequest.getPassword();
            // A non-empty password is expected to be base64 already and is MD5-hashed in that
            // encoded form. An empty or null password falls back to the base64 of "admin", so both
            // paths hash a base64 string.
            params.put("Password", Utils.md5Hex(StringUtils.isEmpty(password) ? Utils.base64Encode("admin") : password));

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) CommonCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), null).send();
            IOTResponse ret;
            ret = CommonCameraUtils.checkError(tpDeviceResponse);
            if (ret == null) {
                LoginDeviceResponse data = CommonCameraUtils.parseToObject(tpDeviceResponse.getResponse(), LoginDeviceResponse.class);
                // The token comes from the parsed body and the cookie from the transport response.
                // Both must be set before the cache write and the notification below, which read
                // them back from the context.
                deviceContextImpl.setDeviceToken(data.getToken())
                    .setCookie(tpDeviceResponse.getCookie());
                // The context keeps the decoded password, so it holds plain text while the request
                // carried the MD5 of the encoded form. An empty password is stored as "admin",
                // which matches the fallback used when sending.
                if (StringUtils.isEmpty(loginDeviceRequest.getPassword())) {
                    deviceContextImpl.setPassword("admin");
                } else {
                    deviceContextImpl.setPassword(Utils.base64Decode(loginDeviceRequest.getPassword()));
                }
                // A successful login clears a token-overload flag set earlier and marks the
                // password as correct.
                deviceContextImpl.setDeviceTokenOverload(false);
                deviceContextImpl.setPasswordCorrect(true);
                // The context is put in the cache before listeners are told. Anyone reacting to
                // the notification then finds the updated context.
                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContextImpl);
                DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext())
                    .notifyDeviceInfoChanged(deviceContextImpl.getMacAddress(), deviceContextImpl.getPassword(),
                        deviceContextImpl.getDeviceToken(), deviceContextImpl.getCookie());
                ret = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                Integer errorCode = ret.getErrorCode();
                // Error code -1 from the login endpoint means the device has no free tokens. Only
                // the flag is set and cached, and the error response itself is returned unchanged.
                if (errorCode != null && errorCode.intValue() == -1) { //token overload
                    deviceContextImpl.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(iotRequest.getIotContext().getUserContext()).putDevice(deviceContextImpl);
                }
            }
            return ret;
        } catch (Exception e) {
            return iotRequest.clone(e);
        }
    }

    /**
     * Sends a LINKIE command built by the caller, which may carry several sub-commands. The whole
     * parsed response is returned. Cloud errors, 403 retry and exceptions are handled as in
     * getVideoQuality.
     */
    @Override
    public IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand(IOTRequest<SendMultiLinkieCommandRequest> iotRequest) {
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The request data must hold a LinkieCameraCommand. Any other type throws
            // ClassCastException here, and the catch below turns it into an error response.
            LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) iotRequest.getData().getLinkieCameraCommand();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
            IOTResponse iotResponse;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The response is checked as a whole with checkMultiError. No single sub-result is
                // passed, unlike in the single-command methods.
                iotResponse = LinkieCameraUtils.checkMultiError(tpDeviceResponse);
                if (iotResponse == null) {
                    SendMultiLinkieCommandResponse data = new SendMultiLinkieCommandResponse();
                    data.setLinkieCameraCommand(response);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return sendMultiLinkieCommand(iotRequest);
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

    /**
     * Sets the device alias from a value the caller has already base64-encoded. The success
     * response carries no data. Error and retry handling matches getVideoQuality.
     */
    @Override
    public IOTResponse<SetAliasBase64Response> setAliasBase64(IOTRequest<SetAliasBase64Request> iotRequest) {
        try {
            //convert IOTRequest to local request
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();

            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                + "/LINKIE.fcgi");

            SetAliasBase64Request requestData = iotRequest.getData();
            LinkieCameraCommand.System.SetAliasBase64 setAliasBase64 = new LinkieCameraCommand.System.SetAliasBase64();
            // The alias is passed on as given, with no encoding or length check here.
            setAliasBase64.value = requestData.getAliasBase64();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(setAliasBase64);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(system);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            HashMap params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    SetAliasBase64Response data = new SetAliasBase64Response();
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return setAliasBase64(iotRequest);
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

    /**
     * Sets auto reboot on or off and the daily reboot time. The response reports the values the
     * device sends back, not the ones requested. Error and retry handling matches getVideoQuality.
     */
    @Override
    public IOTResponse<SetAutoRebootResponse> setAutoReboot(IOTRequest<SetAutoRebootRequest> iotRequest) {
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
            // A request without an auto reboot time throws NullPointerException here, and it is
            // turned into an error response by the catch. Hour and minute are copied without range
            // checks.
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

            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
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
                    // These fields come from the device's reply to set_auto_reboot. If the device
                    // adjusts a value, the caller sees the adjusted one.
                    rebootTime.setHour(response.system.set_auto_reboot.auto_reboot_time.hour);
                    rebootTime.setMin(response.system.set_auto_reboot.auto_reboot_time.min);
                    data.setAutoRebootTime(rebootTime);
                    data.setAutoRebootEnable(response.system.set_auto_reboot.auto_reboot_enable);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, data);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
                    if (this.doRefreshToken(iotContext)) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false); //once only
                            return setAutoReboot(iotRequest);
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
