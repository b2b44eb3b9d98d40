/*
 * Declares the camera operations that an implementation of SmartDevice must provide. Each is one
 * typed call that takes an IOTRequest wrapping a specific request payload and returns an
 * IOTResponse wrapping the response payload paired with it. Many settings come as a getter and a
 * setter whose payload types share a name stem, such as the motion detection, recording, schedule,
 * video and sound detection groups. Payload types come from camera.impl for camera-specific calls
 * and from devices.common for LED, OSD, SD card, SMTP, reboot and wireless calls. The interface
 * declares no fields and no required order of calls, and a mismatched payload type does not
 * compile unless raw types are used.
 */
package com.jaltatia.iot.devices.camera;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.SmartDevice;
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
import com.jaltatia.iot.devices.common.StartWiFiScanRequest;
import com.jaltatia.iot.devices.common.StartWiFiScanResponse;

/**
 * An interface that provides methods for camera device.
 */
public interface Camera extends SmartDevice {

    /**
     * Has no setter declared in this file. Its request and response types come from camera.impl,
     * so changing them touches only the camera payload classes.
     */
    IOTResponse<GetConnectStatusResponse> getConnectStatus (IOTRequest<GetConnectStatusRequest> getConnectStatusRequest);

    /**
     * Starts the motion detection group. The enable flag, the area and the sensitivity each have
     * their own get/set pair with distinct payload types, so reshaping one setting's payload does
     * not change the signatures of the others.
     */
    IOTResponse<GetMotionDetectEnableResponse> getMotionDetectEnable (IOTRequest<GetMotionDetectEnableRequest> getMotionDetectEnableRequest);

    /**
     * Takes SetMotionDetectEnableRequest, which is a different type from the getter's request. A
     * value read through getMotionDetectEnable has to be copied into a new request object before
     * it can be passed here.
     */
    IOTResponse<SetMotionDetectEnableResponse> setMotionDetectEnable (IOTRequest<SetMotionDetectEnableRequest> setMotionDetectEnableRequest);

    /**
     * The matching setter below uses its own request type, so an area read here must be moved into
     * a SetMotionDetectAreaRequest to be sent back.
     */
    IOTResponse<GetMotionDetectAreaResponse> getMotionDetectArea (IOTRequest<GetMotionDetectAreaRequest> getMotionDetectAreaRequest);

    /**
     * Returns SetMotionDetectAreaResponse, which is distinct from the getter's response, so
     * callers handle the result of a write separately from the result of a read.
     */
    IOTResponse<SetMotionDetectAreaResponse> setMotionDetectArea (IOTRequest<SetMotionDetectAreaRequest> setMotionDetectAreaRequest);

    /**
     * Follows the same read/write split as the other motion detection settings, with a dedicated
     * GetMotionDetectSensitivityResponse.
     */
    IOTResponse<GetMotionDetectSensitivityResponse> getMotionDetectSensitivity (IOTRequest<GetMotionDetectSensitivityRequest> getMotionDetectSensitivityRequest);

    IOTResponse<SetMotionDetectSensitivityResponse> setMotionDetectSensitivity (IOTRequest<SetMotionDetectSensitivityRequest> setMotionDetectSensitivityRequest);

    /**
     * Cry detection is toggled separately from motion and sound detection, through its own get/set
     * pair and its own payload types.
     */
    IOTResponse<GetCryDetectEnableResponse> getCryDetectEnable (IOTRequest<GetCryDetectEnableRequest> getCryDetectEnableRequest);

    IOTResponse<SetCryDetectEnableResponse> setCryDetectEnable (IOTRequest<SetCryDetectEnableRequest> setCryDetectEnableRequest);

    /**
     * Record mode has a get/set pair. The record zone calls further down (list, brief and range)
     * have no setters declared in this file.
     */
    IOTResponse<GetRecordModeResponse> getRecordMode (IOTRequest<GetRecordModeRequest> getRecordModeRequest);

    IOTResponse<SetRecordModeResponse> setRecordMode (IOTRequest<SetRecordModeRequest> setRecordModeRequest);

    /**
     * Schedule data is spread over three groups, each with its own payload types:
     * getSchedule/setSchedule, getScheduleSwitches/setScheduleSwitches, and getScheduleCount,
     * which has no setter in this file.
     */
    IOTResponse<GetScheduleResponse> getSchedule (IOTRequest<GetScheduleRequest> getScheduleRequest);

