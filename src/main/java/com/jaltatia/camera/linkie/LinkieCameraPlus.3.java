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
import java.util.List;
import java.util.Map;

/**
 * Camera implementation that sends each query as one command to the device's LINKIE.fcgi endpoint
 * and maps the reply onto the shared IOT response types. Every query follows one flow: if the
 * cloud reports a failure, that failure is returned; otherwise the device reply is parsed, and a
 * 403 triggers a token refresh and at most one retry.
 */
public class LinkieCameraPlus extends AbstractCamera {

    /**
     * Reads whether motion tracking is enabled. This method has no try/catch, so any exception
     * thrown while building, sending or parsing reaches the caller instead of going through
     * IOTUtils.handleException.
     */
    @Override
    public IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable(IOTRequest<GetMotionTrackingEnableRequest> iotRequest) {
        checkRequired(iotRequest);
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        // The URL is rebuilt from the device context on every call, so the recursive retry below
        // uses the context's address and port as they are at that moment.
        iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
        LinkieCameraCommand.MotionTracking.GetEnable getEnable = new LinkieCameraCommand.MotionTracking.GetEnable();
        LinkieCameraCommand.MotionTracking motionTracking = new LinkieCameraCommand.MotionTracking(getEnable);
        LinkieCameraCommand linkieCommand = new LinkieCameraCommand(motionTracking);
        LinkieCommand linkieRequest = RequestHelper.wrapCommand(linkieCommand);
        HashMap requestParams = new HashMap<>();
        // Fills the same "token" and "content" parameter names that the other queries set by hand.
        DeviceHelper.putDeviceParams(deviceContext, requestParams, "token", linkieCommand, "content");
        TPDeviceResponse deviceResponse = (TPDeviceResponse) RequestHelper.sendCommand(requestParams, iotRequest, linkieRequest);
        IOTResponse<GetMotionTrackingEnableResponse> iotResponse;
        // A non-null cloud response with a non-SUCCESS status stops here, and the device reply is
        // not parsed. A null cloud response falls through to parsing the device reply.
        if (deviceResponse.getCloudResponse() != null && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            iotResponse = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(deviceResponse, iotResponse);
        } else {
            LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
            // When nothing could be parsed, null is passed so that checkError decides what error
            // the caller sees.
            iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.motionTracking.get_enable : null);
            // A null result means checkError found no error. The field reads below depend on that
            // only happening when a parsed result exists; otherwise they throw.
            if (iotResponse == null) {
                GetMotionTrackingEnableResponse getMotionTrackingEnableResponse = new GetMotionTrackingEnableResponse();
                getMotionTrackingEnableResponse.setEnable(linkieResponse.motionTracking.get_enable.value);
                iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getMotionTrackingEnableResponse);
            } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                boolean isRefresh = doRefreshToken(iotContext);
                // If the refresh succeeds but the retry has already been used, the 403 response
                // from checkError is returned unchanged.
                if (isRefresh) {
                    if (iotRequest.isRetryAfterTokenExpired()) {
                        // The flag is cleared before recursing so that a second 403 cannot start
                        // another retry. Without this, a device that keeps rejecting the token
                        // would recurse without end.
                        iotRequest.setRetryAfterTokenExpired(false);
                        iotResponse = getMotionTrackingEnable(iotRequest);
                    }
                } else {
                    // Only a failed refresh rewrites the response as FORBIDDEN. The same 403 after
                    // a successful refresh keeps checkError's status and message.
                    RequestHelper.setError(iotResponse, IOTResponseStatus.FORBIDDEN, 403, "Password incorrect or device token overload!");
                }
            }
        }
        return iotResponse;
    }

    /**
     * Reads the on-screen display settings. The flow matches getMotionTrackingEnable, but here
     * exceptions are turned into a response instead of being thrown.
     */
    @Override
    public IOTResponse<GetOsdResponse> getOsd(IOTRequest<GetOsdRequest> iotRequest) {
        IOTResponse<GetOsdResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.VideoControl.GetOsd getOsd = new LinkieCameraCommand.VideoControl.GetOsd();
            LinkieCameraCommand.VideoControl videoControl = new LinkieCameraCommand.VideoControl(getOsd);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(videoControl);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            // The token is read from the device context each time the request is built. The retry
            // after doRefreshToken therefore sends whatever token the context then holds.
            requestParams.put("token", deviceContext.getDeviceToken());
            // Only the inner command is serialized, as JSON and then Base64, into "content". The
            // LinkieCommand wrapper is passed to the client separately.
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            // This is the same test as in getMotionTrackingEnable, written the other way round: no
            // cloud response, or a successful one, means the device reply is parsed.
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.videoControl.get_osd : null);
                if (iotResponse == null) {
                    GetOsdResponse getOsdResponse = new GetOsdResponse();
                    // Both OSD fields are copied as received, with no defaults applied when the
                    // device leaves them out.
                    getOsdResponse.setOsdEnable(linkieResponse.videoControl.get_osd.osd_enable);
                    getOsdResponse.setOsdInfo(linkieResponse.videoControl.get_osd.osd_info);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getOsdResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getOsd(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                // The fresh response holds only the cloud's error code, status and message. No
                // data object is attached.
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads the PTZ position, centre and limits. Values are copied exactly as the device reports
     * them. Nothing checks that x and y lie between their min and max.
     */
    @Override
    public IOTResponse<GetPtzBasisResponse> getPtzBasis(IOTRequest<GetPtzBasisRequest> iotRequest) {
        IOTResponse<GetPtzBasisResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Ptz.GetBasis getBasis = new LinkieCameraCommand.Ptz.GetBasis();
            LinkieCameraCommand.Ptz ptz = new LinkieCameraCommand.Ptz(getBasis);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(ptz);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.ptz.get_basis : null);
                if (iotResponse == null) {
                    GetPtzBasisResponse getPtzBasisResponse = new GetPtzBasisResponse();
                    getPtzBasisResponse.setX(linkieResponse.ptz.get_basis.x);
                    getPtzBasisResponse.setY(linkieResponse.ptz.get_basis.y);
                    getPtzBasisResponse.setCenterX(linkieResponse.ptz.get_basis.center_x);
                    getPtzBasisResponse.setCenterY(linkieResponse.ptz.get_basis.center_y);
                    getPtzBasisResponse.setMaxX(linkieResponse.ptz.get_basis.max_x);
                    getPtzBasisResponse.setMaxY(linkieResponse.ptz.get_basis.max_y);
                    getPtzBasisResponse.setMinX(linkieResponse.ptz.get_basis.min_x);
                    getPtzBasisResponse.setMinY(linkieResponse.ptz.get_basis.min_y);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getPtzBasisResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getPtzBasis(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads the storage record mode and passes the device's value through without mapping it.
     */
    @Override
    public IOTResponse<GetRecordModeResponse> getRecordMode(IOTRequest<GetRecordModeRequest> iotRequest) {
        IOTResponse<GetRecordModeResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Storage.GetRecordMode getRecordMode = new LinkieCameraCommand.Storage.GetRecordMode();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordMode);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_mode : null);
                if (iotResponse == null) {
                    GetRecordModeResponse getRecordModeResponse = new GetRecordModeResponse();
                    getRecordModeResponse.setValue(linkieResponse.storage.get_record_mode.value);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordModeResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordMode(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Lists recorded spans between two times, sampled by step, as a brief summary.
     */
    @Override
    public IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief(IOTRequest<GetRecordZoneBriefRequest> iotRequest) {
        IOTResponse<GetRecordZoneBriefResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetRecordZoneBriefRequest getRecordZoneBriefRequest = iotRequest.getData();
            LinkieCameraCommand.Storage.GetRecordZoneBrief getRecordZoneBrief = new LinkieCameraCommand.Storage.GetRecordZoneBrief();
            // Start time, end time and step are passed through unchecked, so a start after the end
            // or a zero step reaches the device unchanged.
            getRecordZoneBrief.start_time = getRecordZoneBriefRequest.getStartTime();
            getRecordZoneBrief.end_time = getRecordZoneBriefRequest.getEndTime();
            getRecordZoneBrief.step = getRecordZoneBriefRequest.getStep();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneBrief);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_brief : null);
                if (iotResponse == null) {
                    GetRecordZoneBriefResponse getRecordZoneBriefResponse = new GetRecordZoneBriefResponse();
                    List<VodZone> vodZoneList = new ArrayList<>();
                    // Zones keep the device's order. An empty array gives an empty list. A missing
                    // array throws, and the catch below handles it.
                    for (LinkieCameraCommand.Storage.Zone zone : linkieResponse.storage.get_record_zone_brief.value) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        // Every zone is tagged RECORD. The reply carries no type of its own that
                        // could be copied.
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    getRecordZoneBriefResponse.setVodZoneList(vodZoneList);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneBriefResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneBrief(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Lists recorded spans between two times, paged by number_per_page. Only the page size is
     * sent; no page index is part of this request.
     */
    @Override
    public IOTResponse<GetRecordZoneListResponse> getRecordZoneList(IOTRequest<GetRecordZoneListRequest> iotRequest) {
        IOTResponse<GetRecordZoneListResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            GetRecordZoneListRequest getRecordZoneListRequest = iotRequest.getData();
            LinkieCameraCommand.Storage.GetRecordZoneList getRecordZoneList = new LinkieCameraCommand.Storage.GetRecordZoneList();
            getRecordZoneList.start_time = getRecordZoneListRequest.getStartTime();
            getRecordZoneList.end_time = getRecordZoneListRequest.getEndTime();
            // The page size is passed through unchecked, so zero or a negative value reaches the
            // device unchanged.
            getRecordZoneList.number_per_page = getRecordZoneListRequest.getNumberPerPage();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneList);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_list : null);
                if (iotResponse == null) {
                    GetRecordZoneListResponse getRecordZoneListResponse = new GetRecordZoneListResponse();
                    List<VodZone> vodZoneList = new ArrayList<>();
                    // As in the brief query, device order is kept, an empty list yields an empty
                    // result, and a missing list throws into the catch.
                    for (LinkieCameraCommand.Storage.Zone zone : linkieResponse.storage.get_record_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zone.start_time);
                        vodZone.setEndTime(zone.end_time);
                        vodZone.setZoneType(ZoneType.RECORD);
                        vodZoneList.add(vodZone);
                    }
                    getRecordZoneListResponse.setVodZoneList(vodZoneList);
                    // The start and end times come from the reply, not the request, so they report
                    // what the device answered with, which can differ from what was asked.
                    getRecordZoneListResponse.setStartTime(linkieResponse.storage.get_record_zone_list.start_time);
                    getRecordZoneListResponse.setEndTime(linkieResponse.storage.get_record_zone_list.end_time);
                    // The total is copied as is. Nothing here compares it with the number of zones
                    // in the list, so the two can disagree, for example a total of 25 with a list
                    // of 10.
                    getRecordZoneListResponse.setTotalNumber(linkieResponse.storage.get_record_zone_list.total_number);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneListResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneList(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }

    /**
     * Reads the earliest and latest recorded times the device reports. The request carries no
     * parameters.
     */
    @Override
    public IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange(IOTRequest<GetRecordZoneRangeRequest> iotRequest) {
        IOTResponse<GetRecordZoneRangeResponse> iotResponse;
        try {
            checkRequired(iotRequest);
            IOTContext iotContext = iotRequest.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            iotRequest.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
            LinkieCameraCommand.Storage.GetRecordZoneRange getRecordZoneRange = new LinkieCameraCommand.Storage.GetRecordZoneRange();
            LinkieCameraCommand.Storage storage = new LinkieCameraCommand.Storage(getRecordZoneRange);
            LinkieCameraCommand linkieCommand = new LinkieCameraCommand(storage);
            LinkieCommand linkieRequest = new LinkieCommand();
            linkieRequest.setContent(linkieCommand);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", deviceContext.getDeviceToken());
            requestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest, CommonCameraUtils.convertToStringForLocal(requestParams), linkieRequest).send();
            if (deviceResponse.getCloudResponse() == null || deviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
                LinkieCameraCommand linkieResponse = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                iotResponse = LinkieCameraUtils.checkError(deviceResponse, linkieResponse != null ? linkieResponse.storage.get_record_zone_range : null);
                if (iotResponse == null) {
                    GetRecordZoneRangeResponse getRecordZoneRangeResponse = new GetRecordZoneRangeResponse();
                    // The device's from_time and to_time are stored as the response's start and
                    // end time.
                    getRecordZoneRangeResponse.setStartTime(linkieResponse.storage.get_record_zone_range.from_time);
                    getRecordZoneRangeResponse.setEndTime(linkieResponse.storage.get_record_zone_range.to_time);
                    iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getRecordZoneRangeResponse);
                } else if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode() == 403) {
                    boolean isRefresh = doRefreshToken(iotContext);
                    if (isRefresh) {
                        if (iotRequest.isRetryAfterTokenExpired()) {
                            iotRequest.setRetryAfterTokenExpired(false);
                            iotResponse = getRecordZoneRange(iotRequest);
                        }
                    } else {
                        iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
                        iotResponse.setErrorCode(403);
                        iotResponse.setMsg("Password incorrect or device token overload!");
                    }
                }
            } else {
                iotResponse = new IOTResponse<>();
                iotResponse.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                iotResponse.setStatus(deviceResponse.getCloudResponse().getStatus());
                iotResponse.setMsg(deviceResponse.getCloudResponse().getMsg());
            }
            return iotResponse;
        } catch (Exception e) {
            return IOTUtils.handleException(iotRequest, e);
        }
    }
}
