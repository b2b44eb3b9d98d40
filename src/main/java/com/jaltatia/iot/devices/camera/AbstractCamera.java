package com.jaltatia.iot.devices.camera;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.AbstractSmartDevice;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateRequest;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateResponse;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetCryDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryEmailStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryVideoClipEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetDeliveryVideoClipEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeResponse;
import com.jaltatia.iot.devices.camera.impl.GetEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsRequest;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectAreaResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityResponse;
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
import com.jaltatia.iot.devices.camera.impl.GetScheduleCountRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleCountResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.GetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.GetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoLDCAttributeRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoLDCAttributeResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateResponse;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Request;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Response;
import com.jaltatia.iot.devices.camera.impl.SetBuildInPatrolRequest;
import com.jaltatia.iot.devices.camera.impl.SetBuildInPatrolResponse;
import com.jaltatia.iot.devices.camera.impl.SetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetCryDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryEmailStatusResponse;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryVideoClipEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryVideoClipEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectAreaResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionTrackingEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionTrackingEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetPrepareRelayRequest;
import com.jaltatia.iot.devices.camera.impl.SetPrepareRelayResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzAllStopRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzAllStopResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateByOffsetRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateByOffsetResponse;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateResponse;
import com.jaltatia.iot.devices.camera.impl.SetRecordModeRequest;
import com.jaltatia.iot.devices.camera.impl.SetRecordModeResponse;
import com.jaltatia.iot.devices.camera.impl.SetResetConfigRequest;
import com.jaltatia.iot.devices.camera.impl.SetResetConfigResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdAutoRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoLDCAttributeRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoLDCAttributeResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.impl.SetVideoRotationStateResponse;
import com.jaltatia.iot.devices.common.CommonPassthroughRequest;
import com.jaltatia.iot.devices.common.CommonPassthroughResponse;
import com.jaltatia.iot.devices.common.DisableWirelessRequest;
import com.jaltatia.iot.devices.common.DisableWirelessResponse;
import com.jaltatia.iot.devices.common.EnableWirelessRequest;
import com.jaltatia.iot.devices.common.EnableWirelessResponse;
import com.jaltatia.iot.devices.common.GetAutoRebootRequest;
import com.jaltatia.iot.devices.common.GetAutoRebootResponse;
import com.jaltatia.iot.devices.common.GetExtraInfoRequest;
import com.jaltatia.iot.devices.common.GetExtraInfoResponse;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.GetOsdRequest;
import com.jaltatia.iot.devices.common.GetOsdResponse;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.GetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.GetSmtpRequest;
import com.jaltatia.iot.devices.common.GetSmtpResponse;
import com.jaltatia.iot.devices.common.GetSmtpTestRequest;
import com.jaltatia.iot.devices.common.GetSmtpTestResponse;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateRequest;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateResponse;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.iot.devices.common.SetAutoRebootRequest;
import com.jaltatia.iot.devices.common.SetAutoRebootResponse;
import com.jaltatia.iot.devices.common.SetEncryptKeyRequest;
import com.jaltatia.iot.devices.common.SetEncryptKeyResponse;
import com.jaltatia.iot.devices.common.SetLedRequest;
import com.jaltatia.iot.devices.common.SetLedResponse;
import com.jaltatia.iot.devices.common.SetOsdRequest;
import com.jaltatia.iot.devices.common.SetOsdResponse;
import com.jaltatia.iot.devices.common.SetRebootRequest;
import com.jaltatia.iot.devices.common.SetRebootResponse;
import com.jaltatia.iot.devices.common.SetSdcardFormatRequest;
import com.jaltatia.iot.devices.common.SetSdcardFormatResponse;
import com.jaltatia.iot.devices.common.SetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.SetSmtpEnableResponse;
import com.jaltatia.iot.devices.common.SetSmtpRequest;
import com.jaltatia.iot.devices.common.SetSmtpResponse;
import com.jaltatia.iot.devices.common.SetSmtpTestRequest;
import com.jaltatia.iot.devices.common.SetSmtpTestResponse;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.StartWiFiScanRequest;
import com.jaltatia.iot.devices.common.StartWiFiScanResponse;
import com.jaltatia.iot.messagebroker.MessageBroker;