    IOTResponse<SetScheduleResponse> setSchedule (IOTRequest<SetScheduleRequest> setScheduleRequest);

    /**
     * Has no setter in this file. getModuleAndOpts further down is a separate call with unrelated
     * payload types.
     */
    IOTResponse<GetSystemModuleNamesResponse> getSystemModuleNames (IOTRequest<GetSystemModuleNamesRequest> getSystemModuleNamesRequest);

    /**
     * The day/night mode pair uses camera.impl types, unlike the LED pair that follows it.
     */
    IOTResponse<GetDayNightModeResponse> getDayNightMode (IOTRequest<GetDayNightModeRequest> getDayNightModeRequest);

    IOTResponse<SetDayNightModeResponse> setDayNightMode (IOTRequest<SetDayNightModeRequest> setDayNightModeRequest);

    /**
     * Uses GetLedRequest and GetLedResponse from devices.common rather than camera.impl. Edits to
     * those types therefore reach every class that imports them from that package, not just this
     * interface.
     */
    IOTResponse<GetLedResponse> getLed (IOTRequest<GetLedRequest> getLedRequest);

    /**
     * The LED setter also uses devices.common types, so a change to its request type affects the
     * same wider set of importers as the getter.
     */
    IOTResponse<SetLedResponse> setLed (IOTRequest<SetLedRequest> setLedRequest);

    /**
     * The LDC attribute pair takes camera.impl payloads. The getter and the setter each carry
     * their own request and response type.
     */
    IOTResponse<GetVideoLDCAttributeResponse> getVideoLDCAttribute (IOTRequest<GetVideoLDCAttributeRequest> getVideoLDCAttributeRequest);

    IOTResponse<SetVideoLDCAttributeResponse> setVideoLDCAttribute (IOTRequest<SetVideoLDCAttributeRequest> setVideoLDCAttributeRequest);

    /**
     * The video quality pair follows the same pattern: separate request and response types for
     * reading and for writing.
     */
    IOTResponse<GetVideoQualityResponse> getVideoQuality (IOTRequest<GetVideoQualityRequest> getVideoQualityRequest);

    IOTResponse<SetVideoQualityResponse> setVideoQuality (IOTRequest<SetVideoQualityRequest> setVideoQualityRequest);

    /**
     * Like the LED calls, the OSD pair uses devices.common payload types.
     */
    IOTResponse<GetOsdResponse> getOsd (IOTRequest<GetOsdRequest> getOsdRequest);

    IOTResponse<SetOsdResponse> setOsd (IOTRequest<SetOsdRequest> setOsdRequest);

    /**
     * The video rotation state pair uses camera.impl types, and its getter and setter cannot
     * exchange payload objects.
     */
    IOTResponse<GetVideoRotationStateResponse> getVideoRotationState (IOTRequest<GetVideoRotationStateRequest> getVideoRotationStateRequest);

    IOTResponse<SetVideoRotationStateResponse> setVideoRotationState (IOTRequest<SetVideoRotationStateRequest> setVideoRotationStateRequest);

    /**
     * Uses devices.common types and has no setter declared in this file.
     */
    IOTResponse<GetVodOccupiedStateResponse> getVodOccupiedState (IOTRequest<GetVodOccupiedStateRequest> getVodOccupiedStateRequest);

    /**
     * Uses devices.common types and has no setter declared in this file.
     */
    IOTResponse<GetExtraInfoResponse> getExtraInfo (IOTRequest<GetExtraInfoRequest> getExtraInfoRequest);

    /**
     * Sound detection spans three setting groups: the enable flag, the sensitivity, and the
     * threshold calls further down. Each group has its own camera.impl payload types.
     */
    IOTResponse<GetSoundDetectEnableResponse> getSoundDetectEnable (IOTRequest<GetSoundDetectEnableRequest> getSoundDetectEnableRequest);

    IOTResponse<SetSoundDetectEnableResponse> setSoundDetectEnable (IOTRequest<SetSoundDetectEnableRequest> setSoundDetectEnableRequest);

    /**
     * The sensitivity getter returns GetSoundDetectSensitivityResponse, which is separate from the
     * threshold responses used by the threshold calls.
     */
    IOTResponse<GetSoundDetectSensitivityResponse> getSoundDetectSensitivity (IOTRequest<GetSoundDetectSensitivityRequest> getSoundDetectSensitivityRequest);

    IOTResponse<SetSoundDetectSensitivityResponse> setSoundDetectSensitivity (IOTRequest<SetSoundDetectSensitivityRequest> setSoundDetectSensitivityRequest);

