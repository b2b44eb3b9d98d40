package com.jaltatia.camera.linkie;

import requestsupport.RequestHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each setter sends one command to the camera's LINKIE.fcgi endpoint on its web port. The request
 * carries the device token and the command serialized to JSON and then Base64-encoded. A 403 from
 * the device triggers a token refresh and at most one retry of the same setter.
 */
public class LinkieCamera extends AbstractCamera {

    /**
     * Converts each Schedule into a set_schedule entry and sends them all in one command.
     */
    @Override
    public IOTResponse<SetScheduleResponse> setSchedule(IOTRequest<SetScheduleRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetScheduleRequest setScheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.SetSchedule setSchedule = new LinkieCameraCommand.Schedule.SetSchedule();
            setSchedule.schedule = new ArrayList<>();
            List<Schedule> scheduleList = setScheduleRequest.getScheduleList();
            // A single list instance is shared by the user and active fields of every enabled or
            // user-less entry. Changing it after this point changes all of those entries at once.
            ArrayList<String> userList = new ArrayList<>();
            userList.add("MD");
            userList.add("AD");

            // An empty schedule list still sends a command, with an empty schedule array. Entries
            // keep the order of the request.
            for (Schedule schedule : scheduleList) {
                LinkieCameraCommand.Schedule.OneSchedule oneSchedule = new LinkieCameraCommand.Schedule.OneSchedule();
                oneSchedule.begin = schedule.getBeginTime();
                oneSchedule.end = schedule.getEndTime();

                // A schedule with a null user gets both "MD" and "AD". Any non-null user, whatever
                // its value, gets an empty user list.
                if (schedule.getUser() == null) {
                    oneSchedule.user = userList;
                } else {
                    oneSchedule.user = new ArrayList<>();
                }

                // getOperation() must not be null here. The resulting NullPointerException would
                // be caught below and passed to IOTUtils.handleException.
                oneSchedule.operation = schedule.getOperation().getValue();

                // Enabled entries are active for both "MD" and "AD", and disabled ones get an
                // empty active list.
                if (schedule.isEnable()) {
                    oneSchedule.active = userList;
                } else {
                    oneSchedule.active = new ArrayList<>();
                }

                // The id is set only for operations other than INSERT. For an insert the field
                // keeps its default.
                if (schedule.getOperation() != ScheduleOperation.INSERT) {
                    oneSchedule.id = schedule.getId();
                }

                oneSchedule.weekday = schedule.getWeekDay();

                setSchedule.schedule.add(oneSchedule);
            }

            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(setSchedule);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            // The content param carries the same command that linkieCommand wraps, as JSON then
            // Base64. Both forms are handed to the client.
            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));

            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetScheduleResponse> errorResponse;
            // A null cloud response counts as success, and the reply is then parsed from the
            // device response. Any other cloud status skips parsing, and its code, status and
            // message become the error.
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                // checkError receives null when the reply could not be parsed into a
                // LinkieCameraCommand.
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.schedule.set_schedule : null);
                // The null check on the error code below is needed because comparing a null
                // Integer with 403 would unbox it and throw.
                if (errorResponse == null) {
                    SetScheduleResponse setScheduleResponse = new SetScheduleResponse();
                    return (IOTResponse<SetScheduleResponse>) request.clone(IOTResponseStatus.SUCCESS, setScheduleResponse);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so the status is forced to FORBIDDEN whatever
                        // checkError had set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // The flag is cleared before the recursive call, so the retry runs at most
                        // once. If the flag is already false after a successful refresh, the 403
                        // response from checkError is returned unchanged.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            // The retry rebuilds the whole command, so the URL and the device
                            // token are read from the context again.
                            return setSchedule(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            // This is reached with the checkError result for any error other than 403, with a 403
            // when the refresh failed or no retry was left, or with the copied cloud error.
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the per-user schedule switches from the request as one set_switches command.
     */
    @Override
    public IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches(IOTRequest<SetScheduleSwitchesRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetScheduleSwitchesRequest scheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.SetSwitches setSwitches = new LinkieCameraCommand.Schedule.SetSwitches();
            setSwitches.modules = new ArrayList<>();
            // Each module's user and schedule are copied as they are. An empty modules list sends
            // an empty array.
            for (ScheduleModules s : scheduleRequest.getScheduleModulesList()) {
                LinkieCameraCommand.Schedule.ScheduleModules modules = new LinkieCameraCommand.Schedule.ScheduleModules();
                modules.user = s.getUser();
                modules.schedule = s.getSchedule();
                setSwitches.modules.add(modules);
            }
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(setSwitches);

            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetScheduleSwitchesResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.schedule.set_switches : null);
                if (errorResponse == null) {
                    SetScheduleSwitchesResponse setScheduleSwitchesResponse = new SetScheduleSwitchesResponse();
                    return (IOTResponse<SetScheduleSwitchesResponse>) request.clone(IOTResponseStatus.SUCCESS, setScheduleSwitchesResponse);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so FORBIDDEN replaces whatever status checkError
                        // set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // Clearing the flag first limits this to one retry. With the flag already
                        // false, the 403 is returned as checkError built it.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setScheduleSwitches(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Asks the camera to format its SD card with the file system named in the request.
     */
    @Override
    public IOTResponse<SetSdcardFormatResponse> setSdcardFormat(IOTRequest<SetSdcardFormatRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            SetSdcardFormatRequest data = request.getData();
            LinkieCameraCommand.Sdcard.SetFormatSdcard formatSdcard = new LinkieCameraCommand.Sdcard.SetFormatSdcard();
            // The file system value is passed through unchanged from the request.
            formatSdcard.file_system = data.getFileSystem();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(formatSdcard);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSdcardFormatResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.sdcard.set_format_sd_card : null);
                if (errorResponse == null) {
                    SetSdcardFormatResponse response = new SetSdcardFormatResponse();
                    return (IOTResponse<SetSdcardFormatResponse>) request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so FORBIDDEN replaces whatever status checkError
                        // set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // Clearing the flag first limits this to one retry. With the flag already
                        // false, the 403 is returned as checkError built it.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSdcardFormat(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Sends the full SMTP delivery settings from the request to the camera.
     */
    @Override
    public IOTResponse<SetSmtpResponse> setSmtp(IOTRequest<SetSmtpRequest> request) {
        try {
            checkRequired(request);
            SetSmtpRequest smtpRequest = request.getData();
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtp setSmtp = new LinkieCameraCommand.Delivery.SetSmtp();
            setSmtp.enable = smtpRequest.getEnable();
            setSmtp.encrypt = smtpRequest.getEncrypt();
            setSmtp.from = smtpRequest.getFrom();
            setSmtp.to = smtpRequest.getTo();
            setSmtp.interval = smtpRequest.getInterval();
            // The password is taken already Base64-encoded from the request, and no encoding is
            // applied here.
            setSmtp.password_base64 = smtpRequest.getPasswordBase64();
            setSmtp.keep_password = smtpRequest.getKeepPassword();
            setSmtp.mail_hub = smtpRequest.getMailHub();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtp);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP : null);
                if (errorResponse == null) {
                    SetSmtpResponse response = new SetSmtpResponse();
                    return (IOTResponse<SetSmtpResponse>) request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so FORBIDDEN replaces whatever status checkError
                        // set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // Clearing the flag first limits this to one retry. With the flag already
                        // false, the 403 is returned as checkError built it.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtp(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Switches SMTP delivery on or off and returns the value the camera reports back.
     */
    @Override
    public IOTResponse<SetSmtpEnableResponse> setSmtpEnable(IOTRequest<SetSmtpEnableRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            SetSmtpEnableRequest requestData = request.getData();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtpEnable setSmtpEnable = new LinkieCameraCommand.Delivery.SetSmtpEnable();
            setSmtpEnable.value = requestData.getValue();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtpEnable);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpEnableResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP_enable : null);
                if (errorResponse == null) {
                    SetSmtpEnableResponse response = new SetSmtpEnableResponse();
                    // The returned value is the one in the device's set_SMTP_enable reply, not the
                    // value that was requested.
                    response.setValue(linkieResponse.delivery.set_SMTP_enable.value);
                    return (IOTResponse<SetSmtpEnableResponse>) request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so FORBIDDEN replaces whatever status checkError
                        // set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // Clearing the flag first limits this to one retry. With the flag already
                        // false, the 403 is returned as checkError built it.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtpEnable(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Asks the camera to run a test with the given SMTP settings. This request carries no enable
     * or keep_password fields.
     */
    @Override
    public IOTResponse<SetSmtpTestResponse> setSmtpTest(IOTRequest<SetSmtpTestRequest> request) {
        try {
            checkRequired(request);
            SetSmtpTestRequest smtpTestRequest = request.getData();
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.SetSmtpTest setSmtpTest = new LinkieCameraCommand.Delivery.SetSmtpTest();
            setSmtpTest.from = smtpTestRequest.getFrom();
            setSmtpTest.to = smtpTestRequest.getTo();
            // As in setSmtp, the password is forwarded in the Base64 form the request already
            // holds.
            setSmtpTest.password_base64 = smtpTestRequest.getPasswordBase64();
            setSmtpTest.mail_hub = smtpTestRequest.getMailHub();
            setSmtpTest.encrypt = smtpTestRequest.getEncrypt();
            setSmtpTest.interval = smtpTestRequest.getInterval();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(setSmtpTest);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);

            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();

            IOTResponse<SetSmtpTestResponse> errorResponse;
            if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
                errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.delivery.set_SMTP_test : null);
                if (errorResponse == null) {
                    SetSmtpTestResponse response = new SetSmtpTestResponse();
                    return (IOTResponse<SetSmtpTestResponse>) request.clone(IOTResponseStatus.SUCCESS, response);
                } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                    // Token rejected: refresh it and retry once
                    if (!doRefreshToken(iotContext)) {
                        // The refresh failed, so FORBIDDEN replaces whatever status checkError
                        // set.
                        errorResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        errorResponse.setErrorCode(403);
                        errorResponse.setMsg("Password incorrect or device token overload!");
                    } else {
                        // Clearing the flag first limits this to one retry. With the flag already
                        // false, the 403 is returned as checkError built it.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return setSmtpTest(request);
                        }
                    }
                }
            } else {
                errorResponse = new IOTResponse<>();
                errorResponse.setErrorCode(tpResponse.getCloudResponse().getErrorCode());
                errorResponse.setStatus(tpResponse.getCloudResponse().getStatus());
                errorResponse.setMsg(tpResponse.getCloudResponse().getMsg());
            }
            return errorResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Turns sound detection on or off. Unlike the other setters, this method has no try/catch.
     * Exceptions from checkRequired, from building the command or from sending it reach the caller
     * instead of IOTUtils.handleException.
     */
    @Override
    public IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable(IOTRequest<SetSoundDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        SetSoundDetectEnableRequest setSoundDetectEnableRequest = request.getData();
        LinkieCameraCommand.SoundDetect.SetIsEnable setIsEnable = new LinkieCameraCommand.SoundDetect.SetIsEnable();
        setIsEnable.value = setSoundDetectEnableRequest.getState();
        LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect(setIsEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(soundDetect);

        // RequestHelper builds the command and sends it here, in place of the direct
        // LinkieCameraUtils.getClient call the other setters use.
        LinkieCommand command = RequestHelper.createCommand(linkieCameraCommand);

        HashMap params = new HashMap<>();
        // The device token goes under "token" and the command under "content".
        DeviceHelper.putDeviceParams(deviceContext, params, "token", linkieCameraCommand, "content");

        TPDeviceResponse tpResponse = (TPDeviceResponse) RequestHelper.sendRequest(params, request, command);

        IOTResponse<SetSoundDetectEnableResponse> errorResponse;
        if (tpResponse.getCloudResponse() == null || tpResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
            LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(tpResponse.getResponse());
            errorResponse = LinkieCameraUtils.checkError(tpResponse, linkieResponse != null ? linkieResponse.soundDetect.set_is_enable : null);
            if (errorResponse == null) {
                SetSoundDetectEnableResponse resp = new SetSoundDetectEnableResponse();
                return (IOTResponse<SetSoundDetectEnableResponse>) request.clone(IOTResponseStatus.SUCCESS, resp);
            } else if (errorResponse.getErrorCode() != null && errorResponse.getErrorCode() == 403) {
                // Token rejected: refresh it and retry once
                if (!doRefreshToken(iotContext)) {
                    // The refresh failed, so FORBIDDEN, 403 and the message replace what
                    // checkError set.
                    RequestHelper.setResponseError(errorResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                } else {
                    // Clearing the flag first limits this to one retry. With the flag already
                    // false, the 403 is returned as checkError built it.
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return setSoundDetectEnable(request);
                    }
                }
            }
        } else {
            errorResponse = new IOTResponse<>();
            // A cloud failure's status details are copied into a fresh response, and no device
            // reply is parsed.
            DeviceHelper.copyResponseStatus(tpResponse, errorResponse);
        }
        return errorResponse;
    }
}
