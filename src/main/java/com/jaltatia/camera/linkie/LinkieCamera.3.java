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
import com.jaltatia.iot.devices.camera.impl.GetMotionTrackingEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionTrackingEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisRequest;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneRangeRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneRangeResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.impl.ZoneType;
import com.jaltatia.iot.devices.common.GetOsdRequest;
import com.jaltatia.iot.devices.common.GetOsdResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Camera driver whose getters all follow the same steps. Each one points the request's local URL
 * at LINKIE.fcgi on the device and nests one command inside LinkieCameraCommand. It then sends
 * that command with the device token and maps the matching section of the reply into the typed
 * response.
 */
public class LinkieCamera extends AbstractCamera {

    /**
     * Reads whether motion tracking is on. Unlike the other getters here, it has no try/catch. An
     * exception from sending, from the cast or from reading the reply reaches the caller instead
     * of going through IOTUtils.handleException.
     */
    @Override
    public IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable(IOTRequest<GetMotionTrackingEnableRequest> request) {
        checkRequired(request);
        IOTContext ctx = request.getIotContext();
        DeviceContext deviceContext = ctx.getDeviceContext();
        // The address is rebuilt from the device context on every call, so a changed IP address or
        // web port is used on the next request.
        String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
        request.setLocalRequestUrl(url);
        LinkieCameraCommand.MotionTracking.GetEnable getEnableCmd = new LinkieCameraCommand.MotionTracking.GetEnable();
        LinkieCameraCommand.MotionTracking obj = new LinkieCameraCommand.MotionTracking(getEnableCmd);
        LinkieCameraCommand localCmd = new LinkieCameraCommand(obj);
        // The command is nested three deep: GetEnable inside MotionTracking, inside
        // LinkieCameraCommand, and that is wrapped as the LinkieCommand sent with the request.
        LinkieCommand finalCmd = RequestHelper.wrapCommand(localCmd);
        Map<String, String> params = new HashMap<>();
        // fills in the device token and the encoded command under the given keys
        DeviceHelper.putDeviceParams(deviceContext, params, "token", localCmd, "content");

        // The cast requires the sender to return a TPDeviceResponse. Any other type throws
        // ClassCastException here.
        TPDeviceResponse resp = (TPDeviceResponse) RequestHelper.sendRequest(params, request, finalCmd);

        IOTResponse retValue;
        // A failed cloud status is passed on as it is. The device payload is not parsed, so the
        // 403 check and token refresh below do not apply on this path.
        if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            retValue = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(resp, retValue);
        } else {
            LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
            // A null is passed to checkError when the reply could not be parsed. A null result
            // from checkError is treated as success, and only then are the reply's fields read.
            retValue = LinkieCameraUtils.checkError(resp, response != null ? response.motionTracking.get_enable : null);
            if (retValue == null) {
                GetMotionTrackingEnableResponse data = new GetMotionTrackingEnableResponse();
                data.setEnable(response.motionTracking.get_enable.value);
                retValue = request.clone(IOTResponseStatus.SUCCESS, data);
            } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                //try to refresh the token
                if (doRefreshToken(ctx)) {
                    // A 403 from the device leads to one token refresh. The retry flag is cleared
                    // before the recursive call, so the nested call may refresh again after
                    // another 403 but never recurses. If the refresh works and the flag is already
                    // cleared, the 403 result from checkError is returned as it is.
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionTrackingEnable(request);
                    }
                } else {
                    // Only a failed refresh turns the result into FORBIDDEN with code 403 and this
                    // message.
                    RequestHelper.setError(retValue, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return retValue;
    }

    /**
     * Reads the on-screen display setting. The enable flag and the display info both come from the
     * get_osd section of the reply.
     */
    @Override
    public IOTResponse<GetOsdResponse> getOsd(IOTRequest<GetOsdRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            LinkieCameraCommand.VideoControl.GetOsd getOsd = new LinkieCameraCommand.VideoControl.GetOsd();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getOsd);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(videoControl);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            // The content parameter is the Base64 of the JSON of localCmd, not of finalCmd.
            // finalCmd is handed to the client separately.
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            // The params map is turned into the body string before the client is built, so later
            // changes to params would not be sent.
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.videoControl.get_osd : null);
                // Fields are read only after checkError found no error.
                if (retValue == null) {
                    GetOsdResponse data = new GetOsdResponse();
                    data.setOsdEnable(response.videoControl.get_osd.osd_enable);
                    data.setOsdInfo(response.videoControl.get_osd.osd_info);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        // Same single retry as in getMotionTrackingEnable. The flag is cleared
                        // before recursing, so at most one extra request is sent, and the nested
                        // call's result replaces this one.
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getOsd(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            // Any exception in the try block, including a failed cast or a reply without the
            // expected section, becomes an error response here rather than being thrown.
            return IOTUtils.handleException(request, e1);
        }
    }

