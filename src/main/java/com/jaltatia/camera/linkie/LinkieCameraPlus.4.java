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
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleModules;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.GetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.GetSmtpRequest;
import com.jaltatia.iot.devices.common.GetSmtpResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The camera's schedule, SD card and SMTP query operations: each sends a LINKIE request
// to the device and maps its reply to a response.
public class LinkieCameraPlus extends AbstractCamera {

    /**
     * Reads the device's schedule slots for the given users and ID range, and maps each slot to a
     * Schedule with weekday, begin, end and an enabled flag.
     */
    @Override
    public IOTResponse<GetScheduleResponse> getSchedule(final IOTRequest<GetScheduleRequest> request) {
        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Schedule.GetSchedule getSchedule = new LinkieCameraCommand.Schedule.GetSchedule();
            GetScheduleRequest requestData = request.getData();
            List<ScheduleUser> scheduleUsers = requestData.getUsers();
            List<String> userValues = new ArrayList<>();
            // User values are sent in request order, with duplicates kept. A null user list throws
            // here and ends up in handleException.
            for (ScheduleUser scheduleUser : scheduleUsers) {
                userValues.add(scheduleUser.getValue());
            }
            getSchedule.user = userValues;
            // The begin and end IDs are passed through unchanged. This method applies no range or
            // order check to them.
            getSchedule.begin_id = requestData.getBeginId();
            getSchedule.end_id = requestData.getEndId();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSchedule);
            LinkieCameraCommand command = new LinkieCameraCommand(schedule);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            // The token goes in as is, and the command goes in as base64 of its JSON. The same
            // command object is also handed to the client through tmpLinkieCommand.
            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();
            // A cloud response that is present and not SUCCESS takes precedence. Its error code,
            // status and message are copied, and the device payload is not parsed. A null cloud
            // response falls through to the device reply.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // A null result from checkError is the only success path. Any non-null result is
                // returned as the response, possibly after the 403 handling below.
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.schedule.get_schedule);
                if (response == null) {
                    GetScheduleResponse getScheduleResponse = new GetScheduleResponse();
                    // Slots keep the device's order, one Schedule per entry.
                    List<LinkieCameraCommand.Schedule.OneSchedule> responseScheduleList = commandResponse.schedule.get_schedule.schedule.value;
                    List<Schedule> scheduleList = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.OneSchedule oneSchedule : responseScheduleList) {
                        Schedule scheduleObj = new Schedule();
                        scheduleObj.setWeekDay(oneSchedule.weekday);
                        scheduleObj.setBeginTime(oneSchedule.begin);
                        scheduleObj.setEndTime(oneSchedule.end);
                        List<String> actives = oneSchedule.active;
                        // A slot counts as enabled when its active list has at least one entry. A
                        // null or empty list gives false, not an error.
                        if (actives != null && actives.size() > 0) {
                            scheduleObj.setEnable(true);
                        } else {
                            scheduleObj.setEnable(false);
                        }
                        scheduleList.add(scheduleObj);
                    }
                    getScheduleResponse.setScheduleList(scheduleList);
                    response = request.clone(IOTResponseStatus.SUCCESS, getScheduleResponse);
                } else {
                    // A 403 from the device triggers one token refresh. If the refresh succeeds
                    // and the retry flag is still set, the flag is cleared before the recursive
                    // call, so a second 403 cannot recurse again. If the refresh succeeds but the
                    // flag is already clear, the 403 response is returned as it is. The null check
                    // comes first because the code is compared with the int 403, and unboxing a
                    // null code would throw.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // The retry rebuilds the URL and the content map from the device
                                // context, so it reads the device token again after the refresh.
                                return getSchedule(request);
                            }
                        } else {
                            // When the refresh fails, the response from checkError is rewritten to
                            // FORBIDDEN with code 403 and a fixed message, replacing what the
                            // device reported.
                            response.setStatus(IOTResponseStatus.FORBIDDEN);
                            response.setErrorCode(403);
                            response.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }


            return response;
        } catch (Exception e) {
            // Any exception, including one from checkRequired, the send or the reply mapping, is
            // turned into a response here instead of propagating.
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the schedule switches and returns one ScheduleModules per module the device reports.
     * The request data is read but adds nothing to the command.
     */
    @Override
    public IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches(IOTRequest<GetScheduleSwitchesRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            GetScheduleSwitchesRequest requestData = request.getData();
            LinkieCameraCommand.Schedule.GetSwitches getSwitches = new LinkieCameraCommand.Schedule.GetSwitches();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSwitches);
            LinkieCameraCommand command = new LinkieCameraCommand(schedule);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();

            // A non-SUCCESS cloud response is copied and returned without parsing the device
            // reply.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.schedule.get_switches);
                if (response == null) {
                    GetScheduleSwitchesResponse getScheduleSwitchesResponse = new GetScheduleSwitchesResponse();
                    List<LinkieCameraCommand.Schedule.ScheduleModules> linkieScheduleModules = commandResponse.schedule.get_switches.modules;
                    List<ScheduleModules> modules = new ArrayList<>();
                    // Each module keeps its user and schedule as the device sent them, in the
                    // device's order.
                    for (LinkieCameraCommand.Schedule.ScheduleModules module : linkieScheduleModules) {
                        modules.add(new ScheduleModules(module.user, module.schedule));
                    }
                    getScheduleSwitchesResponse.setScheduleModulesList(modules);
                    response = request.clone(IOTResponseStatus.SUCCESS, getScheduleSwitchesResponse);
                } else {

                    // This uses the same single-retry token refresh as getSchedule. A failed
                    // refresh is reported as FORBIDDEN.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getScheduleSwitches(request);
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
     * Reads the SD card format state: file system, format progress and whether a format is
     * running.
     */
    @Override
    public IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState(IOTRequest<GetSdcardFormatStateRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Sdcard.GetFormatSdcard getFormatSdcard = new LinkieCameraCommand.Sdcard.GetFormatSdcard();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(getFormatSdcard);
            LinkieCameraCommand command = new LinkieCameraCommand(sdcard);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.sdcard.get_format_sd_card);
                if (response == null) {
                    GetSdcardFormatStateResponse getSdcardStateResponse = new GetSdcardFormatStateResponse();
                    // Values are copied without conversion, so progress keeps whatever scale the
                    // device uses.
                    getSdcardStateResponse.setFileSystem(commandResponse.sdcard.get_format_sd_card.file_system);
                    getSdcardStateResponse.setFormatProgress(commandResponse.sdcard.get_format_sd_card.format_progress);
                    getSdcardStateResponse.setFormatting(commandResponse.sdcard.get_format_sd_card.is_formatting);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSdcardStateResponse);
                } else {
                    // This uses the same single-retry token refresh as getSchedule. A failed
                    // refresh is reported as FORBIDDEN.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSdcardFormatState(request);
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
     * Reads the SD card state, its total, used and free space, and the read and unread message
     * counts.
     */
    @Override
    public IOTResponse<GetSdcardStateResponse> getSdcardState(IOTRequest<GetSdcardStateRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Sdcard.GetSdcardState getSdcardState = new LinkieCameraCommand.Sdcard.GetSdcardState();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(getSdcardState);
            LinkieCameraCommand command = new LinkieCameraCommand(sdcard);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.sdcard.get_sd_state);
                if (response == null) {
                    GetSdcardStateResponse getSdcardStateResponse = new GetSdcardStateResponse();
                    // Sizes and counts are copied as the device reports them. Nothing here checks
                    // that used plus free equals total.
                    getSdcardStateResponse.setState(commandResponse.sdcard.get_sd_state.state);
                    getSdcardStateResponse.setTotal(commandResponse.sdcard.get_sd_state.total);
                    getSdcardStateResponse.setUsed(commandResponse.sdcard.get_sd_state.used);
                    getSdcardStateResponse.setFree(commandResponse.sdcard.get_sd_state.free);
                    getSdcardStateResponse.setHasReadMsgCount(commandResponse.sdcard.get_sd_state.has_read);
                    getSdcardStateResponse.setNotReadMsgCount(commandResponse.sdcard.get_sd_state.not_read);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSdcardStateResponse);
                } else {
                    // This uses the same single-retry token refresh as getSchedule. A failed
                    // refresh is reported as FORBIDDEN.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSdcardState(request);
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
     * Reads the SMTP delivery settings: enable, sender, recipient, mail hub, encryption and
     * interval.
     */
    @Override
    public IOTResponse<GetSmtpResponse> getSmtp(IOTRequest<GetSmtpRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Delivery.GetSmtp smtp = new LinkieCameraCommand.Delivery.GetSmtp();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtp);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();

            // A non-SUCCESS cloud response is copied and returned without parsing the device
            // reply.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.delivery.get_SMTP);
                if (response == null) {
                    GetSmtpResponse getSmtpResponse = new GetSmtpResponse();
                    // Fields are copied as is. The interval keeps the device's unit.
                    getSmtpResponse.setEnable(commandResponse.delivery.get_SMTP.enable);
                    getSmtpResponse.setFrom(commandResponse.delivery.get_SMTP.from);
                    getSmtpResponse.setTo(commandResponse.delivery.get_SMTP.to);
                    getSmtpResponse.setMailHub(commandResponse.delivery.get_SMTP.mail_hub);
                    getSmtpResponse.setEncrypt(commandResponse.delivery.get_SMTP.encrypt);
                    getSmtpResponse.setInterval(commandResponse.delivery.get_SMTP.interval);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSmtpResponse);
                } else {
                    // This uses the same single-retry token refresh as getSchedule. A failed
                    // refresh is reported as FORBIDDEN.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSmtp(request);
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
     * Reads only the SMTP enable value, without the other delivery settings.
     */
    @Override
    public IOTResponse<GetSmtpEnableResponse> getSmtpEnable(IOTRequest<GetSmtpEnableRequest> request) {

        IOTResponse response = null;
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                    + "/LINKIE.fcgi");
            LinkieCameraCommand.Delivery.GetSmtpEnable smtpEnable = new LinkieCameraCommand.Delivery.GetSmtpEnable();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpEnable);
            LinkieCameraCommand command = new LinkieCameraCommand(delivery);
            LinkieCommand tmpLinkieCommand = new LinkieCommand();
            tmpLinkieCommand.setContent(command);

            HashMap contentMap = new HashMap<>();
            contentMap.put("token", deviceContext.getDeviceToken());
            contentMap.put("content", Utils.base64Encode(JsonUtils.toJson(command)));

            TPDeviceResponse tpDeviceResponse =
                    (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(contentMap), tmpLinkieCommand).send();
            // A non-SUCCESS cloud response is copied and returned without parsing the device
            // reply.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse();
                response.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                response.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand commandResponse = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(tpDeviceResponse, commandResponse == null ? null : commandResponse.delivery.get_SMTP_enable);
                if (response == null) {
                    GetSmtpEnableResponse getSmtpEnableResponse = new GetSmtpEnableResponse();
                    getSmtpEnableResponse.setValue(commandResponse.delivery.get_SMTP_enable.value);
                    response = request.clone(IOTResponseStatus.SUCCESS, getSmtpEnableResponse);
                } else {
                    // This uses the same single-retry token refresh as getSchedule. A failed
                    // refresh is reported as FORBIDDEN.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (doRefreshToken(request.getIotContext())) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return getSmtpEnable(request);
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


}
