/*
 * Defines what a controllable device offers: cloud binding, login, Wi-Fi, time, alias, icon,
 * location, server, firmware, reboot and reset operations, plus the discovery operations inherited
 * from Discoverable. Each typed operation takes an IOTRequest parameterized with a request payload
 * and returns an IOTResponse parameterized with the matching response payload, so the pairing is
 * checked at compile time. The two invoke overloads carry any request without that pairing.
 * DeviceCommandQueue accepts a SmartDevice together with a request and submits both as a
 * DeviceCommand to the executor for the request's MAC address.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.BindCloudRequest;
import com.jaltatia.iot.devices.common.BindCloudResponse;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.GetCloudInfoRequest;
import com.jaltatia.iot.devices.common.GetCloudInfoResponse;
import com.jaltatia.iot.devices.common.GetDeviceContextRequest;
import com.jaltatia.iot.devices.common.GetDeviceContextResponse;
import com.jaltatia.iot.devices.common.GetDeviceIconRequest;
import com.jaltatia.iot.devices.common.GetDeviceIconResponse;
import com.jaltatia.iot.devices.common.GetDeviceLocationRequest;
import com.jaltatia.iot.devices.common.GetDeviceLocationResponse;
import com.jaltatia.iot.devices.common.GetDownloadStatusRequest;
import com.jaltatia.iot.devices.common.GetDownloadStatusResponse;
import com.jaltatia.iot.devices.common.GetFirmwareListRequest;
import com.jaltatia.iot.devices.common.GetFirmwareListResponse;
import com.jaltatia.iot.devices.common.GetSystemInfoRequest;
import com.jaltatia.iot.devices.common.GetSystemInfoResponse;
import com.jaltatia.iot.devices.common.GetTimeRequest;
import com.jaltatia.iot.devices.common.GetTimeResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.GetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.GetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.devices.common.RebootRequest;
import com.jaltatia.iot.devices.common.RebootResponse;
import com.jaltatia.iot.devices.common.ResetRequest;
import com.jaltatia.iot.devices.common.ResetResponse;
import com.jaltatia.iot.devices.common.ScanWiFiRequest;
import com.jaltatia.iot.devices.common.ScanWiFiResponse;
import com.jaltatia.iot.devices.common.SetDeviceAliasRequest;
import com.jaltatia.iot.devices.common.SetDeviceAliasResponse;
import com.jaltatia.iot.devices.common.SetDeviceIconRequest;
import com.jaltatia.iot.devices.common.SetDeviceIconResponse;
import com.jaltatia.iot.devices.common.SetDeviceLocationRequest;
import com.jaltatia.iot.devices.common.SetDeviceLocationResponse;
import com.jaltatia.iot.devices.common.SetRensaNoRequest;
import com.jaltatia.iot.devices.common.SetRensaNoResponse;
import com.jaltatia.iot.devices.common.SetDeviceServerRequest;
import com.jaltatia.iot.devices.common.SetDeviceServerResponse;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.iot.devices.common.SetDownloadCancelResponse;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.devices.common.SetTimeZoneResponse;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.UnbindCloudRequest;
import com.jaltatia.iot.devices.common.UnbindCloudResponse;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.network.response.ResponseHandler;

import java.util.List;

/**
 * Because this interface extends Discoverable, every implementation must also supply discover and
 * the lookup by MAC address.
 */
public abstract interface SmartDevice extends Discoverable {

    /**
     * bindCloud and unbindCloud form a pair, each with its own request and response types.
     */
    IOTResponse<BindCloudResponse> bindCloud(IOTRequest<BindCloudRequest> iotRequest);

    IOTResponse<GetCloudInfoResponse> getCloudInfo(IOTRequest<GetCloudInfoRequest> iotRequest);

    /**
     * Answers without a request, unlike the operations below; DeviceContext declares getters of
     * the same names, so the two are separate sources for these values.
     */
    DeviceCategory getDeviceCategory();

    /**
     * Overloads Discoverable.getDeviceContext(String): a String argument resolves to the inherited
     * lookup by MAC address, while a typed request resolves here and yields a response wrapper
     * rather than a bare context.
     */
    IOTResponse<GetDeviceContextResponse> getDeviceContext(IOTRequest<GetDeviceContextRequest> iotRequest);

    IOTResponse<GetDeviceIconResponse> getDeviceIcon(IOTRequest<GetDeviceIconRequest> iotRequest);

    IOTResponse<GetDeviceLocationResponse> getDeviceLocation(IOTRequest<GetDeviceLocationRequest> iotRequest);

    String getDeviceType();

    IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> iotRequest);

    IOTResponse<GetFirmwareListResponse> getFirmwareList(IOTRequest<GetFirmwareListRequest> iotRequest);

    /**
     * Deprecated yet still abstract, so every implementation must still provide it.
     */
    @Deprecated
    IOTResponse<GetSystemInfoResponse> getSystemInfo(IOTRequest<GetSystemInfoRequest> iotRequest);

    IOTResponse<GetTimeResponse> getTime(IOTRequest<GetTimeRequest> iotRequest);

    IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> iotRequest);

    IOTResponse<GetWiFiInfoResponse> getWiFiInfo(IOTRequest<GetWiFiInfoRequest> iotRequest);

    /**
     * Uses raw types, so the request and response payloads are not tied together; a caller must
     * know which response payload to expect and cast it.
     */
    IOTResponse invoke(IOTRequest iotRequest);

    /**
     * Returns nothing, so any result reaches the caller only through responseHandler; which thread
     * calls it depends on the implementation.
     */
    void invoke(IOTRequest iotRequest, ResponseHandler responseHandler);

    IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> iotRequest);

    IOTResponse<RebootResponse> reboot(IOTRequest<RebootRequest> iotRequest);

    IOTResponse<ResetResponse> reset(IOTRequest<ResetRequest> iotRequest);

    /**
     * Expands one DeviceContext into a List of them; callers should be ready for an empty list or
     * for several entries, since the type allows both.
     */
    List<DeviceContext> resolveVirtualDevices(DeviceContext deviceContext);

    IOTResponse<ScanWiFiResponse> scanWiFi(IOTRequest<ScanWiFiRequest> iotRequest);

    IOTResponse<SetDeviceAliasResponse> setDeviceAlias(IOTRequest<SetDeviceAliasRequest> iotRequest);

    IOTResponse<SetDeviceIconResponse> setDeviceIcon(IOTRequest<SetDeviceIconRequest> iotRequest);

    IOTResponse<SetDeviceLocationResponse> setDeviceLocation(IOTRequest<SetDeviceLocationRequest> iotRequest);

    IOTResponse<SetRensaNoResponse> setRensaNo(IOTRequest<SetRensaNoRequest> iotRequest);

    IOTResponse<SetDeviceServerResponse> setDeviceServer(IOTRequest<SetDeviceServerRequest> iotRequest);

    /**
     * The method name is shortened, but its request and response types are
     * SetDownloadCancelRequest and SetDownloadCancelResponse, so look for those when tracing it.
     */
    IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> iotRequest);

    IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iotRequest);

    IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> iotRequest);

    IOTResponse<UnbindCloudResponse> unbindCloud(IOTRequest<UnbindCloudRequest> iotRequest);

    IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iotRequest);
}
