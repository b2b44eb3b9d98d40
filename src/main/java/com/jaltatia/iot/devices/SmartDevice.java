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
 * Extends Discoverable, so every smart device also answers discovery and MAC lookups. Most
 * operations pair a typed IOTRequest with a matching typed IOTResponse.
 */
public abstract interface SmartDevice extends Discoverable {

    IOTResponse<BindCloudResponse> bindCloud(IOTRequest<BindCloudRequest> iOTRequest);

    IOTResponse<GetCloudInfoResponse> getCloudInfo(IOTRequest<GetCloudInfoRequest> iOTRequest);

    DeviceCategory getDeviceCategory();

    /**
     * This overloads Discoverable.getDeviceContext(String), and the argument's static type picks
     * which one runs. A bare null argument does not compile, because neither overload is more
     * specific.
     */
    IOTResponse<GetDeviceContextResponse> getDeviceContext(IOTRequest<GetDeviceContextRequest> iOTRequest);

    IOTResponse<GetDeviceIconResponse> getDeviceIcon(IOTRequest<GetDeviceIconRequest> iOTRequest);

    IOTResponse<GetDeviceLocationResponse> getDeviceLocation(IOTRequest<GetDeviceLocationRequest> iOTRequest);

    String getDeviceType();

    IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> iOTRequest);

    IOTResponse<GetFirmwareListResponse> getFirmwareList(IOTRequest<GetFirmwareListRequest> iOTRequest);

    /**
     * Kept for existing callers. New uses draw a deprecation warning at compile time.
     */
    @Deprecated
    IOTResponse<GetSystemInfoResponse> getSystemInfo(IOTRequest<GetSystemInfoRequest> iOTRequest);

    IOTResponse<GetTimeResponse> getTime(IOTRequest<GetTimeRequest> iOTRequest);

    IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> iOTRequest);

    IOTResponse<GetWiFiInfoResponse> getWiFiInfo(IOTRequest<GetWiFiInfoRequest> iOTRequest);

    /**
     * Raw IOTRequest and IOTResponse give no compile-time check that request and response types
     * match. Callers must cast the result themselves.
     */
    IOTResponse invoke(IOTRequest iOTRequest);

    /**
     * Returns nothing. The outcome reaches the caller only through the given handler.
     */
    void invoke(IOTRequest iOTRequest, ResponseHandler responseHandler);

    IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> iOTRequest);

    IOTResponse<RebootResponse> reboot(IOTRequest<RebootRequest> iOTRequest);

    IOTResponse<ResetResponse> reset(IOTRequest<ResetRequest> iOTRequest);

    /**
     * One context can expand to several virtual devices, so this returns a list rather than a
     * single context.
     */
    List<DeviceContext> resolveVirtualDevices(DeviceContext deviceContext);

    IOTResponse<ScanWiFiResponse> scanWiFi(IOTRequest<ScanWiFiRequest> iOTRequest);

    IOTResponse<SetDeviceAliasResponse> setDeviceAlias(IOTRequest<SetDeviceAliasRequest> iOTRequest);

    IOTResponse<SetDeviceIconResponse> setDeviceIcon(IOTRequest<SetDeviceIconRequest> iOTRequest);

    IOTResponse<SetDeviceLocationResponse> setDeviceLocation(IOTRequest<SetDeviceLocationRequest> iOTRequest);

    IOTResponse<SetRensaNoResponse> setRensaNo(IOTRequest<SetRensaNoRequest> iOTRequest);

    IOTResponse<SetDeviceServerResponse> setDeviceServer(IOTRequest<SetDeviceServerRequest> iOTRequest);

    IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> iOTRequest);

    IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> iOTRequest);

    IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> iOTRequest);

    IOTResponse<UnbindCloudResponse> unbindCloud(IOTRequest<UnbindCloudRequest> iOTRequest);

    IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> iOTRequest);
}