    /**
     * Copies the current x and y, the centre and the max and min bounds from get_basis unchanged.
     * No range check is made here.
     */
    @Override
    public IOTResponse<GetPtzBasisResponse> getPtzBasis(IOTRequest<GetPtzBasisRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            LinkieCameraCommand.Ptz.GetBasis getBasis = new LinkieCameraCommand.Ptz.GetBasis();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(getBasis);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(ptz);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.ptz.get_basis : null);
                // Fields are read only after checkError found no error.
                if (retValue == null) {
                    GetPtzBasisResponse data = new GetPtzBasisResponse();
                    data.setX(response.ptz.get_basis.x);
                    data.setY(response.ptz.get_basis.y);
                    data.setCenterX(response.ptz.get_basis.center_x);
                    data.setCenterY(response.ptz.get_basis.center_y);
                    data.setMaxX(response.ptz.get_basis.max_x);
                    data.setMaxY(response.ptz.get_basis.max_y);
                    data.setMinX(response.ptz.get_basis.min_x);
                    data.setMinY(response.ptz.get_basis.min_y);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getPtzBasis(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            return IOTUtils.handleException(request, e1);
        }
    }

    /**
     * Returns the device's record mode value unchanged.
     */
    @Override
    public IOTResponse<GetRecordModeResponse> getRecordMode(IOTRequest<GetRecordModeRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            LinkieCameraCommand.Storage.GetRecordMode getRecordMode = new LinkieCameraCommand.Storage.GetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_mode : null);
                if (retValue == null) {
                    GetRecordModeResponse data = new GetRecordModeResponse();
                    data.setValue(response.storage.get_record_mode.value);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordMode(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            return IOTUtils.handleException(request, e1);
        }
    }

    /**
     * Asks for recording zones between the request's start and end time using its step. Every zone
     * in the reply is mapped to a VodZone.
     */
    @Override
    public IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief(IOTRequest<GetRecordZoneBriefRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // The start time, end time and step come from request.getData(). A null data object
            // throws here and ends in handleException.
            GetRecordZoneBriefRequest data = request.getData();
            LinkieCameraCommand.Storage.GetRecordZoneBrief getRecordMode = new LinkieCameraCommand.Storage.GetRecordZoneBrief();
            getRecordMode.start_time = data.getStartTime();
            getRecordMode.end_time = data.getEndTime();
            getRecordMode.step = data.getStep();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_brief : null);
                if (retValue == null) {
                    GetRecordZoneBriefResponse dt = new GetRecordZoneBriefResponse();
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();
                    // Zones keep the device's order and only their start and end times, and each
                    // one is tagged RECORD. An empty value list gives an empty vodZoneList. A null
                    // list throws and is handled by the catch below.
                    for (LinkieCameraCommand.Storage.Zone zone : response.storage.get_record_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    dt.setVodZoneList(vodZoneList);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, dt);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneBrief(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            return IOTUtils.handleException(request, e1);
        }
    }

