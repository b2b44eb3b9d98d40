package com.jaltatia.camera.linkie;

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
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleModules;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.common.SetSdcardFormatRequest;
import com.jaltatia.iot.devices.common.SetSdcardFormatResponse;
import com.jaltatia.iot.devices.common.SetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.SetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.SetSmtpRequest;
import com.jaltatia.iot.devices.common.SetSmtpResponse;
import com.jaltatia.iot.devices.common.SetSmtpTestRequest;
import com.jaltatia.iot.devices.common.SetSmtpTestResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import requests.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera reached through its local LINKIE.fcgi endpoint. Every setter here follows the same steps:
 * build the URL, wrap a LinkieCameraCommand, send the device token plus the command as base64
 * JSON, map the result, and retry once after a token refresh if the device answers 403.
 */
public class LinkieCameraPlus extends AbstractCamera {

    @Override
    public IOTResponse<SetScheduleResponse> setSchedule(IOTRequest<SetScheduleRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            // The URL is stored on the request before the request is handed to getClient, so the
            // send goes to this address.
            request.setLocalRequestUrl(appServerUrl);

            SetScheduleRequest reqData = request.getData();
            LinkieCameraCommand.Schedule.SetSchedule setSchedule =
                    new LinkieCameraCommand.Schedule.SetSchedule();
            setSchedule.schedule = new ArrayList<LinkieCameraCommand.Schedule.OneSchedule>();
            List<Schedule> scheduleList = reqData.getScheduleList();
            // This one list object is shared as both user and active by every schedule that takes
            // it. Adding to or removing from it later would change all of them at once.
            ArrayList<String> moduleList = new ArrayList<String>();
            moduleList.add("MD");
            moduleList.add("AD");
            // An empty schedule list sends an empty schedule array. A null list throws here, and
            // the catch below turns that into a response.
            for (Schedule schedule : scheduleList) {
                LinkieCameraCommand.Schedule.OneSchedule oneSchedule =
                        new LinkieCameraCommand.Schedule.OneSchedule();
                oneSchedule.begin = schedule.getBeginTime();
                oneSchedule.end = schedule.getEndTime();
                if (schedule.getUser() == null) {
                    oneSchedule.user = moduleList;
                } else {
                    oneSchedule.user = new ArrayList<String>();
                }
                oneSchedule.operation = schedule.getOperation().getValue();
                if (schedule.isEnable()) {
                    // Enabled schedules are marked active for both MD and AD. Disabled ones send
                    // an empty list rather than null.
                    oneSchedule.active = moduleList;
                } else {
                    oneSchedule.active = new ArrayList<String>();
                }
                // Only operations other than INSERT carry an id. An inserted entry leaves id
                // unset.
                if (schedule.getOperation() != ScheduleOperation.INSERT) {
                    oneSchedule.id = schedule.getId();
                }
                oneSchedule.weekday = schedule.getWeekDay();
                setSchedule.schedule.add(oneSchedule);
            }

            LinkieCameraCommand.Schedule schedule =
                    new LinkieCameraCommand.Schedule(setSchedule);
            LinkieCameraCommand cameraCommand =
                    new LinkieCameraCommand(schedule);

            LinkieCommand command = new LinkieCommand();
            // The command object goes to the client, and the same command also travels as JSON
            // inside the "content" parameter below.
            command.setContent(cameraCommand);
            IOTResponse<SetScheduleResponse> response;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            // The content is the command serialized to JSON and then base64 encoded. The token
            // travels as a separate parameter.
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            // A non-null cloud response that is not SUCCESS wins. Its code, status and message are
            // copied, and the device payload is never parsed.
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetScheduleResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                // c may be null. In that case checkError receives a null sub-result and decides
                // the outcome from resp alone.
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.schedule.set_schedule : null);
                // A null from checkError means no error was found, so a success response is cloned
                // from the request with empty data.
                if (response == null) {
                    SetScheduleResponse data = new SetScheduleResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    // Only error code 403 triggers a token refresh. Every other error response is
                    // returned as checkError built it.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            // The retry flag limits this to one recursive retry. It is cleared
                            // before recursing, so a second 403 cannot recurse again. If the
                            // refresh succeeded but the flag is already false, the original 403
                            // response is returned unchanged.
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // The retry rebuilds the URL, parameters and command from scratch,
                                // reading the device token from the context again.
                                return setSchedule(request);
                            }
                        } else {
                            // Only a failed refresh overwrites the response with FORBIDDEN, 403
                            // and a fixed message.
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            // Any exception, including one from checkRequired, is converted into a response here
            // instead of being thrown to the caller.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the per-user schedule on/off switches. The response handling and the single 403 retry
     * match setSchedule.
     */
    @Override
    public IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches(
            IOTRequest<SetScheduleSwitchesRequest> request) {

        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            SetScheduleSwitchesRequest reqData = request.getData();
            LinkieCameraCommand.Schedule.SetSwitches setSwitches =
                    new LinkieCameraCommand.Schedule.SetSwitches();
            setSwitches.modules = new ArrayList<LinkieCameraCommand.Schedule.ScheduleModules>();
            // Each module's user and schedule values are copied as given. An empty list sends an
            // empty modules array.
            for (ScheduleModules module : reqData.getScheduleModulesList()) {
                LinkieCameraCommand.Schedule.ScheduleModules scheduleModules =
                        new LinkieCameraCommand.Schedule.ScheduleModules();
                scheduleModules.user = module.getUser();
                scheduleModules.schedule = module.getSchedule();
                setSwitches.modules.add(scheduleModules);
            }
            LinkieCameraCommand.Schedule schedule =
                    new LinkieCameraCommand.Schedule(setSwitches);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetScheduleSwitchesResponse> response;
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetScheduleSwitchesResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                // The result checked is the set_switches entry of the parsed response.
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.schedule.set_switches : null);
                if (response == null) {
                    SetScheduleSwitchesResponse data = new SetScheduleSwitchesResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            // The flag is cleared before recursing, so this path retries at most
                            // once.
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setScheduleSwitches(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Asks the device to format its SD card with the requested file system. The response carries
     * no data.
     */
    @Override
    public IOTResponse<SetSdcardFormatResponse> setSdcardFormat(IOTRequest<SetSdcardFormatRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            SetSdcardFormatRequest reqData = request.getData();
            LinkieCameraCommand.Sdcard.SetFormatSdcard setFormat =
                    new LinkieCameraCommand.Sdcard.SetFormatSdcard();
            // file_system is passed through from the request unchanged.
            setFormat.file_system = reqData.getFileSystem();
            LinkieCameraCommand.Sdcard sdCard =
                    new LinkieCameraCommand.Sdcard(setFormat);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(sdCard);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSdcardFormatResponse> response;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSdcardFormatResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.sdcard.set_format_sd_card : null);
                if (response == null) {
                    SetSdcardFormatResponse data = new SetSdcardFormatResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // A retry re-sends the format command, so after a refreshed token
                                // the device can receive it twice.
                                return setSdcardFormat(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the full SMTP delivery settings in one set_SMTP command.
     */
    @Override
    public IOTResponse<SetSmtpResponse> setSmtp(IOTRequest<SetSmtpRequest> request) {
        try {
            checkRequired(request);
            SetSmtpRequest reqData = request.getData();
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtp set =
                    new LinkieCameraCommand.Delivery.SetSmtp();
            set.enable = reqData.getEnable();
            set.encrypt = reqData.getEncrypt();
            set.from = reqData.getFrom();
            set.to = reqData.getTo();
            set.interval = reqData.getInterval();
            // The password is taken as already base64 text from the request. It is not encoded
            // here; the whole command is base64 encoded again afterwards as part of content.
            set.password_base64 = reqData.getPasswordBase64();
            // keep_password is forwarded as given, alongside the password field.
            set.keep_password = reqData.getKeepPassword();
            set.mail_hub = reqData.getMailHub();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(set);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.delivery.set_SMTP : null);

                if (response == null) {
                    SetSmtpResponse data = new SetSmtpResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return setSmtp(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Turns SMTP delivery on or off. On success, the returned data echoes the value the device
     * reports.
     */
    @Override
    public IOTResponse<SetSmtpEnableResponse> setSmtpEnable(IOTRequest<SetSmtpEnableRequest> request) {
        try {
            checkRequired(request);
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            SetSmtpEnableRequest reqData = request.getData();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtpEnable setSmtpEnable =
                    new LinkieCameraCommand.Delivery.SetSmtpEnable();
            // Only the enable value is sent. All other SMTP settings are left to the device.
            setSmtpEnable.value = reqData.getValue();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(setSmtpEnable);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpEnableResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();

            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpEnableResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.delivery.set_SMTP_enable : null);
                if (response == null) {
                    SetSmtpEnableResponse data = new SetSmtpEnableResponse();
                    // The value placed in the response is read from the device reply, not copied
                    // from the request.
                    data.setValue(c.delivery.set_SMTP_enable.value);
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // One retry at most, bounded by the cleared retry flag.
                                return setSmtpEnable(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the SMTP settings for a test delivery. Unlike setSmtp, it has no enable or
     * keep_password fields.
     */
    @Override
    public IOTResponse<SetSmtpTestResponse> setSmtpTest(IOTRequest<SetSmtpTestRequest> request) {
        try {
            checkRequired(request);
            SetSmtpTestRequest reqData = request.getData();
            IOTContext context = request.getIotContext();
            DeviceContext deviceContext = context.getDeviceContext();
            String appServerUrl = new StringBuilder().append("https://")
                    .append(deviceContext.getIPAddress())
                    .append(":")
                    .append(deviceContext.getWebPort())
                    .append("/LINKIE.fcgi")
                    .toString();
            request.setLocalRequestUrl(appServerUrl);

            LinkieCameraCommand.Delivery.SetSmtpTest setSmtpTest =
                    new LinkieCameraCommand.Delivery.SetSmtpTest();
            setSmtpTest.from = reqData.getFrom();
            setSmtpTest.to = reqData.getTo();
            // As in setSmtp, the password is expected already in base64 form.
            setSmtpTest.password_base64 = reqData.getPasswordBase64();
            setSmtpTest.mail_hub = reqData.getMailHub();
            setSmtpTest.encrypt = reqData.getEncrypt();
            setSmtpTest.interval = reqData.getInterval();
            LinkieCameraCommand.Delivery delivery =
                    new LinkieCameraCommand.Delivery(setSmtpTest);
            LinkieCameraCommand cameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand command = new LinkieCommand();
            command.setContent(cameraCommand);
            IOTResponse<SetSmtpTestResponse> response;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", deviceContext.getDeviceToken());
            parameters.put("content", Utils.base64Encode(JsonUtils.toJson(cameraCommand)));

            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils
                    .getClient(request, CommonCameraUtils.convertToStringForLocal(parameters), command).send();
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<SetSmtpTestResponse>();
                response.setErrorCode(resp.getCloudResponse().getErrorCode());
                response.setStatus(resp.getCloudResponse().getStatus());
                response.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
                response = LinkieCameraUtils.checkError(
                        resp, c != null ? c.delivery.set_SMTP_test : null);
                if (response == null) {
                    SetSmtpTestResponse data = new SetSmtpTestResponse();
                    response = request.clone(IOTResponseStatus.SUCCESS, data);
                } else {
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        boolean isTokenRefreshed = doRefreshToken(context);
                        if (isTokenRefreshed) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // Retrying asks the device to run the test again.
                                return setSmtpTest(request);
                            }
                        } else {
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Switches sound detection on or off. This method has no try/catch, so exceptions from
     * checkRequired, the send or parsing reach the caller instead of going through
     * IOTUtils.handleException.
     */
    @Override
    public IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable(
            IOTRequest<SetSoundDetectEnableRequest> request) {

        checkRequired(request);
        IOTContext context = request.getIotContext();
        DeviceContext deviceContext = context.getDeviceContext();
        // Builds the same endpoint format as the other setters, using plain string concatenation.
        String appServerUrl = "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
        request.setLocalRequestUrl(appServerUrl);

        SetSoundDetectEnableRequest reqData = request.getData();
        LinkieCameraCommand.SoundDetect.SetIsEnable setIsEnable = new LinkieCameraCommand.SoundDetect.SetIsEnable();
        // The request's state is sent as the set_is_enable value.
        setIsEnable.value = reqData.getState();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setIsEnable);
        LinkieCameraCommand cameraCommand = new LinkieCameraCommand(soundDetect);

        // RequestHelper.wrapCommand builds the LinkieCommand here in place of the inline
        // setContent used by the other setters.
        LinkieCommand command = RequestHelper.wrapCommand(cameraCommand);

        HashMap<String, String> parameters = new HashMap<String, String>();
        // The device token and the serialized command are placed under the "token" and "content"
        // keys, the same keys the other setters fill by hand.
        DeviceHelper.putDeviceParams(deviceContext, parameters, "token", cameraCommand, "content");

        // Sent through RequestHelper rather than LinkieCameraUtils.getClient. The result is cast
        // to TPDeviceResponse exactly as in the other setters.
        TPDeviceResponse resp = (TPDeviceResponse) RequestHelper.sendRequest(parameters, request, command);

        IOTResponse<SetSoundDetectEnableResponse> response;
        if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<SetSoundDetectEnableResponse>();
            // Copies the cloud status onto the new response, in place of the three setter calls
            // used elsewhere.
            DeviceHelper.copyResponseStatus(resp, response);

        } else {
            LinkieCameraCommand c = LinkieCameraUtils.getResponse(resp.getResponse());
            // The result checked is the set_is_enable entry of the soundDetect section.
            response = LinkieCameraUtils.checkError(resp, c != null ? c.soundDetect.set_is_enable : null);
            if (response == null) {
                SetSoundDetectEnableResponse data = new SetSoundDetectEnableResponse();
                response = request.clone(IOTResponseStatus.SUCCESS, data);
            } else {
                if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    boolean isTokenRefreshed = doRefreshToken(context);
                    if (isTokenRefreshed) {
                        // One retry at most. The flag is cleared before the recursive call.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSoundDetectEnable(request);
                        }
                    } else RequestHelper.setFailure(response, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

}