    /**
     * SMTP calls are split into settings (getSmtp/setSmtp), an enable flag
     * (getSmtpEnable/setSmtpEnable) and a test pair (setSmtpTest/getSmtpTest). All of them take
     * devices.common payload types.
     */
    IOTResponse<GetSmtpResponse> getSmtp (IOTRequest<GetSmtpRequest> getSmtpRequest);

    IOTResponse<SetSmtpResponse> setSmtp (IOTRequest<SetSmtpRequest> setSmtpRequest);

    /**
     * The SMTP enable flag has its own payload types, separate from the main SMTP settings pair,
     * so each can change without touching the other.
     */
    IOTResponse<GetSmtpEnableResponse> getSmtpEnable (IOTRequest<GetSmtpEnableRequest> getSmtpEnableRequest);

    IOTResponse<SetSmtpEnableResponse> setSmtpEnable (IOTRequest<SetSmtpEnableRequest> setSmtpEnableRequest);

    /**
     * SD card calls use three distinct request types: the state is read here, formatting is
     * requested through setSdcardFormat, and the format state is read through
     * getSdcardFormatState.
     */
    IOTResponse<GetSdcardStateResponse> getSdcardState (IOTRequest<GetSdcardStateRequest> getSdcardStateRequest);

    /**
     * Returns SetSdcardFormatResponse, which is distinct from GetSdcardFormatStateResponse, so the
     * result of the format call and the format state query arrive as separate payloads.
     */
    IOTResponse<SetSdcardFormatResponse> setSdcardFormat (IOTRequest<SetSdcardFormatRequest> setSdcardFormatRequest);

    /**
     * Has no setter of its own. Its matching write in name is setSdcardFormat, which takes a
     * differently named request type.
     */
    IOTResponse<GetSdcardFormatStateResponse> getSdcardFormatState (IOTRequest<GetSdcardFormatStateRequest> getSdcardFormatStateRequest);

    /**
     * The auto reboot pair uses devices.common types. setReboot, further down, is a separate call
     * with no getter.
     */
    IOTResponse<GetAutoRebootResponse> getAutoReboot (IOTRequest<GetAutoRebootRequest> getAutoRebootRequest);

    IOTResponse<SetAutoRebootResponse> setAutoReboot (IOTRequest<SetAutoRebootRequest> setAutoRebootRequest);

    /**
     * Detect zone list, brief and range are the three read calls for detection zones. None of them
     * has a setter declared in this file.
     */
    IOTResponse<GetDetectZoneListResponse> getDetectZoneList (IOTRequest<GetDetectZoneListRequest> getDetectZoneListRequest);

    IOTResponse<GetDetectZoneBriefResponse> getDetectZoneBrief (IOTRequest<GetDetectZoneBriefRequest> getDetectZoneBriefRequest);

    /**
     * The delivery video clip enable pair has its own camera.impl payload types, separate from the
     * delivery email status pair below.
     */
    IOTResponse<GetDeliveryVideoClipEnableResponse> getDeliveryVideoClipEnable (IOTRequest<GetDeliveryVideoClipEnableRequest> getDeliveryVideoClipEnableRequest);

    IOTResponse<SetDeliveryVideoClipEnableResponse> setDeliveryVideoClipEnable (IOTRequest<SetDeliveryVideoClipEnableRequest> setDeliveryVideoClipEnableRequest);

    /**
     * The delivery email status pair is independent of the SMTP calls: it takes camera.impl types
     * rather than devices.common ones.
     */
    IOTResponse<GetDeliveryEmailStatusResponse> getDeliveryEmailStatus (IOTRequest<GetDeliveryEmailStatusRequest> getDeliveryEmailStatusRequest);

    IOTResponse<SetDeliveryEmailStatusResponse> setDeliveryEmailStatus (IOTRequest<SetDeliveryEmailStatusRequest> setDeliveryEmailStatusRequest);

    /**
     * Has no setter in this file and no payload types shared with getConnectStatus.
     */
    IOTResponse<GetSystemStatusResponse> getSystemStatus (IOTRequest<GetSystemStatusRequest> getSystemStatusRequest);

    /**
     * Completes the detect zone reads together with getDetectZoneList and getDetectZoneBrief. Each
     * of the three returns its own response type.
     */
    IOTResponse<GetDetectZoneRangeResponse> getDetectZoneRange (IOTRequest<GetDetectZoneRangeRequest> getDetectZoneRangeRequest);

