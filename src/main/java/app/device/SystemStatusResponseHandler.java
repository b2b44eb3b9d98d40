/*
 * Copies a device's system status reply from the cloud into its shared DeviceContextImpl, then
 * stores that context in the user's device cache. onSuccess reads five optional sections (system,
 * network, media, sdcard and LED) and updates only the fields of the sections present, so missing
 * sections leave earlier values untouched. Nested state objects are created on first need and then
 * updated in place. Failure and error replies change nothing.
 */
package app.device;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusResponse;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.LastEventInfo;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.skylight.AppContext;

public final class SystemStatusResponseHandler extends CloudResponseHandler {

    /**
     * This is the context the handler mutates, and the same object is later put into the cache, so
     * callers holding it see the new values.
     */
    public final DeviceContextImpl deviceContext;

    public SystemStatusResponseHandler(final DeviceContextImpl deviceContext) {
        this.deviceContext = deviceContext;
    }

    @Override
    public final void onSuccess(final IOTResponse response) {
        // With no response or no data, nothing is updated and the cache is not touched.
        if (response != null && response.getData() != null) {
            final GetSystemStatusResponse getSystemStatusResponse = (GetSystemStatusResponse) response.getData();
            final DeviceContextImpl deviceContext = this.deviceContext;
            if (getSystemStatusResponse != null) {
                final GetSystemStatusResponse.SystemInfo systemInfo = getSystemStatusResponse.getSystemInfo();
                if (systemInfo != null) {
                    deviceContext.setDeviceAlias(systemInfo.getAlias());
                    // Model here, and quality and day-night mode below, are mapped from raw values
                    // through their fromValue lookups; the other fields are copied as received.
                    deviceContext.setModel(DeviceModel.fromValue(systemInfo.getModel()));
                    deviceContext.setDeviceId(systemInfo.getDevid());
                    deviceContext.setSoftwareVersion(systemInfo.getSwver());
                    deviceContext.setHardwareVersion(systemInfo.getHwver());
                }
                final GetSystemStatusResponse.NetworkInfo networkInfo = getSystemStatusResponse.getNetworkInfo();
                if (networkInfo != null) {
                    deviceContext.setIPAddress(networkInfo.getIp());
                    // Only a type of wireless, in any letter case, becomes WIFI2G. Anything else,
                    // including null or an unknown string, is stored as ETHERNET.
                    if ("wireless".equalsIgnoreCase(networkInfo.getType())) {
                        deviceContext.setNetworkType(NetworkType.WIFI2G);
                    }
                    else {
                        deviceContext.setNetworkType(NetworkType.ETHERNET);
                    }
                    deviceContext.setSsid(networkInfo.getSsid());
                    deviceContext.setSignal(networkInfo.getSignal());
                }
                final GetSystemStatusResponse.MediaInfo mediaInfo = getSystemStatusResponse.getMediaInfo();
                if (mediaInfo != null) {
                    // DeviceState is created lazily. The media, sdcard and LED blocks each repeat
                    // this check, so whichever present block runs first creates it and the rest
                    // reuse it.
                    DeviceState deviceState = deviceContext.getDeviceState();
                    if (deviceState == null) {
                        deviceState = new DeviceState();
                        deviceContext.setDeviceState(deviceState);
                    }
                    // The status timestamp is refreshed only when media info is present, not on
                    // every reply.
                    deviceState.setGetSystemStatusLastTimestamp(System.currentTimeMillis());
                    deviceState.setImageRotateState(mediaInfo.getRotate());
                    deviceState.setVideoQualityMode(VideoQualityMode.fromValue(mediaInfo.getQuality()));
                    deviceState.setDayNightMode(DayNightMode.fromValue(mediaInfo.getDayNight()));
                    final GetSystemStatusResponse.MediaInfo.LastEvent lastEvent = mediaInfo.getLastEvent();
                    if (lastEvent != null) {
                        // An existing LastEventInfo is overwritten in place; if the reply has no
                        // last event, the previous one is kept.
                        LastEventInfo lastEventInfo = deviceState.getLastEventInfo();
                        if (lastEventInfo == null) {
                            lastEventInfo = new LastEventInfo();
                            deviceState.setLastEventInfo(lastEventInfo);
                        }
                        lastEventInfo.setType(lastEvent.getType());
                        lastEventInfo.setTime(lastEvent.getTime());
                    }
                }
                final GetSystemStatusResponse.SdcardInfo sdcardInfo = getSystemStatusResponse.getSdcardInfo();
                if (sdcardInfo != null) {
                    DeviceState deviceState = deviceContext.getDeviceState();
                    if (deviceState == null) {
                        deviceState = new DeviceState();
                        deviceContext.setDeviceState(deviceState);
                    }
                    // SdcardState follows the same create-on-first-use rule, and all six values
                    // are copied without checks.
                    SdcardState sdcardState = deviceState.getSdcardState();
                    if (sdcardState == null) {
                        sdcardState = new SdcardState();
                        deviceState.setSdcardState(sdcardState);
                    }
                    sdcardState.setTotal(sdcardInfo.getTotal());
                    sdcardState.setUsed(sdcardInfo.getUsed());
                    sdcardState.setFree(sdcardInfo.getFree());
                    sdcardState.setState(sdcardInfo.getState());
                    sdcardState.setPrartition(sdcardInfo.getPrartition());
                    sdcardState.setSdName(sdcardInfo.getSdName());
                }
                final GetSystemStatusResponse.LedInfo ledInfo = getSystemStatusResponse.getLedInfo();
                if (ledInfo != null) {
                    DeviceState deviceState = deviceContext.getDeviceState();
                    if (deviceState == null) {
                        deviceState = new DeviceState();
                        deviceContext.setDeviceState(deviceState);
                    }
                    // An LED status of on, in any case, enables the LED; any other value, null
                    // included, disables it.
                    if ("on".equalsIgnoreCase(ledInfo.getStatus())) {
                        deviceState.setLedEnable(Boolean.TRUE);
                    }
                    else {
                        deviceState.setLedEnable(Boolean.FALSE);
                    }
                }
            }
            // This runs for any non-null data, even if every section was absent, in which case the
            // context is re-stored unchanged.
            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
        }
    }

    /**
     * Failure replies are ignored, leaving the context and cache as they were.
     */
    @Override
    public final void onFailure(final IOTResponse iotResponse) {
    }

    @Override
    public final void onError(final IOTResponse iotResponse) {
    }
}
