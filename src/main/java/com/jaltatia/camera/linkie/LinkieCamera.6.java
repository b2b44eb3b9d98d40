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
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LinkieCamera extends AbstractCamera {

    @Override
    public IOTResponse<GetVideoQualityResponse> getVideoQuality(IOTRequest<GetVideoQualityRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            //设置 cmd
            LinkieCameraCommand.VideoControl.GetQuality get_quality = new LinkieCameraCommand.VideoControl.GetQuality();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(get_quality);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVideoQualityResponse> response = new IOTResponse<GetVideoQualityResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<GetVideoQualityResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.videoControl.get_quality : null);
            if (error == null) {
                GetVideoQualityResponse res = new GetVideoQualityResponse();
                res.setVideoQualityMode(VideoQualityMode.fromValue(recvLinkieCameraCommand.videoControl.get_quality.value));
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVideoQuality(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetVideoRotationStateResponse> getVideoRotationState(IOTRequest<GetVideoRotationStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            //设置 cmd
            LinkieCameraCommand.VideoControl.GetRotate get_rotate = new LinkieCameraCommand.VideoControl.GetRotate();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(get_rotate);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();

            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVideoRotationStateResponse> response = new IOTResponse<GetVideoRotationStateResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<GetVideoRotationStateResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.videoControl.get_rotate : null);
            if (error == null) {
                GetVideoRotationStateResponse res = new GetVideoRotationStateResponse();
                res.setRotationState(recvLinkieCameraCommand.videoControl.get_rotate.value);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVideoRotationState(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState(IOTRequest<GetVodOccupiedStateRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            GetVodOccupiedStateRequest req = request.getData();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCameraCommand.Storage.GetVodOccupiedState getVodOccupiedState = new LinkieCameraCommand.Storage.GetVodOccupiedState();
            getVodOccupiedState.appId = req.getAppId();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getVodOccupiedState);

            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<GetVodOccupiedStateResponse> response = new IOTResponse<GetVodOccupiedStateResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<GetVodOccupiedStateResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.storage.get_vod_occupied_state : null);
            if (error == null) {
                GetVodOccupiedStateResponse res = new GetVodOccupiedStateResponse();
                res.setExtraMsg(recvLinkieCameraCommand.storage.get_vod_occupied_state.extra_msg);
                res.setOccupiedState(recvLinkieCameraCommand.storage.get_vod_occupied_state.occupied_state);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getVodOccupiedState(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> request) {
        try {
            checkRequired(request);
            DeviceContextImpl deviceContext = (DeviceContextImpl) request.getIotContext().getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/login.fcgi";
            request.setLocalRequestUrl(url);
            LoginDeviceRequest loginRequest = request.getData();
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("Username", loginRequest.getUsername());
            String password = loginRequest.getPassword();
            if (StringUtils.isEmpty(password)) {
                password = Utils.base64Encode("admin");
            }
            uriParams.put("Password", password);
            TPDeviceResponse httpResponse = (TPDeviceResponse) CommonCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), null).send();
            IOTResponse response = CommonCameraUtils.checkError(httpResponse);
            if (response == null) {
                LoginDeviceResponse loginResponse = CommonCameraUtils.parseToObject(httpResponse.getResponse(), LoginDeviceResponse.class);
                deviceContext.setDeviceToken(loginResponse.getToken()).setCookie(httpResponse.getCookie());
                if (StringUtils.isEmpty(loginRequest.getPassword())) {
                    deviceContext.setPassword("admin");
                } else {
                    deviceContext.setPassword(Utils.base64Decode(loginRequest.getPassword()));
                }
                deviceContext.setDeviceTokenOverload(false);
                deviceContext.setPasswordCorrect(true);
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(deviceContext);
                DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext())
                        .notifyDeviceInfoChanged(deviceContext.getMacAddress(), deviceContext.getPassword(),
                                deviceContext.getDeviceToken(), deviceContext.getCookie());
                response = request.clone(IOTResponseStatus.SUCCESS, loginResponse);
            } else {
                Integer errorCode = response.getErrorCode();
                if (errorCode != null && errorCode.intValue() == -1) {
                    deviceContext.setDeviceTokenOverload(true);
                    DeviceCacheManagerImpl.getInstance(request.getIotContext().getUserContext()).putDevice(deviceContext);
                }
            }
            return response;
        } catch (Exception e) {
            return request.clone(e);
        }
    }

    @Override
    public IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand(IOTRequest<SendMultiLinkieCommandRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) request.getData().getLinkieCameraCommand();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SendMultiLinkieCommandResponse> response = new IOTResponse<SendMultiLinkieCommandResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }
            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<SendMultiLinkieCommandResponse> error = LinkieCameraUtils.checkMultiError(deviceResponse);
            if (error == null) {
                SendMultiLinkieCommandResponse res = new SendMultiLinkieCommandResponse();
                res.setLinkieCameraCommand(recvLinkieCameraCommand);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return sendMultiLinkieCommand(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetAliasBase64Response> setAliasBase64(IOTRequest<SetAliasBase64Request> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            SetAliasBase64Request req = request.getData();
            LinkieCameraCommand.System.SetAliasBase64 set_alias_base64 = new LinkieCameraCommand.System.SetAliasBase64();
            set_alias_base64.value = req.getAliasBase64();
            LinkieCameraCommand.System diagnose = new LinkieCameraCommand.System(set_alias_base64);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(diagnose);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SetAliasBase64Response> response = new IOTResponse<SetAliasBase64Response>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<SetAliasBase64Response> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.system.set_alias_base64 : null);
            if (error == null) {
                SetAliasBase64Response res = new SetAliasBase64Response();
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setAliasBase64(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<SetAutoRebootResponse> setAutoReboot(IOTRequest<SetAutoRebootRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            SetAutoRebootRequest req = request.getData();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);

            LinkieCameraCommand.System.SetAutoReboot set_auto_reboot = new LinkieCameraCommand.System.SetAutoReboot();
            set_auto_reboot.auto_reboot_enable = req.getAutoRebootEnable();
            LinkieCameraCommand.System.AutoRebootTime auto_reboot_time = new LinkieCameraCommand.System.AutoRebootTime();
            auto_reboot_time.hour = req.getAutoRebootTime().getHour();
            auto_reboot_time.min = req.getAutoRebootTime().getMin();
            set_auto_reboot.auto_reboot_time = auto_reboot_time;
            LinkieCameraCommand.System diagnose = new LinkieCameraCommand.System(set_auto_reboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(diagnose);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            Map<String, String> uriParams = new HashMap<String, String>();
            uriParams.put("token", deviceContext.getDeviceToken());
            uriParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(uriParams), linkieCommand).send();
            if (deviceResponse.getCloudResponse() != null &&
                    deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                IOTResponse<SetAutoRebootResponse> response = new IOTResponse<SetAutoRebootResponse>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
                return response;
            }

            LinkieCameraCommand recvLinkieCameraCommand = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            IOTResponse<SetAutoRebootResponse> error = LinkieCameraUtils.checkError(deviceResponse, recvLinkieCameraCommand != null ? recvLinkieCameraCommand.system.set_auto_reboot : null);
            if (error == null) {
                SetAutoRebootResponse res = new SetAutoRebootResponse();
                AutoRebootTime autoRebootTime = new AutoRebootTime();
                autoRebootTime.setHour(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_time.hour);
                autoRebootTime.setMin(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_time.min);
                res.setAutoRebootTime(autoRebootTime);
                res.setAutoRebootEnable(recvLinkieCameraCommand.system.set_auto_reboot.auto_reboot_enable);
                return request.clone(IOTResponseStatus.SUCCESS, res);
            } else {
                if (error.getErrorCode() != null && error.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(context);
                    if (isRefresh) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setAutoReboot(request);
                        }
                    } else {
                        error.setStatus(IOTResponseStatus.FORBIDDEN);
                        error.setErrorCode(403);
                        error.setMsg("Password incorrect or device token overload!");
                    }
                }
                return error;
            }
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
}