/**
 * Base for camera devices. Every camera operation defaults to notSupported, and invoke maps wire
 * method names onto these operations. A concrete camera overrides only the operations it
 * implements. Everything it leaves alone keeps answering through notSupported, and names outside
 * this set are passed to the superclass.
 */
public abstract class AbstractCamera extends AbstractSmartDevice implements Camera {

    /**
     * Returned by getModule for every subclass that does not override it.
     */
    public static final String MODULE = "camera";
    public static final int TOKEN_EXPIRED_ERROR_CODE = 403;
    public static final String PASSWORD_INCORRECT_ERROR_MSG = "Password incorrect or device token overload!";

    /**
     * Each value here is the exact method string compared against request.getMethod() in invoke.
     * Renaming a field is local to the code, but editing a literal changes which requests match. A
     * new operation needs a constant here, a handler method, and a case in invoke. If the case is
     * left out, requests for it fall through to the superclass.
     */
    public static final String commondPassthrough = "commondPassthrough";
    public static final String setPtzCoordinate = "setPtzCoordinate";
    public static final String setPtzCoordinateByOffset = "setPtzCoordinateByOffset";
    public static final String getPtzBasis = "getPtzBasis";
    public static final String setPtzAllStop = "setPtzAllStop";
    public static final String getDayNightMode = "getDayNightMode";
    public static final String setDayNightMode = "setDayNightMode";
    public static final String getModuleAndOpts = "getModuleAndOpts";
    public static final String setAutoReboot = "setAutoReboot";
    public static final String getAutoReboot = "getAutoReboot";
    public static final String setReboot = "setReboot";
    public static final String setResetConfig = "setResetConfig";
    public static final String getLed = "getLed";
    public static final String setLed = "setLed";
    public static final String getRecordZoneBrief = "getRecordZoneBrief";
    public static final String getRecordZoneList = "getRecordZoneList";
    public static final String getRecordZoneRange = "getRecordZoneRange";
    public static final String getMotionDetectEnable = "getMotionDetectEnable";
    public static final String setMotionDetectEnable = "setMotionDetectEnable";
    public static final String getMotionDetectSensitivity = "getMotionDetectSensitivity";
    public static final String setMotionDetectSensitivity = "setMotionDetectSensitivity";
    public static final String getMotionDetectArea = "getMotionDetectArea";
    public static final String setMotionDetectArea = "setMotionDetectArea";
    public static final String getOsd = "getOsd";
    public static final String setOsd = "setOsd";
    public static final String getRecordMode = "getRecordMode";
    public static final String setRecordMode = "setRecordMode";
    public static final String getConnectStatus = "getConnectStatus";
    public static final String getModuleNames = "getModuleNames";
    public static final String getEnable = "getEnable";
    public static final String setEnable = "setEnable";
    public static final String getSmtp = "getSmtp";
    public static final String setSmtp = "setSmtp";
    public static final String getVodOccupiedState = "getVodOccupiedState";
    public static final String getScheduleCount = "getScheduleCount";
    public static final String getSchedule = "getSchedule";
    /**
     * The "ThresholdAuto" names have no "Sound" in the wire string, unlike the handlers they reach
     * in invoke. Keep the literals as they are, or the matching requests stop routing to
     * getSoundThresholdAuto and setSoundThresholdAuto.
     */
    public static final String getThresholdAuto = "getThresholdAuto";
    public static final String setThresholdAuto = "setThresholdAuto";
    public static final String setSchedule = "setSchedule";
    public static final String getVideoRotationState = "getVideoRotationState";
    public static final String setVideoRotationState = "setVideoRotationState";
    public static final String getSoundDetectEnable = "getSoundDetectEnable";
    public static final String setSoundDetectEnable = "setSoundDetectEnable";
    public static final String getSoundDetectSensitivity = "getSoundDetectSensitivity";
    public static final String setSoundDetectSensitivity = "setSoundDetectSensitivity";
    public static final String getSoundDetectThreshold = "getSoundDetectThreshold";
    public static final String setSoundDetectThreshold = "setSoundDetectThreshold";
    public static final String startWiFiScan = "startWiFiScan";
    public static final String getCryDetectEnable = "getCryDetectEnable";
    public static final String setCryDetectEnable = "setCryDetectEnable";
    public static final String getDeliveryEmailStatus = "getDeliveryEmailStatus";
    public static final String setDeliveryEmailStatus = "setDeliveryEmailStatus";
    public static final String getDeliveryVideoClipEnable = "getDeliveryVideoClipEnable";
    public static final String setDeliveryVideoClipEnable = "setDeliveryVideoClipEnable";
    public static final String getVideoQuality = "getVideoQuality";
    public static final String setVideoQuality = "setVideoQuality";
    public static final String getDetectZoneBrief = "getDetectZoneBrief";
    public static final String getDetectZoneList = "getDetectZoneList";
    public static final String getDetectZoneRange = "getDetectZoneRange";
    public static final String setBuildInPatrol = "setBuildInPatrol";
    public static final String getSystemStatus = "getSystemStatus";
    public static final String getSdcardState = "getSdcardState";
    public static final String getSdcardFormatState = "getSdcardFormatState";
    public static final String setSdcardFormat = "setSdcardFormat";
    public static final String getExtraInfo = "getExtraInfo";
    public static final String getScheduleSwitches = "getScheduleSwitches";
    public static final String setScheduleSwitches = "setScheduleSwitches";
    public static final String setAliasBase64 = "setAliasBase64";
    public static final String getSmtpEnable = "getSmtpEnable";
    public static final String setSmtpEnable = "setSmtpEnable";
    public static final String enableWireless = "enableWireless";
    public static final String disableWireless = "disableWireless";
    public static final String getSmtpTest = "getSmtpTest";
    public static final String setSmtpTest = "setSmtpTest";
    public static final String getMotionTrackingEnable = "getMotionTrackingEnable";
    public static final String setMotionTrackingEnable = "setMotionTrackingEnable";
    public static final String getVideoLDCAttribute = "getVideoLDCAttribute";
    public static final String setVideoLDCAttribute = "setVideoLDCAttribute";
    public static final String sendMultiLinkieCommand = "sendMultiLinkieCommand";
    public static final String setEncryptKey = "setEncryptKey";
    public static final String checkSolmeRioState = "checkSolmeRioState";
    public static final String setPrepareRelay = "setPrepareRelay";