    /**
     * The record zone reads mirror the detect zone reads: list, brief and range each have a
     * separate response type, and none has a setter here.
     */
    IOTResponse<GetRecordZoneListResponse> getRecordZoneList (IOTRequest<GetRecordZoneListRequest> getRecordZoneListRequest);

    IOTResponse<GetRecordZoneBriefResponse> getRecordZoneBrief (IOTRequest<GetRecordZoneBriefRequest> getRecordZoneBriefRequest);

    IOTResponse<GetRecordZoneRangeResponse> getRecordZoneRange (IOTRequest<GetRecordZoneRangeRequest> getRecordZoneRangeRequest);

    /**
     * The motion tracking pair is separate from the motion detection pairs above and carries its
     * own enable payload types.
     */
    IOTResponse<GetMotionTrackingEnableResponse> getMotionTrackingEnable (IOTRequest<GetMotionTrackingEnableRequest> getMotionTrackingEnableRequest);

    IOTResponse<SetMotionTrackingEnableResponse> setMotionTrackingEnable (IOTRequest<SetMotionTrackingEnableRequest> setMotionTrackingEnableRequest);

    /**
     * Has no getter in this file, so nothing here reads back the value it sets.
     */
    IOTResponse<SetBuildInPatrolResponse> setBuildInPatrol (IOTRequest<SetBuildInPatrolRequest> setBuildInPatrolRequest);

    /**
     * The only Ptz read in this file. The Ptz writes are setPtzCoordinate,
     * setPtzCoordinateByOffset and setPtzAllStop, each with its own request type.
     */
    IOTResponse<GetPtzBasisResponse> getPtzBasis (IOTRequest<GetPtzBasisRequest> getPtzBasisRequest);

    /**
     * Takes SetPtzCoordinateRequest, not the ByOffset request type, so the two coordinate calls
     * cannot be swapped at a call site without changing the payload.
     */
    IOTResponse<SetPtzCoordinateResponse> setPtzCoordinate (IOTRequest<SetPtzCoordinateRequest> setPtzCoordinateRequest);

    /**
     * Returns SetPtzCoordinateByOffsetResponse, so callers of the two coordinate calls handle
     * different result types.
     */
    IOTResponse<SetPtzCoordinateByOffsetResponse> setPtzCoordinateByOffset (IOTRequest<SetPtzCoordinateByOffsetRequest> setPtzCoordinateByOffsetRequest);

    /**
     * Uses devices.common types, as do enableWireless and disableWireless. Its position among the
     * Ptz calls does not reflect any grouping by type.
     */
    IOTResponse<StartWiFiScanResponse> startWiFiScan (IOTRequest<StartWiFiScanRequest> startWiFiScanRequest);

    /**
     * The third Ptz write. It takes its own request type and returns its own response type,
     * unrelated to the coordinate payloads.
     */
    IOTResponse<SetPtzAllStopResponse> setPtzAllStop (IOTRequest<SetPtzAllStopRequest> setPtzAllStopRequest);

    /**
     * Takes GetSoundDetectThresholdRequest and returns GetSoundDetectThresholdResponse, the same
     * two types used by getSoundDetectThreshold below, so implementations receive the same payload
     * type for both calls.
     */
    IOTResponse<GetSoundDetectThresholdResponse> getSoundThresholdAuto (IOTRequest<GetSoundDetectThresholdRequest> getSoundThresholdAutoRequest);

    /**
     * Takes SetSoundDetectThresholdAutoRequest but returns SetSoundDetectThresholdResponse, the
     * response type that setSoundDetectThreshold also returns, so one handler type can process the
     * result of either write.
     */
    IOTResponse<SetSoundDetectThresholdResponse> setSoundThresholdAuto (IOTRequest<SetSoundDetectThresholdAutoRequest> setSoundThresholdAutoRequest);

    /**
     * Shares its request and response types with getSoundThresholdAuto above. Changing either type
     * changes both methods.
     */
    IOTResponse<GetSoundDetectThresholdResponse> getSoundDetectThreshold (IOTRequest<GetSoundDetectThresholdRequest> getSoundDetectThresholdRequest);

    /**
     * Its response type is shared with setSoundThresholdAuto, although the request types of the
     * two calls differ.
     */
    IOTResponse<SetSoundDetectThresholdResponse> setSoundDetectThreshold (IOTRequest<SetSoundDetectThresholdRequest> setSoundDetectThresholdRequest);

