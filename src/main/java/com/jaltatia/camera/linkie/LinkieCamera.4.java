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
import java.util.Map;

/**
 * Camera driver that talks to the device's LINKIE.fcgi endpoint. Every getter here has the same
 * shape: build one command, send it with the device token, pass through cloud errors, translate
 * device errors, and on a device-side 403 refresh the token and retry at most once. A change to
 * that flow has to be repeated in all six methods.
 */
public class LinkieCamera extends AbstractCamera {

    /**
     * Reads the schedule for the requested users and id range. Returns the cloud error as is, a
     * device error from checkError, or SUCCESS with one Schedule per entry the device returned.
     * Exceptions, including those from null fields in the request or reply, come back through
     * IOTUtils.handleException and are not thrown.
     */
    @Override
    public IOTResponse<GetScheduleResponse> getSchedule(IOTRequest<GetScheduleRequest> request) {
        try {
            // Runs first, so if it throws, nothing is sent and the catch block builds the
            // response.
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            // The URL is rebuilt on every call, including the retry, so a changed IP address or
            // web port in the device context is picked up. getClient receives the request only
            // after this is set.
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetScheduleRequest getScheduleRequest = request.getData();
            LinkieCameraCommand.Schedule.GetSchedule getSchedule = new LinkieCameraCommand.Schedule.GetSchedule();
            // User values are sent in the order of the request list. An empty list sends an empty
            // user array. A null list throws and ends in handleException.
            List<ScheduleUser> temp = getScheduleRequest.getUsers();
            ArrayList<String> tmp = new ArrayList<>();
            for (ScheduleUser item : temp) {
                tmp.add(item.getValue());
            }
            getSchedule.user = tmp;
            getSchedule.begin_id = getScheduleRequest.getBeginId();
            getSchedule.end_id = getScheduleRequest.getEndId();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSchedule);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            // The body carries the token as is and the command as Base64 of its JSON. The same
            // command object also goes to getClient inside linkieCommand, so both describe one
            // instance.
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            // A cloud-side failure is copied field by field and skips the 403 handling below. Only
            // device errors reported through checkError can trigger a token refresh.
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError is given the get_schedule section, or null when the reply did not
                // parse. The success branch below dereferences linkieCameraCommand1 without
                // checking it, so it relies on checkError returning an error in that null case.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.schedule.get_schedule : null);
                if (iotResponse1 == null) {
                    GetScheduleResponse response = new GetScheduleResponse();
                    List<LinkieCameraCommand.Schedule.OneSchedule> list = linkieCameraCommand1.schedule.get_schedule.schedule.value;
                    ArrayList<Schedule> listSchedule = new ArrayList<>();
                    // Entries are converted in reply order. An empty value list gives SUCCESS with
                    // an empty schedule list.
                    for (LinkieCameraCommand.Schedule.OneSchedule s : list) {//循环转化
                        Schedule schedule1 = new Schedule();
                        schedule1.setWeekDay(s.weekday);
                        schedule1.setBeginTime(s.begin);
                        schedule1.setEndTime(s.end);
                        List<String> temp1 = s.active;
                        // A slot counts as enabled when its active list has at least one element.
                        // ["x"] gives true, while [] or a missing list gives false. The contents
                        // of active are not inspected.
                        if (temp1 != null && temp1.size() > 0) {
                            schedule1.setEnable(true);
                        } else {
                            schedule1.setEnable(false);
                        }
                        listSchedule.add(schedule1);
                    }
                    response.setScheduleList(listSchedule);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    // Only an error code of exactly 403 triggers a refresh. A null code or any
                    // other value returns checkError's response unchanged.
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            // The flag is cleared before recursing, so the nested call cannot
                            // retry again, which allows at most one retry per request. If the flag
                            // is already false, the refresh still happens but the 403 response
                            // from checkError is returned as is.
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                // The retry rebuilds the whole body, so it reads the device token
                                // from the device context again instead of resending the old body.
                                return this.getSchedule(request);
                            }
                        } else {
                            // A failed refresh replaces checkError's status and message with
                            // FORBIDDEN and one fixed text. Callers therefore cannot tell a wrong
                            // password from a token limit.
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }

            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the per-user schedule switches. The command carries no parameters. Error handling and
     * the single retry match getSchedule.
     */
    @Override
    public IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches(IOTRequest<GetScheduleSwitchesRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetScheduleSwitchesRequest get_schedule_switchesRequest = request.getData();
            LinkieCameraCommand.Schedule.GetSwitches getSwitches = new LinkieCameraCommand.Schedule.GetSwitches();
            LinkieCameraCommand.Schedule schedule = new LinkieCameraCommand.Schedule(getSwitches);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(schedule);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // Same contract as in getSchedule: a null parse result is handed to checkError,
                // and the success branch relies on it being reported as an error.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.schedule.get_switches : null);
                if (iotResponse1 == null) {
                    GetScheduleSwitchesResponse response = new GetScheduleSwitchesResponse();
                    // Each module keeps its user and schedule values, in reply order. An empty
                    // module list gives SUCCESS with an empty list.
                    List<LinkieCameraCommand.Schedule.ScheduleModules> infoList = linkieCameraCommand1.schedule.get_switches.modules;
                    ArrayList<ScheduleModules> tmpLi = new ArrayList<>();
                    for (LinkieCameraCommand.Schedule.ScheduleModules s : infoList) {
                        tmpLi.add(new ScheduleModules(s.user, s.schedule));
                    }
                    response.setScheduleModulesList(tmpLi);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getScheduleSwitches(request);
                            }
                        } else {
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SD card format state: file system, progress and whether formatting is running.
     * Values are copied without conversion, so progress keeps the device's units. Error handling
     * and the single retry match getSchedule.
     */
    @Override
    public IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState(IOTRequest<GetSdcardFormatStateRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Sdcard.GetFormatSdcard formatSdcard = new LinkieCameraCommand.Sdcard.GetFormatSdcard();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(formatSdcard);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError sees the get_format_sd_card section or null. The success branch reads
                // that section directly.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.sdcard.get_format_sd_card : null);
                if (iotResponse1 == null) {
                    GetSdcardFormatStateResponse response = new GetSdcardFormatStateResponse();
                    response.setFileSystem(linkieCameraCommand1.sdcard.get_format_sd_card.file_system);
                    response.setFormatProgress(linkieCameraCommand1.sdcard.get_format_sd_card.format_progress);
                    response.setFormatting(linkieCameraCommand1.sdcard.get_format_sd_card.is_formatting);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSdcardFormatState(request);
                            }
                        } else {
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SD card state. Sizes are copied as reported, and total, used and free are not
     * checked against each other. The device's has_read and not_read counts become the read and
     * unread message counts. Error handling and the single retry match getSchedule.
     */
    @Override
    public IOTResponse<GetSdcardStateResponse> getSdcardState(IOTRequest<GetSdcardStateRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Sdcard.GetSdcardState get_sd_state = new LinkieCameraCommand.Sdcard.GetSdcardState();
            LinkieCameraCommand.Sdcard sdcard = new LinkieCameraCommand.Sdcard(get_sd_state);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(sdcard);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError sees the get_sd_state section or null. The success branch reads that
                // section through get_sd_state1 without a null check.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.sdcard.get_sd_state : null);
                if (iotResponse1 == null) {
                    GetSdcardStateResponse response = new GetSdcardStateResponse();
                    LinkieCameraCommand.Sdcard.GetSdcardState get_sd_state1 = linkieCameraCommand1.sdcard.get_sd_state;
                    response.setState(get_sd_state1.state);
                    response.setTotal(get_sd_state1.total);
                    response.setUsed(get_sd_state1.used);
                    response.setFree(get_sd_state1.free);
                    response.setHasReadMsgCount(get_sd_state1.has_read);
                    response.setNotReadMsgCount(get_sd_state1.not_read);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSdcardState(request);
                            }
                        } else {
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the SMTP delivery settings. Enable, sender, recipient, mail hub, encryption and
     * interval are copied one to one from the reply. Error handling and the single retry match
     * getSchedule.
     */
    @Override
    public IOTResponse<GetSmtpResponse> getSmtp(IOTRequest<GetSmtpRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.GetSmtp smtp = new LinkieCameraCommand.Delivery.GetSmtp();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtp);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // The section name is get_SMTP, in that exact case. The success branch reads it
                // directly.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.delivery.get_SMTP : null);
                if (iotResponse1 == null) {
                    GetSmtpResponse response = new GetSmtpResponse();
                    response.setEnable(linkieCameraCommand1.delivery.get_SMTP.enable);
                    response.setFrom(linkieCameraCommand1.delivery.get_SMTP.from);
                    response.setTo(linkieCameraCommand1.delivery.get_SMTP.to);
                    response.setMailHub(linkieCameraCommand1.delivery.get_SMTP.mail_hub);
                    response.setEncrypt(linkieCameraCommand1.delivery.get_SMTP.encrypt);
                    response.setInterval(linkieCameraCommand1.delivery.get_SMTP.interval);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSmtp(request);
                            }
                        } else {
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads only the SMTP enable value, using a smaller command than getSmtp. Error handling and
     * the single retry match getSchedule.
     */
    @Override
    public IOTResponse<GetSmtpEnableResponse> getSmtpEnable(IOTRequest<GetSmtpEnableRequest> request) {
        try {
            this.checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl("http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

            LinkieCameraCommand.Delivery.GetSmtpEnable smtpEnable = new LinkieCameraCommand.Delivery.GetSmtpEnable();
            LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(smtpEnable);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(delivery);
            LinkieCommand linkieCommand = new LinkieCommand();
            linkieCommand.setContent(linkieCameraCommand);
            Map tmp1 = new HashMap();
            tmp1.put("token", deviceContext.getDeviceToken());
            tmp1.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(tmp1), linkieCommand).send();
            IOTResponse iotResponse1;
            if (tpDeviceResponse.getCloudResponse() != null && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                iotResponse1 = new IOTResponse<>();
                iotResponse1.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
                iotResponse1.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
                iotResponse1.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraCommand1 = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
                // checkError sees the get_SMTP_enable section or null. Its value field is passed
                // to the response without conversion.
                iotResponse1 = LinkieCameraUtils.checkError(tpDeviceResponse, linkieCameraCommand1 != null ? linkieCameraCommand1.delivery.get_SMTP_enable : null);
                if (iotResponse1 == null) {
                    GetSmtpEnableResponse response = new GetSmtpEnableResponse();
                    response.setValue(linkieCameraCommand1.delivery.get_SMTP_enable.value);
                    iotResponse1 = request.clone(IOTResponseStatus.SUCCESS, response);
                } else {
                    if (iotResponse1.getErrorCode() != null && iotResponse1.getErrorCode().intValue() == 403) {
                        boolean success = this.doRefreshToken(iotContext);
                        if (success) {
                            if (request.isRetryAfterTokenExpired()) {
                                request.setRetryAfterTokenExpired(false);
                                return this.getSmtpEnable(request);
                            }
                        } else {
                            iotResponse1.setStatus(IOTResponseStatus.FORBIDDEN);
                            iotResponse1.setErrorCode(403);
                            iotResponse1.setMsg("Password incorrect or device token overload!");
                        }
                    }
                }
            }
            return iotResponse1;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

}