    /**
     * Asks for recording zones in the request's time window with its number_per_page. The result
     * carries the reply's list together with its start_time, end_time and total_number.
     */
    @Override
    public IOTResponse<GetRecordZoneListResponse> getRecordZoneList(IOTRequest<GetRecordZoneListRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            // A null data object throws here and ends in handleException, like in
            // getRecordZoneBrief.
            GetRecordZoneListRequest data = request.getData();
            LinkieCameraCommand.Storage.GetRecordZoneList getRecordZoneList = new LinkieCameraCommand.Storage.GetRecordZoneList();
            getRecordZoneList.start_time = data.getStartTime();
            getRecordZoneList.end_time = data.getEndTime();
            getRecordZoneList.number_per_page = data.getNumberPerPage();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneList);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_list : null);
                if (retValue == null) {
                    GetRecordZoneListResponse dt = new GetRecordZoneListResponse();
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();
                    for (LinkieCameraCommand.Storage.Zone zone : response.storage.get_record_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    dt.setVodZoneList(vodZoneList);
                    // The window and total number are taken from the reply, not the request, so
                    // they reflect what the device reports. The total can differ from the size of
                    // the list above.
                    dt.setStartTime(response.storage.get_record_zone_list.start_time);
                    dt.setEndTime(response.storage.get_record_zone_list.end_time);
                    dt.setTotalNumber(response.storage.get_record_zone_list.total_number);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, dt);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneList(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            return IOTUtils.handleException(request, e1);
        }
    }

    /**
     * Asks for the span of stored recordings. The device's from_time and to_time become the
     * response's start and end time.
     */
    @Override
    public IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange(IOTRequest<GetRecordZoneRangeRequest> request) {
        try {
            checkRequired(request);
            IOTContext ctx = request.getIotContext();
            DeviceContext deviceContext = ctx.getDeviceContext();
            String url = "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi";
            request.setLocalRequestUrl(url);
            LinkieCameraCommand.Storage.GetRecordZoneRange getRecordZoneRange = new LinkieCameraCommand.Storage.GetRecordZoneRange();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneRange);
            LinkieCameraCommand localCmd = new LinkieCameraCommand(storage);
            LinkieCommand finalCmd = new LinkieCommand();
            finalCmd.setContent(localCmd);
            Map<String, String> params = new HashMap<>();
            params.put("token", deviceContext.getDeviceToken());
            params.put("content", Utils.base64Encode(JsonUtils.toJson(localCmd)));
            TPDeviceResponse resp = (TPDeviceResponse) LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), finalCmd).send();

            IOTResponse retValue;
            if (resp.getCloudResponse() != null && resp.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                retValue = new IOTResponse<>();
                retValue.setErrorCode(resp.getCloudResponse().getErrorCode());
                retValue.setStatus(resp.getCloudResponse().getStatus());
                retValue.setMsg(resp.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand response = LinkieCameraUtils.getResponse(resp.getResponse());
                retValue = LinkieCameraUtils.checkError(resp, response != null ? response.storage.get_record_zone_range : null);
                if (retValue == null) {
                    GetRecordZoneRangeResponse data = new GetRecordZoneRangeResponse();
                    data.setStartTime(response.storage.get_record_zone_range.from_time);
                    data.setEndTime(response.storage.get_record_zone_range.to_time);
                    retValue = request.clone(IOTResponseStatus.SUCCESS, data);
                } else if (retValue.getErrorCode() != null && retValue.getErrorCode() == 403) {
                    //try to refresh the token
                    if (doRefreshToken(ctx)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getRecordZoneRange(request);
                        }
                    } else {
                        retValue.setStatus(IOTResponseStatus.FORBIDDEN);
                        retValue.setErrorCode(403);
                        retValue.setMsg("Password incorrect or device token overload!");
                    }
                }
            }
            return retValue;
        } catch (Exception e1) {
            return IOTUtils.handleException(request, e1);
        }
    }

}
