package com.jaltatia.camera.linkie;

import requests.RequestHelper;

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
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.impl.ZoneType;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.GetDownloadStatusRequest;
import com.jaltatia.iot.devices.common.GetDownloadStatusResponse;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Camera driver that reads settings and recordings over the camera's local LINKIE.fcgi endpoint.
 * Every getter follows one pattern: build a nested command, send it with the device token, and map
 * the matching section of the reply. A 403 leads to a token refresh and at most one retry.
 */
public class LinkieCamera extends AbstractCamera {
    @Override
    public DeviceCategory getDeviceCategory() {
        return DeviceCategory.DEVICE_CAMERA;
    }

    @Override
    public String getDeviceType() {
        // Fixed device type string reported for this camera class.
        return "IOT.IPCAMERA";
    }

    /**
     * Reads the motion detection regions configured on the camera.
     */
    @Override
    public IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea(IOTRequest<GetMotionDetectAreaRequest> request) {
        // This method and the next two have no try/catch. Exceptions from checkRequired, sending
        // or parsing reach the caller instead of being turned into an error response.
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        // All commands go to the same local endpoint on the device's web port. The operation is
        // chosen by the encoded content, not by the path.
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.MotionDetect.GetDetectRegion getDetectRegion =
                new LinkieCameraCommand.MotionDetect.GetDetectRegion();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getDetectRegion);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        // The "token" and "content" key names match the ones the methods below put into the query
        // map by hand.
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        IOTResponse response;
        // A cloud-level failure short-circuits parsing. Its status is copied and the device
        // payload is never read. A null cloud response counts as success and falls through to
        // parsing.
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_detect_region : null);
            // checkError returning null is the success signal. The reply section is dereferenced
            // without a null check only on this branch, because a null section is handed to
            // checkError first.
            if (response == null) {
                GetMotionDetectAreaResponse getMotionDetectAreaResponse =
                        new GetMotionDetectAreaResponse();
                getMotionDetectAreaResponse
                        .setRegionArray(
                                linkieCameraResponse.motionDetect.get_detect_region.value);
                response = request.clone(IOTResponseStatus.SUCCESS, getMotionDetectAreaResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == 403) {
                // A 403 from the device triggers a token refresh. If the refresh succeeds and a
                // retry is still allowed, the whole call is rerun. If the refresh succeeds but the
                // retry was already used, the 403 response from checkError is returned unchanged.
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        // The flag is cleared before recursing, so the nested call cannot retry
                        // again. This caps each request at one refresh-and-retry and keeps the
                        // recursion bounded.
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectArea(request);
                    }
                } else {
                    // Reached only when the token refresh fails. The 403 is rewritten as FORBIDDEN
                    // with a fixed message.
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, 403,
                            "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads the motion detection sensitivity.
     */
    @Override
    public IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity(IOTRequest<GetMotionDetectSensitivityRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.MotionDetect.GetSensitivity getSensitivity =
                new LinkieCameraCommand.MotionDetect.GetSensitivity();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getSensitivity);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        IOTResponse response;
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_sensitivity : null);
            if (response == null) {
                GetMotionDetectSensitivityResponse sensitivityResponse =
                        new GetMotionDetectSensitivityResponse();
                sensitivityResponse
                        .setSensitivity(
                                Sensitivity.fromValue(linkieCameraResponse.motionDetect.get_sensitivity.value));
                response = request.clone(IOTResponseStatus.SUCCESS, sensitivityResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == 403) {
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectSensitivity(request);
                    }
                } else {
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, 403,
                            "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Reads whether motion detection is enabled.
     */
    @Override
    public IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable(IOTRequest<GetMotionDetectEnableRequest> request) {
        checkRequired(request);
        IOTContext iotContext = request.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();
        request.setLocalRequestUrl(
                "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

        LinkieCameraCommand.MotionDetect.GetIsEnable getIsEnable =
                new LinkieCameraCommand.MotionDetect.GetIsEnable();
        LinkieCameraCommand.MotionDetect motionDetect =
                new LinkieCameraCommand.MotionDetect(getIsEnable);
        LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(motionDetect);
        LinkieCommand command = RequestHelper.toLinkieCommand(linkieCameraCommand);
        HashMap queryValues = new HashMap<>();
        DeviceHelper.putDeviceParams(deviceContext, queryValues, "token", linkieCameraCommand, "content");
        TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) RequestHelper.send(queryValues, request, command);
        IOTResponse response;
        if (tpDeviceResponse.getCloudResponse() != null
                && tpDeviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
            response = new IOTResponse<>();
            DeviceHelper.copyResponseStatus(tpDeviceResponse, response);
        } else {
            LinkieCameraCommand linkieCameraResponse =
                    LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());
            response = LinkieCameraUtils.checkError(
                    tpDeviceResponse,
                    linkieCameraResponse != null ? linkieCameraResponse.motionDetect.get_is_enable : null);
            if (response == null) {
                GetMotionDetectEnableResponse enableResponse =
                        new GetMotionDetectEnableResponse();
                enableResponse
                        .setState(
                                linkieCameraResponse.motionDetect.get_is_enable.value);
                response = request.clone(IOTResponseStatus.SUCCESS, enableResponse);
            } else if (response.getErrorCode() != null
                    && response.getErrorCode() == 403) {
                if (doRefreshToken(iotContext)) {
                    if (request.isRetryAfterTokenExpired()) {
                        request.setRetryAfterTokenExpired(false);
                        return getMotionDetectEnable(request);
                    }
                } else {
                    RequestHelper.setResponseError(response, IOTResponseStatus.FORBIDDEN, 403,
                            "Password incorrect or device token overload!");
                }
            }
        }
        return response;
    }

    /**
     * Asks the camera for the recorded detection zones between the requested start and end times,
     * with the requested number per page.
     */
    @Override
    public IOTResponse<GetDetectZoneListResponse> getDetectZoneList(
            IOTRequest<GetDetectZoneListRequest> request) {
        // Any exception in building, sending or mapping becomes an error response through
        // IOTUtils.handleException. This includes a null value inside the reply.
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            // Only start time, end time and number per page are forwarded. Other fields of the
            // request data are not sent to the device.
            GetDetectZoneListRequest getZoneListRequest = request.getData();
            LinkieCameraCommand.Storage.GetDetectZoneList getDetectZoneList
                    = new LinkieCameraCommand.Storage.GetDetectZoneList();
            getDetectZoneList.start_time = getZoneListRequest.getStartTime();
            getDetectZoneList.end_time = getZoneListRequest.getEndTime();
            getDetectZoneList.number_per_page = getZoneListRequest.getNumberPerPage();
            LinkieCameraCommand.Storage storage
                    = new LinkieCameraCommand.Storage(getDetectZoneList);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            // The token is read from the device context on every call. A retry after a refresh
            // therefore rebuilds the query and reads the token again.
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                // Error code, status and message are copied field by field from the cloud
                // response. The first three methods use DeviceHelper.copyResponseStatus instead.
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.storage.get_detect_zone_list : null);
                if (response == null) {
                    GetDetectZoneListResponse getZoneListResponse = new GetDetectZoneListResponse();
                    ArrayList<VodZone> vodZoneList = new ArrayList<>();

                    for (LinkieCameraCommand.Storage.Zone zoneItem
                            : linkieCameraResponse.storage.get_detect_zone_list.list) {
                        VodZone vodZone = new VodZone();
                        vodZone.setStartTime(zoneItem.start_time);
                        vodZone.setEndTime(zoneItem.end_time);
                        // StringUtils.isEmpty treats both null and "" as empty, so a missing alarm
                        // type counts as motion detection. "MD", "AD" and "CD" match in any case.
                        // Any other code skips setZoneType and leaves the zone's type at its
                        // default.
                        if (StringUtils.isEmpty(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("MD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.MOTION_DETECT);
                        } else if ("AD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.AUDIO_DETECT);
                        } else if ("CD".equalsIgnoreCase(zoneItem.alarm_type)) {
                            vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
                        }

                        vodZoneList.add(vodZone);
                    }
                    getZoneListResponse.setVodZoneList(vodZoneList);
                    // Start time, end time and total count come from the device reply, not from
                    // the request. They report what the camera actually covered.
                    getZoneListResponse.setStartTime(linkieCameraResponse.storage.get_detect_zone_list.start_time);
                    getZoneListResponse.setEndTime(linkieCameraResponse.storage.get_detect_zone_list.end_time);
                    getZoneListResponse.setTotalNumber(linkieCameraResponse.storage.get_detect_zone_list.total_number);

                    response = request.clone(IOTResponseStatus.SUCCESS, getZoneListResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDetectZoneList(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Asks the camera for the overall time span of stored detection zones.
     */
    @Override
    public IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange(
            IOTRequest<GetDetectZoneRangeRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            LinkieCameraCommand.Storage.GetDetectZoneRange getDetectZoneRange
                    = new LinkieCameraCommand.Storage.GetDetectZoneRange();
            LinkieCameraCommand.Storage storage
                    = new LinkieCameraCommand.Storage(getDetectZoneRange);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.storage.get_detect_zone_range : null);
                if (response == null) {
                    GetDetectZoneRangeResponse getZoneRangeResponse = new GetDetectZoneRangeResponse();
                    // The device's from_time and to_time map to start and end time.
                    getZoneRangeResponse.setStartTime(linkieCameraResponse.storage.get_detect_zone_range.from_time);
                    getZoneRangeResponse.setEndTime(linkieCameraResponse.storage.get_detect_zone_range.to_time);

                    response = request.clone(IOTResponseStatus.SUCCESS, getZoneRangeResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDetectZoneRange(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the camera's firmware download status and progress ratio.
     */
    @Override
    public IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            LinkieCameraCommand.Update.GetDownloadStatus getDownloadStatus
                    = new LinkieCameraCommand.Update.GetDownloadStatus();
            LinkieCameraCommand.Update update
                    = new LinkieCameraCommand.Update(getDownloadStatus);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.update.get_download_status : null);
                if (response == null) {
                    GetDownloadStatusResponse getDownloadStatusResponse = new GetDownloadStatusResponse();
                    // Status and ratio are passed through as the device reports them, with no
                    // conversion.
                    getDownloadStatusResponse.setStatus(linkieCameraResponse.update.get_download_status.status);
                    getDownloadStatusResponse.setDownloadRatio(linkieCameraResponse.update.get_download_status.ratio);

                    response = request.clone(IOTResponseStatus.SUCCESS, getDownloadStatusResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getDownloadStatus(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }

    /**
     * Reads the camera's LED state and reports it as an enable flag of 1 or 0.
     */
    @Override
    public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> request) {
        try {
            checkRequired(request);
            IOTContext iotContext = request.getIotContext();
            DeviceContext deviceContext = iotContext.getDeviceContext();
            request.setLocalRequestUrl(
                    "http://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort()
                            + "/LINKIE.fcgi");

            LinkieCameraCommand.LED.GetState getState
                    = new LinkieCameraCommand.LED.GetState();
            LinkieCameraCommand.LED led
                    = new LinkieCameraCommand.LED(getState);
            LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);
            LinkieCommand command = new LinkieCommand();
            command.setContent(linkieCameraCommand);
            HashMap queryValues = new HashMap<>();
            queryValues.put("token", deviceContext.getDeviceToken());
            queryValues.put(
                    "content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
            TPDeviceResponse deviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
                    CommonCameraUtils.convertToStringForLocal(queryValues), command).send();

            IOTResponse response;
            if (deviceResponse.getCloudResponse() != null
                    && deviceResponse.getCloudResponse().getStatus() != IOTResponseStatus.SUCCESS) {
                response = new IOTResponse<>();
                response.setErrorCode(deviceResponse.getCloudResponse().getErrorCode());
                response.setStatus(deviceResponse.getCloudResponse().getStatus());
                response.setMsg(deviceResponse.getCloudResponse().getMsg());
            } else {
                LinkieCameraCommand linkieCameraResponse
                        = LinkieCameraUtils.getResponse(deviceResponse.getResponse());
                response = LinkieCameraUtils.checkError(deviceResponse
                        , linkieCameraResponse != null ? linkieCameraResponse.led.get_state : null);
                if (response == null) {
                    GetLedResponse getLedResponse = new GetLedResponse();

                    // Only "ON", in any case, gives 1. Every other value, such as "OFF", gives 0.
                    if (linkieCameraResponse.led.get_state.value.equalsIgnoreCase("ON")) {
                        getLedResponse.setEnable(1);
                    } else {
                        getLedResponse.setEnable(0);
                    }

                    response = request.clone(IOTResponseStatus.SUCCESS, getLedResponse);
                } else if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                    if (doRefreshToken(iotContext)) {
                        if (request.isRetryAfterTokenExpired()) {
                            request.setRetryAfterTokenExpired(false);
                            return getLed(request);
                        }
                    } else {
                        response.setStatus(IOTResponseStatus.FORBIDDEN);
                        response.setErrorCode(403);
                        response.setMsg("Password incorrect or device token overload!");
                    }
                }
            }

            return response;
        } catch (Exception e) {
            return IOTUtils.handleException(request, e);
        }
    }
}
