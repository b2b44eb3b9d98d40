package com.jaltatia.camera.linkie;

import requests.RequestHelper;

import app.device2.DeviceHelper;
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
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.SpeakConnectionStatus;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.impl.ZoneType;
import com.jaltatia.iot.devices.common.AutoRebootTime;
import com.jaltatia.iot.devices.common.GetAutoRebootRequest;
import com.jaltatia.iot.devices.common.GetAutoRebootResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LinkieCamera extends AbstractCamera {

    private static final String LINKIE_URL = "/LINKIE.fcgi";

    public LinkieCamera(MessageBroker messageBroker) {
        super(messageBroker);
    }

    private boolean doRefreshToken(IOTContext iotContext) {
        DeviceContextImpl deviceContext = (DeviceContextImpl) iotContext.getDeviceContext();
        LoginDeviceRequest loginDeviceRequest = new LoginDeviceRequest();
        loginDeviceRequest.setUsername(deviceContext.getUsername());
        String encodedPassword = Utils.base64Encode(deviceContext.getPassword());
        loginDeviceRequest.setPassword(encodedPassword);
        IOTRequest<LoginDeviceRequest> loginDeviceRequestIotRequest
                = new IOTRequest<>(iotContext, loginDeviceRequest);
        IOTResponse<LoginDeviceResponse> loginDeviceResponseIOTResponse = loginDevice(loginDeviceRequestIotRequest);
        if(loginDeviceResponseIOTResponse.getErrorCode() != null) {
            if(loginDeviceResponseIOTResponse.getErrorCode() == 1011 || loginDeviceResponseIOTResponse.getErrorCode() == 1003) {
                // mark the cached password of this device as incorrect
                DeviceContextImpl targetDeviceContext = new DeviceContextImpl();
                targetDeviceContext.setMacAddress(deviceContext.getMacAddress());
                targetDeviceContext.setPasswordCorrect(false);
                DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).putDevice(targetDeviceContext);

                // retry once with the default 'admin' password
                if(deviceContext.getPassword() != null && !"admin".equalsIgnoreCase(deviceContext.getPassword())) {
                    deviceContext.setPassword("admin");
                    return doRefreshToken(iotContext);
                }

                return false;
            } else if(loginDeviceResponseIOTResponse.getErrorCode() == -1) {
                return false;
            } else {
                DeviceContext updatedDeviceContext = loginDeviceRequestIotRequest.getIotContext().getDeviceContext();
                deviceContext.setDeviceToken(updatedDeviceContext.getDeviceToken());
                deviceContext.setCookie(updatedDeviceContext.getCookie());
                return true;
            }
        }
        DeviceContext updatedDeviceContext = loginDeviceRequestIotRequest.getIotContext().getDeviceContext();
        deviceContext.setDeviceToken(updatedDeviceContext.getDeviceToken());
        deviceContext.setCookie(updatedDeviceContext.getCookie());
        return true;
    }

    @Override
    public IOTResponse<GetAutoRebootResponse> getAutoReboot(IOTRequest<GetAutoRebootRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            LinkieCameraCommand.System.GetAutoReboot getAutoReboot = new LinkieCameraCommand.System.GetAutoReboot();
            LinkieCameraCommand.System system = new LinkieCameraCommand.System(getAutoReboot);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(system);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetAutoRebootResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetAutoRebootResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.system.get_auto_reboot : null);
                if(iotResponse == null) {
                    GetAutoRebootResponse getAutoRebootResponse = new GetAutoRebootResponse();
                    AutoRebootTime autoRebootTime = new AutoRebootTime();
                    autoRebootTime.setMin(response.system.get_auto_reboot.auto_reboot_time.min);
                    autoRebootTime.setHour(response.system.get_auto_reboot.auto_reboot_time.hour);
                    getAutoRebootResponse.setAutoRebootTime(autoRebootTime);
                    getAutoRebootResponse.setAutoRebootDoneState(response.system.get_auto_reboot.auto_reboot_done_state);
                    getAutoRebootResponse.setAutoRebootEnable(response.system.get_auto_reboot.auto_reboot_enable);
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, getAutoRebootResponse);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if(iotResponse.getErrorCode() == 403) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getAutoReboot(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(403);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetConnectStatusResponse> getConnectStatus(
            IOTRequest<GetConnectStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


            LinkieCameraCommand.Speaker.GetConnectStatus getConnectStatus = new LinkieCameraCommand.Speaker.GetConnectStatus();
            LinkieCameraCommand.Speaker speaker= new LinkieCameraCommand.Speaker(getConnectStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(speaker);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetConnectStatusResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.speaker.get_connect_status : null);
                if(iotResponse == null) {
                    GetConnectStatusResponse data = new GetConnectStatusResponse();
                    data.setSpeakConnectionStatus(SpeakConnectionStatus.fromValue(response.speaker.get_connect_status.value));
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == 403) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getConnectStatus(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(403);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable(
            IOTRequest<GetCryDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


        LinkieCameraCommand.CryingDetect.GetCryDetectEnable getCryDetectEnable = new LinkieCameraCommand.CryingDetect.GetCryDetectEnable();
        LinkieCameraCommand.CryingDetect cryingDetect= new LinkieCameraCommand.CryingDetect(getCryDetectEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(cryingDetect);

        LinkieCommand command = RequestHelper.createLinkieCommand(linkieCameraCommand);

        TPDeviceResponse tpDeviceResponse = null;
        Map<String, Object> params = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");

        tpDeviceResponse = (TPDeviceResponse) RequestHelper.sendLocal(params, request, command);

        IOTResponse<GetCryDetectEnableResponse> iotResponse = null;
        if(tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, iotResponse);
        } else {
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

            iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.cryingDetect.get_cry_detect_enable : null);
            if(iotResponse == null) {
                GetCryDetectEnableResponse data = new GetCryDetectEnableResponse();
                data.setState(response.cryingDetect.get_cry_detect_enable.value);
                iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                if(iotResponse.getErrorCode()!= null) {
                    if (iotResponse.getErrorCode() != null
                            && iotResponse.getErrorCode() == 403) {
                        if (doRefreshToken(iotContext)) {
                            if(request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getCryDetectEnable(request);
                            }
                        } else {
                            RequestHelper.setError(iotResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                        }
                    }
                }
            }
        }
        return iotResponse;
    }

    @Override
    public IOTResponse<GetDayNightModeResponse> getDayNightMode(IOTRequest<GetDayNightModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            LinkieCameraCommand.DayNight.GetMode getMode = new LinkieCameraCommand.DayNight.GetMode();
            LinkieCameraCommand.DayNight dayNight = new LinkieCameraCommand.DayNight(getMode);
            LinkieCameraCommand linkieCameraCommand= new LinkieCameraCommand(dayNight);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDayNightModeResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDayNightModeResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.dayNight.get_mode : null);
                if(iotResponse == null) {
                    GetDayNightModeResponse data = new GetDayNightModeResponse();
                    data.setDayNightMode(DayNightMode.fromValue(response.dayNight.get_mode.value));
                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == 403) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDayNightMode(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(403);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }

            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetDeliveryEmailStatusResponse> getDeliveryEmailStatus(
            IOTRequest<GetDeliveryEmailStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);


            LinkieCameraCommand.Delivery.GetEmailStatus getEmailStatus = new LinkieCameraCommand.Delivery.GetEmailStatus();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(getEmailStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDeliveryEmailStatusResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDeliveryEmailStatusResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.delivery.get_email_status : null);
                if(iotResponse == null) {
                    GetDeliveryEmailStatusResponse data = new GetDeliveryEmailStatusResponse();
                    data.setIsEnable(response.delivery.get_email_status.is_enable);
                    data.setReceiver(response.delivery.get_email_status.receiver);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == 403) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDeliveryEmailStatus(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(403);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    @Override
    public IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief(
            IOTRequest<GetDetectZoneBriefRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() +  ":" + deviceContext.getWebPort() + LINKIE_URL);

            GetDetectZoneBriefRequest data = request.getData();

            LinkieCameraCommand.Storage.GetDetectZoneBrief getDetectZoneBrief = new LinkieCameraCommand.Storage.GetDetectZoneBrief();
            getDetectZoneBrief.start_time = data.getStartTime();
            getDetectZoneBrief.end_time = data.getEndTime();
            getDetectZoneBrief.step = data.getStep();

            LinkieCameraCommand.Storage storage= new LinkieCameraCommand.Storage(getDetectZoneBrief);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);

            TPDeviceResponse tpDeviceResponse = null;
            Map<String, Object> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            tpDeviceResponse = LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();

            IOTResponse<GetDetectZoneBriefResponse> iotResponse = null;
            if(tpDeviceResponse.getCloudResponse() != null
                    && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse = new IOTResponse<GetDetectZoneBriefResponse>();
                iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

                iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, response != null ? response.storage.get_detect_zone_brief : null);
                if(iotResponse == null) {
                    GetDetectZoneBriefResponse getDetectZoneBriefResponse = new GetDetectZoneBriefResponse();
                    List<VodZone> vodZones = new ArrayList<>();
                    for(LinkieCameraCommand.Storage.Zone tmp: response.storage.get_detect_zone_brief.value) {
                        VodZone tmp2 = new VodZone();
                        tmp2.setStartTime(tmp.start_time);
                        tmp2.setEndTime(tmp.end_time);

                        if(StringUtils.isEmpty(tmp.alarm_type)) {
                            tmp2.setZoneType(ZoneType.MOTION_DETECT);
                        } else if("MD".equalsIgnoreCase(tmp.alarm_type)) {
                            tmp2.setZoneType(ZoneType.MOTION_DETECT);
                        }else if("AD".equalsIgnoreCase(tmp.alarm_type)) {
                            tmp2.setZoneType(ZoneType.AUDIO_DETECT);
                        }else if("CD".equalsIgnoreCase(tmp.alarm_type)) {
                            tmp2.setZoneType(ZoneType.BABY_CRY_DETECT);
                        }

                        vodZones.add(tmp2);
                    }

                    getDetectZoneBriefResponse.setVodZoneList(vodZones);

                    iotResponse = request.clone(IOTResponseStatus.SUCCESS, getDetectZoneBriefResponse);
                } else {
                    if(iotResponse.getErrorCode()!= null) {
                        if (iotResponse.getErrorCode() != null
                                && iotResponse.getErrorCode() == 403) {
                            if (doRefreshToken(iotContext)) {
                                if(request.isRetryAfterTokenExpired()) {
                                    request.setRetryAfterTokenExpired(false);
                                    return getDetectZoneBrief(request);
                                }
                            } else {
                                iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                                iotResponse.setErrorCode(403);
                                iotResponse.setMsg("Password incorrect or device token overload!");
                            }
                        }
                    }
                }
            }

            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

}
