package com.jaltatia.camera.linkie;

import com.jaltatia.camera.common.api.CommonCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.LED;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.MotionDetect;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.Storage;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand.Update;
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
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Camera device whose reads are each sent as one command to the device's LINKIE.fcgi endpoint.
 * Every getter follows the same pattern: build the command, send it, check the cloud status, check
 * the device error, then map the payload or handle a 403.
 */
public class LinkieCameraPlus extends AbstractCamera {

  /**
   * Pages detection zones between the requested start and end times and maps each device zone to a
   * VodZone.
   */
  @Override
  public IOTResponse<GetDetectZoneListResponse> getDetectZoneList(IOTRequest<GetDetectZoneListRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      // The local URL is rebuilt from the device context on every call, including the single retry
      // after a token refresh.
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      GetDetectZoneListRequest getDetectZoneListRequest = iotRequest.getData();
      Storage.GetDetectZoneList getDetectZoneList = new Storage.GetDetectZoneList();
      getDetectZoneList.start_time = getDetectZoneListRequest.getStartTime();
      getDetectZoneList.end_time = getDetectZoneListRequest.getEndTime();
      getDetectZoneList.number_per_page = getDetectZoneListRequest.getNumberPerPage();
      Storage storage = new Storage(getDetectZoneList);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      // The device gets two form fields: its token, and the command as Base64-encoded JSON. The
      // same command object is also given to the client inside the LinkieCommand.
      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetDetectZoneListResponse> iotResponse;
      // A null cloud response counts as success, so the device body is parsed in both cases. Any
      // other cloud status skips parsing and is copied into the result instead.
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        // This stays null when the body cannot be parsed, and checkError then gets null as the
        // payload to inspect.
        Storage.GetDetectZoneList texPtzResponseInner = null;
        if (response != null) {
          texPtzResponseInner = response.storage.get_detect_zone_list;
        }

        // checkError returns null only when the device reply has no error. Any non-null value is
        // the error response returned to the caller.
        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, texPtzResponseInner);
        if (iotResponse == null) {
          GetDetectZoneListResponse getDetectZoneListResponse = new GetDetectZoneListResponse();

          List<VodZone> zones = new ArrayList<>();
          for (Storage.Zone zoneInner : response.storage.get_detect_zone_list.list) {
            VodZone vodZone = new VodZone();
            vodZone.setStartTime(zoneInner.start_time);
            vodZone.setEndTime(zoneInner.end_time);

            // A missing or empty alarm type is treated as motion detection, the same as "MD".
            // Matching is case-insensitive. An alarm type other than MD, AD or CD adds the zone
            // with no zone type set.
            if (StringUtils.isEmpty(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.MOTION_DETECT);
            } else if ("MD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.MOTION_DETECT);
            } else if ("AD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.AUDIO_DETECT);
            } else if ("CD".equalsIgnoreCase(zoneInner.alarm_type)) {
              vodZone.setZoneType(ZoneType.BABY_CRY_DETECT);
            }

            zones.add(vodZone);
          }
          // The time range and total count come from the device reply, not from the request, so
          // they can differ from what was asked for.
          getDetectZoneListResponse.setVodZoneList(zones);
          getDetectZoneListResponse.setStartTime(response.storage.get_detect_zone_list.start_time);
          getDetectZoneListResponse.setEndTime(response.storage.get_detect_zone_list.end_time);
          getDetectZoneListResponse.setTotalNumber(response.storage.get_detect_zone_list.total_number);

          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDetectZoneListResponse);
        } else {
          // 403 is the only error code that gets special handling. Every other device error is
          // returned unchanged.
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
            // When the refresh succeeds, the retry rebuilds the whole request from the context, so
            // it uses whatever token the context holds after the refresh.
            if (doRefreshToken(iotContext)) {
              // The flag is cleared before the recursive call, so there is at most one retry. If a
              // second 403 arrives after a successful refresh, it falls through and returns the
              // original error unchanged.
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDetectZoneList(iotRequest);
              }
            } else {
              // Only a failed refresh rewrites the response as FORBIDDEN with a fixed message. A
              // successful refresh with no retry left keeps the device's own status and message.
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(403);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        // The cloud error code, status and message are passed through as they are, with no
        // payload.
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Reads the time span the device holds detection zones for. The request sends no parameters and
   * the reply gives from_time and to_time.
   */
  @Override
  public IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange(IOTRequest<GetDetectZoneRangeRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      Storage.GetDetectZoneRange getDetectZoneRange = new Storage.GetDetectZoneRange();
      Storage storage = new Storage(getDetectZoneRange);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(storage);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetDetectZoneRangeResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        Storage.GetDetectZoneRange getDetectZoneRangeInner = null;
        if (response != null) {
          getDetectZoneRangeInner = response.storage.get_detect_zone_range;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, getDetectZoneRangeInner);
        if (iotResponse == null) {
          GetDetectZoneRangeResponse getDetectZoneRangeResponse = new GetDetectZoneRangeResponse();
          // The device's from_time and to_time become the response's start and end time.
          getDetectZoneRangeResponse.setStartTime(response.storage.get_detect_zone_range.from_time);
          getDetectZoneRangeResponse.setEndTime(response.storage.get_detect_zone_range.to_time);
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDetectZoneRangeResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDetectZoneRange(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(403);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  @Override
  public DeviceCategory getDeviceCategory() {
    return DeviceCategory.DEVICE_CAMERA;
  }

  @Override
  public String getDeviceType() {
    return "IOT.IPCAMERA";
  }

  /**
   * Reads the device's download progress as a status plus a ratio, with no request parameters.
   */
  @Override
  public IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      Update.GetDownloadStatus getDownloadStatus = new Update.GetDownloadStatus();
      Update update = new Update(getDownloadStatus);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(update);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();
      IOTResponse<GetDownloadStatusResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        Update.GetDownloadStatus responseTemp = null;
        if (response != null) {
          responseTemp = response.update.get_download_status;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, responseTemp);
        if (iotResponse == null) {
          GetDownloadStatusResponse getDownloadStatusResponse = new GetDownloadStatusResponse();
          // Status and ratio are copied as the device reports them, with no scaling.
          getDownloadStatusResponse.setStatus(response.update.get_download_status.status);
          getDownloadStatusResponse.setDownloadRatio(response.update.get_download_status.ratio);
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getDownloadStatusResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getDownloadStatus(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(403);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Reads the LED state and turns it into a 1/0 enable flag.
   */
  @Override
  public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> iotRequest) {
    try {
      checkRequired(iotRequest);
      IOTContext iotContext = iotRequest.getIotContext();

      DeviceContext deviceContext = iotContext.getDeviceContext();
      iotRequest.setLocalRequestUrl(
          "https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");

      LED.GetState getState = new LED.GetState();
      LED led = new LED(getState);
      LinkieCameraCommand linkieCameraCommand = new LinkieCameraCommand(led);

      LinkieCommand command = new LinkieCommand();
      command.setContent(linkieCameraCommand);

      Map<String, String> deviceRequestParams = new HashMap<>();
      deviceRequestParams.put("token", deviceContext.getDeviceToken());
      deviceRequestParams.put("content", Utils.base64Encode(JsonUtils.toJson(linkieCameraCommand)));
      TPDeviceResponse tpDeviceResponse = (TPDeviceResponse) LinkieCameraUtils.getClient(iotRequest,
          CommonCameraUtils.convertToStringForLocal(deviceRequestParams), command).send();

      IOTResponse<GetLedResponse> iotResponse;
      if (tpDeviceResponse.getCloudResponse() == null
          || tpDeviceResponse.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
        LinkieCameraCommand response = LinkieCameraUtils.getResponse(tpDeviceResponse.getResponse());

        LED.GetState responseTemp = null;
        if (response != null) {
          responseTemp = response.led.get_state;
        }

        iotResponse = LinkieCameraUtils.checkError(tpDeviceResponse, responseTemp);

        if (iotResponse == null) {
          GetLedResponse getLedResponse = new GetLedResponse();
          // Only "ON", in any case, maps to 1. Any other value, such as "OFF", maps to 0.
          if (response.led.get_state.value.equalsIgnoreCase("ON")) {
            getLedResponse.setEnable(1);
          } else {
            getLedResponse.setEnable(0);
          }
          iotResponse = iotRequest.clone(IOTResponseStatus.SUCCESS, getLedResponse);
        } else {
          if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == 403) {
            if (doRefreshToken(iotContext)) {
              if (iotRequest.isRetryAfterTokenExpired()) {
                iotRequest.setRetryAfterTokenExpired(false);
                return getLed(iotRequest);
              }
            } else {
              iotResponse.setStatus(IOTResponseStatus.FORBIDDEN);
              iotResponse.setErrorCode(403);
              iotResponse.setMsg("Password incorrect or device token overload!");
            }
          }
        }
      } else {
        iotResponse = new IOTResponse<>();
        iotResponse.setErrorCode(tpDeviceResponse.getCloudResponse().getErrorCode());
        iotResponse.setStatus(tpDeviceResponse.getCloudResponse().getStatus());
        iotResponse.setMsg(tpDeviceResponse.getCloudResponse().getMsg());
      }

      return iotResponse;
    } catch (Exception e) {
      return IOTUtils.handleException(iotRequest, e);
    }
  }

  /**
   * Reads the motion detection region array from the device.
   */
  @Override
  public IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea(IOTRequest<GetMotionDetectAreaRequest> request) {
    // This getter and the two that follow have no try/catch, so exceptions go to the caller
    // instead of being converted by IOTUtils.handleException.
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetDetectRegion value = new MotionDetect.GetDetectRegion();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectAreaResponse> resp;
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetDetectRegion responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_detect_region;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectAreaResponse result = new GetMotionDetectAreaResponse();
        // The region value is passed through as the device sent it.
        result.setRegionArray(cameraCommand.motionDetect.get_detect_region.value);
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == 403) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectArea(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(403);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

  /**
   * Reads whether motion detection is enabled on the device.
   */
  @Override
  public IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable(IOTRequest<GetMotionDetectEnableRequest> request) {
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetIsEnable value = new MotionDetect.GetIsEnable();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectEnableResponse> resp;
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetIsEnable responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_is_enable;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectEnableResponse result = new GetMotionDetectEnableResponse();
        // The state is copied as the device reports it, without the ON/OFF to 1/0 mapping that
        // getLed uses.
        result.setState(cameraCommand.motionDetect.get_is_enable.value);
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == 403) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectEnable(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(403);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

  /**
   * Reads the motion detection sensitivity and converts the device value with
   * Sensitivity.fromValue.
   */
  @Override
  public IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity(IOTRequest<GetMotionDetectSensitivityRequest> request) {
    checkRequired(request);
    IOTContext iotContext = request.getIotContext();
    DeviceContext deviceContext = iotContext.getDeviceContext();
    request.setLocalRequestUrl("https://" + deviceContext.getIPAddress() + ":" + deviceContext.getWebPort() + "/LINKIE.fcgi");
    MotionDetect.GetSensitivity value = new MotionDetect.GetSensitivity();
    MotionDetect motionDetect = new MotionDetect(value);
    LinkieCameraCommand command = new LinkieCameraCommand(motionDetect);
    LinkieCommand linkieCommand = new LinkieCommand();
    linkieCommand.setContent(command);
    Map<String, String> params = new HashMap<>();
    params.put("token", deviceContext.getDeviceToken());
    params.put("content", Utils.base64Encode(JsonUtils.toJson(command)));
    TPDeviceResponse response = (TPDeviceResponse) LinkieCameraUtils.getClient(request,
        CommonCameraUtils.convertToStringForLocal(params), linkieCommand).send();
    IOTResponse<GetMotionDetectSensitivityResponse> resp;
    if (response.getCloudResponse() == null || response.getCloudResponse().getStatus() == IOTResponseStatus.SUCCESS) {
      LinkieCameraCommand cameraCommand = LinkieCameraUtils.getResponse(response.getResponse());
      MotionDetect.GetSensitivity responseData = null;
      if (cameraCommand != null) {
        responseData = cameraCommand.motionDetect.get_sensitivity;
      }
      resp = LinkieCameraUtils.checkError(response, responseData);
      if (resp == null) {
        GetMotionDetectSensitivityResponse result = new GetMotionDetectSensitivityResponse();
        result.setSensitivity(Sensitivity.fromValue(cameraCommand.motionDetect.get_sensitivity.value));
        resp = request.clone(IOTResponseStatus.SUCCESS, result);
      } else if (resp.getErrorCode() != null && resp.getErrorCode().intValue() == 403) {
        if (doRefreshToken(iotContext)) {
          if (request.isRetryAfterTokenExpired()) {
            request.setRetryAfterTokenExpired(false);
            return getMotionDetectSensitivity(request);
          }
        } else {
          resp.setStatus(IOTResponseStatus.FORBIDDEN);
          resp.setErrorCode(403);
          resp.setMsg("Password incorrect or device token overload!");
        }
      }
    } else {
      resp = new IOTResponse<>();
      resp.setErrorCode(response.getCloudResponse().getErrorCode());
      resp.setStatus(response.getCloudResponse().getStatus());
      resp.setMsg(response.getCloudResponse().getMsg());
    }
    return resp;
  }

}