    /**
     * Has no getter declared in this file.
     */
    IOTResponse<SetAliasBase64Response> setAliasBase64 (IOTRequest<SetAliasBase64Request> setAliasBase64Request);

    /**
     * Schedule switches have their own get/set pair, with payload types separate from getSchedule
     * and setSchedule.
     */
    IOTResponse<GetScheduleSwitchesResponse> getScheduleSwitches (IOTRequest<GetScheduleSwitchesRequest> getScheduleSwitchesRequest);

    IOTResponse<SetScheduleSwitchesResponse> setScheduleSwitches (IOTRequest<SetScheduleSwitchesRequest> setScheduleSwitchesRequest);

    /**
     * Has no setter in this file. Its response type is unrelated to the schedule and schedule
     * switch responses.
     */
    IOTResponse<GetScheduleCountResponse> getScheduleCount (IOTRequest<GetScheduleCountRequest> getScheduleCountRequest);

    /**
     * Uses devices.common types. Its counterpart, disableWireless, is declared further down with
     * its own request and response types.
     */
    IOTResponse<EnableWirelessResponse> enableWireless (IOTRequest<EnableWirelessRequest> enableWirelessRequest);

    /**
     * Takes camera.impl types and has no setter declared in this file.
     */
    IOTResponse<CheckSolmeRioStateResponse> checkSolmeRioState (IOTRequest<CheckSolmeRioStateRequest> checkSolmeRioStateRequest);

    /**
     * Has no setter in this file. It is separate from getSystemModuleNames, and the two share no
     * payload type.
     */
    IOTResponse<GetModuleAndOptsResponse> getModuleAndOpts (IOTRequest<GetModuleAndOptsRequest> getModuleAndOptsRequest);

    /**
     * Has no getter in this file and takes a camera.impl request type.
     */
    IOTResponse<SetPrepareRelayResponse> setPrepareRelay (IOTRequest<SetPrepareRelayRequest> setPrepareRelayRequest);

    /**
     * Takes a devices.common request type and has no getter declared in this file.
     */
    IOTResponse<SetEncryptKeyResponse> setEncryptKey (IOTRequest<SetEncryptKeyRequest> setEncryptKeyRequest);

    /**
     * Uses camera.impl types, whereas setReboot just below uses devices.common types, so the two
     * are changed in different packages.
     */
    IOTResponse<SetResetConfigResponse> setResetConfig (IOTRequest<SetResetConfigRequest> setResetConfigRequest);

    IOTResponse<SetRebootResponse> setReboot (IOTRequest<SetRebootRequest> setRebootRequest);

    /**
     * Has its own request and response types, distinct from those of enableWireless.
     */
    IOTResponse<DisableWirelessResponse> disableWireless (IOTRequest<DisableWirelessRequest> disableWirelessRequest);

    /**
     * Uses devices.common payload types and has no paired getter in this file.
     */
    IOTResponse<SendMultiLinkieCommandResponse> sendMultiLinkieCommand (IOTRequest<SendMultiLinkieCommandRequest> sendMultiLinkieCommandRequest);

    /**
     * Declared before getSmtpTest. The two methods carry separate payload types from
     * devices.common.
     */
    IOTResponse<SetSmtpTestResponse> setSmtpTest (IOTRequest<SetSmtpTestRequest> setSmtpTestRequest);

    /**
     * Returns GetSmtpTestResponse, which is distinct from SetSmtpTestResponse, so the result of
     * starting a test and the result of querying it are different payloads.
     */
    IOTResponse<GetSmtpTestResponse> getSmtpTest (IOTRequest<GetSmtpTestRequest> getSmtpTestRequest);

    /**
     * A generically named enable pair from camera.impl. It is distinct from feature-specific
     * enable calls such as setMotionDetectEnable and setSmtpEnable, which use other payload types.
     */
    IOTResponse<SetEnableResponse> setEnable (IOTRequest<SetEnableRequest> setEnableRequest);

    /**
     * Pairs with setEnable above. Its response type is GetEnableResponse, not any of the
     * feature-specific enable responses.
     */
    IOTResponse<GetEnableResponse> getEnable (IOTRequest<GetEnableRequest> getEnableRequest);

    /**
     * Takes CommonPassthroughRequest from devices.common. The method name does not match the type
     * name, so tracing its callers by the payload type finds them more reliably than searching by
     * method name.
     */
    IOTResponse<CommonPassthroughResponse> sendPassthrough (IOTRequest<CommonPassthroughRequest> commonPassthroughRequest);

}