    /**
     * The broker goes straight to the superclass. This class keeps no state of its own, so every
     * handler here is stateless until a subclass adds fields.
     */
    public AbstractCamera(MessageBroker messageBroker) {
        super(messageBroker);
    }

    /**
     * Adds nothing over the superclass call. Logic placed here would apply to every camera
     * subclass that does not override it again.
     */
    @Override
    public DeviceContext getDeviceContext(String host) {
        return super.getDeviceContext(host);
    }

    /**
     * Reached from invoke through the "commondPassthrough" method string. No constant carries the
     * handler's own name.
     */
    @Override
    public IOTResponse<CommonPassthroughResponse> sendPassthrough(IOTRequest<CommonPassthroughRequest> request) {
        return notSupported(request);
    }

    /**
     * The PTZ handlers below, like all the others in this class, return notSupported(request)
     * until a subclass overrides them. Each one is reached only through its matching case in
     * invoke, or by a direct call.
     */
    @Override
    public IOTResponse<SetPtzCoordinateResponse> setPtzCoordinate(IOTRequest<SetPtzCoordinateRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetPtzCoordinateByOffsetResponse> setPtzCoordinateByOffset(IOTRequest<SetPtzCoordinateByOffsetRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetPtzBasisResponse> getPtzBasis(IOTRequest<GetPtzBasisRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetPtzAllStopResponse> setPtzAllStop(IOTRequest<SetPtzAllStopRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDayNightModeResponse> getDayNightMode(IOTRequest<GetDayNightModeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDayNightModeResponse> setDayNightMode(IOTRequest<SetDayNightModeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetModuleAndOptsResponse> getModuleAndOpts(IOTRequest<GetModuleAndOptsRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetAutoRebootResponse> getAutoReboot(IOTRequest<GetAutoRebootRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetAutoRebootResponse> setAutoReboot(IOTRequest<SetAutoRebootRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "setReboot". Defers to notSupported here; a reboot happens only if a
     * subclass overrides this handler.
     */
    @Override
    public IOTResponse<SetRebootResponse> setReboot(IOTRequest<SetRebootRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetLedResponse> getLed(IOTRequest<GetLedRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetLedResponse> setLed(IOTRequest<SetLedRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "setResetConfig". Defers to notSupported here; any reset behaviour exists
     * only in a subclass override.
     */
    @Override
    public IOTResponse<SetResetConfigResponse> setResetConfig(IOTRequest<SetResetConfigRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief(IOTRequest<GetRecordZoneBriefRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetRecordZoneListResponse> getRecordZoneList(IOTRequest<GetRecordZoneListRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange(IOTRequest<GetRecordZoneRangeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable(IOTRequest<GetMotionDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetMotionDetectEnableResponse> setMotionDetectEnable(IOTRequest<SetMotionDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity(IOTRequest<GetMotionDetectSensitivityRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity(IOTRequest<SetMotionDetectSensitivityRequest> request) {
        return notSupported(request);
    }

    /**
     * "setMotionDetectArea" is listed before "getMotionDetectArea" in invoke, the reverse of the
     * get/set order used elsewhere. Either order behaves the same.
     */
    @Override
    public IOTResponse<SetMotionDetectAreaResponse> setMotionDetectArea(IOTRequest<SetMotionDetectAreaRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea(IOTRequest<GetMotionDetectAreaRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetOsdResponse> getOsd(IOTRequest<GetOsdRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetOsdResponse> setOsd(IOTRequest<SetOsdRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetRecordModeResponse> getRecordMode(IOTRequest<GetRecordModeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetRecordModeResponse> setRecordMode(IOTRequest<SetRecordModeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetConnectStatusResponse> getConnectStatus(IOTRequest<GetConnectStatusRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetEnableResponse> getEnable(IOTRequest<GetEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetEnableResponse> setEnable(IOTRequest<SetEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSmtpResponse> getSmtp(IOTRequest<GetSmtpRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSmtpResponse> setSmtp(IOTRequest<SetSmtpRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState(IOTRequest<GetVodOccupiedStateRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached from invoke through "setPrepareRelay". Like the other handlers, it defers to
     * notSupported unless a subclass overrides it.
     */
    @Override
    public IOTResponse<SetPrepareRelayResponse> setPrepareRelay(IOTRequest<SetPrepareRelayRequest> request) { return notSupported(request); }

    @Override
    public IOTResponse<GetScheduleCountResponse> getScheduleCount(IOTRequest<GetScheduleCountRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetScheduleResponse> getSchedule(IOTRequest<GetScheduleRequest> request) {
        return notSupported(request);
    }

    /**
     * Shares its request and response types with getSoundDetectThreshold, but it is reached only
     * through "getThresholdAuto". An override of one does not change the other.
     */
    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto(IOTRequest<GetSoundDetectThresholdRequest> request) {
        return notSupported(request);
    }

    /**
     * Returns the same response type as setSoundDetectThreshold, but it takes its own request
     * type. It is reached only through "setThresholdAuto".
     */
    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto(IOTRequest<SetSoundDetectThresholdAutoRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetScheduleResponse> setSchedule(IOTRequest<SetScheduleRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetVideoRotationStateResponse> getVideoRotationState(IOTRequest<GetVideoRotationStateRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetVideoRotationStateResponse> setVideoRotationState(IOTRequest<SetVideoRotationStateRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable(IOTRequest<GetSoundDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable(IOTRequest<SetSoundDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity(IOTRequest<GetSoundDetectSensitivityRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity(IOTRequest<SetSoundDetectSensitivityRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold(IOTRequest<GetSoundDetectThresholdRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold(IOTRequest<SetSoundDetectThresholdRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<StartWiFiScanResponse> startWiFiScan(IOTRequest<StartWiFiScanRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable(IOTRequest<GetCryDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetCryDetectEnableResponse> setCryDetectEnable(IOTRequest<SetCryDetectEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDeliveryEmailStatusResponse> getDeliveryEmailStatus(IOTRequest<GetDeliveryEmailStatusRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeliveryEmailStatusResponse> setDeliveryEmailStatus(IOTRequest<SetDeliveryEmailStatusRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDeliveryVideoClipEnableResponse> getDeliveryVideoClipEnable(IOTRequest<GetDeliveryVideoClipEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeliveryVideoClipEnableResponse> setDeliveryVideoClipEnable(IOTRequest<SetDeliveryVideoClipEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetVideoQualityResponse> getVideoQuality(IOTRequest<GetVideoQualityRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetVideoQualityResponse> setVideoQuality(IOTRequest<SetVideoQualityRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief(IOTRequest<GetDetectZoneBriefRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDetectZoneListResponse> getDetectZoneList(IOTRequest<GetDetectZoneListRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange(IOTRequest<GetDetectZoneRangeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol(IOTRequest<SetBuildInPatrolRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSystemStatusResponse> getSystemStatus(IOTRequest<GetSystemStatusRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSdcardStateResponse> getSdcardState(IOTRequest<GetSdcardStateRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState(IOTRequest<GetSdcardFormatStateRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "setSdcardFormat". Defers to notSupported unless a subclass overrides it, so
     * nothing is formatted by this base class.
     */
    @Override
    public IOTResponse<SetSdcardFormatResponse> setSdcardFormat(IOTRequest<SetSdcardFormatRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetExtraInfoResponse> getExtraInfo(IOTRequest<GetExtraInfoRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches(IOTRequest<GetScheduleSwitchesRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches(IOTRequest<SetScheduleSwitchesRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "setAliasBase64". This class does no encoding of the alias; whatever the
     * request carries is passed to the override as it is.
     */
    @Override
    public IOTResponse<SetAliasBase64Response> setAliasBase64(IOTRequest<SetAliasBase64Request> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSmtpEnableResponse> getSmtpEnable(IOTRequest<GetSmtpEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSmtpEnableResponse> setSmtpEnable(IOTRequest<SetSmtpEnableRequest> request) {
        return notSupported(request);
    }

    /**
     * enableWireless and disableWireless are separate wire methods with separate constants. Each
     * must keep its own case in invoke.
     */
    @Override
    public IOTResponse<EnableWirelessResponse> enableWireless(IOTRequest<EnableWirelessRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<DisableWirelessResponse> disableWireless(IOTRequest<DisableWirelessRequest> request) {
        return notSupported(request);
    }

    /**
     * getSmtpTest and setSmtpTest are distinct from getSmtp and setSmtp. Each pair has its own
     * constants and cases, so overriding one pair leaves the other on notSupported.
     */
    @Override
    public IOTResponse<GetSmtpTestResponse> getSmtpTest(IOTRequest<GetSmtpTestRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetSmtpTestResponse> setSmtpTest(IOTRequest<SetSmtpTestRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable(IOTRequest<GetMotionTrackingEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable(IOTRequest<SetMotionTrackingEnableRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetVideoLDCAttributeResponse> getVideoLDCAttribute(IOTRequest<GetVideoLDCAttributeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetVideoLDCAttributeResponse> setVideoLDCAttribute(IOTRequest<SetVideoLDCAttributeRequest> request) {
        return notSupported(request);
    }

    /**
     * No case in invoke names setWiFiInfo, so this handler runs only when it is called directly or
     * when the superclass dispatches to it.
     */
    @Override
    public IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "sendMultiLinkieCommand". Its request and response types come from the
     * common package.
     */
    @Override
    public IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand(IOTRequest<SendMultiLinkieCommandRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached from invoke through "getModuleNames", which is held in the getModuleNames constant.
     */
    @Override
    public IOTResponse<GetSystemModuleNamesResponse> getSystemModuleNames(IOTRequest<GetSystemModuleNamesRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "setEncryptKey". The request and response types come from the common package
     * rather than the camera package, like the other common-package handlers here.
     */
    @Override
    public IOTResponse<SetEncryptKeyResponse> setEncryptKey(IOTRequest<SetEncryptKeyRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached through "checkSolmeRioState". This name is also one of the first cases in invoke,
     * but case order does not affect matching.
     */
    @Override
    public IOTResponse<CheckSolmeRioStateResponse> checkSolmeRioState(IOTRequest<CheckSolmeRioStateRequest> request) {
        return notSupported(request);
    }

    /**
     * Routes a request to its handler by its method string. The parameter is a raw IOTRequest, so
     * each typed handler below receives it through an unchecked conversion. The compiler never
     * checks that the payload matches the request type the handler declares. A mismatched payload
     * only fails later, when an override reads the data under its declared type. Every case
     * returns, so there is no fall-through, and the order of the cases does not change the result.
     */
    @Override
    public IOTResponse invoke(IOTRequest request) {
        // Switching on a String compares with equals, so a match must be exact and is
        // case-sensitive. A null method string throws NullPointerException here, before any
        // handler or the superclass is reached. Every case label must be a compile-time constant,
        // which is why the names are static final fields set from literals. Two fields with the
        // same literal would fail to compile as duplicate labels.
        switch (request.getMethod()) {
            case sendMultiLinkieCommand:
                return sendMultiLinkieCommand(request);
            case setEncryptKey:
                return setEncryptKey(request);
            case checkSolmeRioState:
                return checkSolmeRioState(request);
            // The wire name "commondPassthrough" is spelled as it stands in the constant, and it
            // dispatches to sendPassthrough. Changing the spelling of the literal changes which
            // incoming requests reach this handler.
            case commondPassthrough:
                return sendPassthrough(request);
            case setPtzCoordinate:
                return setPtzCoordinate(request);
            case setPtzCoordinateByOffset:
                return setPtzCoordinateByOffset(request);
            case getPtzBasis:
                return getPtzBasis(request);
            case setPtzAllStop:
                return setPtzAllStop(request);
            case getDayNightMode:
                return getDayNightMode(request);
            case setDayNightMode:
                return setDayNightMode(request);
            case getModuleAndOpts:
                return getModuleAndOpts(request);
            case getAutoReboot:
                return getAutoReboot(request);
            case setAutoReboot:
                return setAutoReboot(request);
            case setReboot:
                return setReboot(request);
            case setResetConfig:
                return setResetConfig(request);
            case getLed:
                return getLed(request);
            case setLed:
                return setLed(request);
            case getRecordZoneBrief:
                return getRecordZoneBrief(request);
            case getRecordZoneList:
                return getRecordZoneList(request);
            case getRecordZoneRange:
                return getRecordZoneRange(request);
            case getMotionDetectEnable:
                return getMotionDetectEnable(request);
            case setMotionDetectEnable:
                return setMotionDetectEnable(request);
            case getMotionDetectSensitivity:
                return getMotionDetectSensitivity(request);
            case setMotionDetectSensitivity:
                return setMotionDetectSensitivity(request);
            case setMotionDetectArea:
                return setMotionDetectArea(request);
            case getMotionDetectArea:
                return getMotionDetectArea(request);
            case getOsd:
                return getOsd(request);
            case setOsd:
                return setOsd(request);
            case getRecordMode:
                return getRecordMode(request);
            case setRecordMode:
                return setRecordMode(request);
            case getConnectStatus:
                return getConnectStatus(request);
            // This label matches "getModuleNames" on the wire and dispatches to
            // getSystemModuleNames, not to a method of the field's name.
            case getModuleNames:
                return getSystemModuleNames(request);
            case getEnable:
                return getEnable(request);
            case setEnable:
                return setEnable(request);
            case getSmtp:
                return getSmtp(request);
            case setSmtp:
                return setSmtp(request);
            case getVodOccupiedState:
                return getVodOccupiedState(request);
            case setPrepareRelay:
                return setPrepareRelay(request);
            case getScheduleCount:
                return getScheduleCount(request);
            case getSchedule:
                return getSchedule(request);
            // "getThresholdAuto" dispatches to getSoundThresholdAuto. That handler takes the same
            // request and response types as getSoundDetectThreshold, so the two paths differ only
            // in which override runs.
            case getThresholdAuto:
                return getSoundThresholdAuto(request);
            // "setThresholdAuto" dispatches to setSoundThresholdAuto. Its request type is
            // SetSoundDetectThresholdAutoRequest, while its response type is shared with
            // setSoundDetectThreshold.
            case setThresholdAuto:
                return setSoundThresholdAuto(request);
            case setSchedule:
                return setSchedule(request);
            case getVideoRotationState:
                return getVideoRotationState(request);
            case setVideoRotationState:
                return setVideoRotationState(request);
            case getSoundDetectEnable:
                return getSoundDetectEnable(request);
            case setSoundDetectEnable:
                return setSoundDetectEnable(request);
            case getSoundDetectSensitivity:
                return getSoundDetectSensitivity(request);
            case setSoundDetectSensitivity:
                return setSoundDetectSensitivity(request);
            case getSoundDetectThreshold:
                return getSoundDetectThreshold(request);
            case setSoundDetectThreshold:
                return setSoundDetectThreshold(request);
            case startWiFiScan:
                return startWiFiScan(request);
            case getCryDetectEnable:
                return getCryDetectEnable(request);
            case setCryDetectEnable:
                return setCryDetectEnable(request);
            case getDeliveryEmailStatus:
                return getDeliveryEmailStatus(request);
            case setDeliveryEmailStatus:
                return setDeliveryEmailStatus(request);
            case getDeliveryVideoClipEnable:
                return getDeliveryVideoClipEnable(request);
            case setDeliveryVideoClipEnable:
                return setDeliveryVideoClipEnable(request);
            case getVideoQuality:
                return getVideoQuality(request);
            case setVideoQuality:
                return setVideoQuality(request);
            case getDetectZoneBrief:
                return getDetectZoneBrief(request);
            case getDetectZoneList:
                return getDetectZoneList(request);
            case getDetectZoneRange:
                return getDetectZoneRange(request);
            case setBuildInPatrol:
                return setBuildInPatrol(request);
            case getSystemStatus:
                return getSystemStatus(request);
            case getSdcardState:
                return getSdcardState(request);
            case getSdcardFormatState:
                return getSdcardFormatState(request);
            case setSdcardFormat:
                return setSdcardFormat(request);
            case getExtraInfo:
                return getExtraInfo(request);
            case getScheduleSwitches:
                return getScheduleSwitches(request);
            case setScheduleSwitches:
                return setScheduleSwitches(request);
            case setAliasBase64:
                return setAliasBase64(request);
            case getSmtpEnable:
                return getSmtpEnable(request);
            case setSmtpEnable:
                return setSmtpEnable(request);
            case enableWireless:
                return enableWireless(request);
            case disableWireless:
                return disableWireless(request);
            case getSmtpTest:
                return getSmtpTest(request);
            case setSmtpTest:
                return setSmtpTest(request);
            case getMotionTrackingEnable:
                return getMotionTrackingEnable(request);
            case setMotionTrackingEnable:
                return setMotionTrackingEnable(request);
            case getVideoLDCAttribute:
                return getVideoLDCAttribute(request);
            case setVideoLDCAttribute:
                return setVideoLDCAttribute(request);
            // Any method string not listed above goes to the superclass dispatcher unchanged.
            // Adding a case here for a name the superclass also handles makes the camera handler
            // win for every camera subclass.
            default:
                return super.invoke(request);
        }
    }


    /**
     * Always reports MODULE for camera subclasses unless one of them overrides this method.
     */
    @Override
    public String getModule() {
        return MODULE;
    }
}
