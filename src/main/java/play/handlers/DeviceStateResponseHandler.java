/*
 * Handles a cloud reply about one device and stores the result in that device's cached state. Type
 * 0 treats a successful reply as a timezone reading; any other type treats it as an sdcard
 * reading. Each reading is copied into a new state object stamped with the current time, attached
 * to the device's DeviceState, created if absent, and the device is put back in the cache.
 * Failures and errors change nothing.
 */
package play.handlers;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;

public final class DeviceStateResponseHandler extends CloudResponseHandler {

    /**
     * Chooses how onSuccess reads the reply: 0 for timezone, anything else for sdcard.
     */
    public final int type;
    /**
     * The device whose state is updated and re-cached; the same object is modified in place.
     */
    public final DeviceContextImpl deviceContext;

    public DeviceStateResponseHandler(DeviceContextImpl deviceContext, int type) {
        this.type = type;
        this.deviceContext = deviceContext;
    }

    /**
     * Returns without touching the device when the response or its data is null.
     */
    private void onTimezoneResponse(IOTResponse response) {
        if (response == null || response.getData() == null)
            return;
        // The data must be a GetTimeZoneResponse for this type, otherwise the cast throws
        // ClassCastException.
        GetTimeZoneResponse timeZoneResponse = (GetTimeZoneResponse) response.getData();
        if (timeZoneResponse == null)
            return;
        TimezoneState timezoneState = new TimezoneState();
        timezoneState.setArea(timeZoneResponse.getArea());
        timezoneState.setSource(timeZoneResponse.getSource());
        timezoneState.setTimeZone(timeZoneResponse.getTimeZone());
        // The timestamp is taken when the reply is handled, not from the device.
        timezoneState.setLastUpdateTimestamp(System.currentTimeMillis());

        DeviceState deviceState = deviceContext.getDeviceState();
        // A missing DeviceState is created and attached first so the new timezone state has
        // somewhere to live.
        if (deviceState == null) {
            deviceState = new DeviceState();
            deviceContext.setDeviceState(deviceState);
        }
        deviceState.setTimezoneState(timezoneState);
        // Store the device with its updated timezone state in the device cache.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }


    /**
     * Same flow as the timezone path, but copies total, free, used, state and both message counts.
     */
    private void onSdcardResponse(IOTResponse response) {
        if (response == null || response.getData() == null)
            return;
        // The data must be a GetSdcardStateResponse for any non-zero type, or the cast throws.
        GetSdcardStateResponse sdcardStateResponse = (GetSdcardStateResponse) response.getData();
        if (sdcardStateResponse == null)
            return;
        SdcardState sdcardState = new SdcardState();
        sdcardState.setTotal(sdcardStateResponse.getTotal());
        sdcardState.setFree(sdcardStateResponse.getFree());
        sdcardState.setUsed(sdcardStateResponse.getUsed());
        sdcardState.setState(sdcardStateResponse.getState());
        sdcardState.setHasReadMsgCount(sdcardStateResponse.getHasReadMsgCount());
        sdcardState.setNotReadMsgCount(sdcardStateResponse.getNotReadMsgCount());
        sdcardState.setLastUpdateTimestamp(System.currentTimeMillis());

        DeviceState deviceState = deviceContext.getDeviceState();
        // Creates and attaches a DeviceState when none exists, keeping any other state already on
        // it.
        if (deviceState == null) {
            deviceState = new DeviceState();
            deviceContext.setDeviceState(deviceState);
        }
        deviceState.setSdcardState(sdcardState);
        // Store the device with its updated sdcard state in the device cache.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }


    private void onSdcardError(IOTResponse iotResponse) {
    }


    private void onTimezoneError(IOTResponse iotResponse) {
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        // Example: a handler built with type 1 stores an sdcard reading; with type 0 it stores a
        // timezone reading.
        switch(type) {
            case 0:
                onTimezoneResponse(iotResponse);
                return;
            default:
                onSdcardResponse(iotResponse);
        }
    }

    /**
     * Failure and error callbacks only read the type, so the cached device is left as it was.
     */
    @Override
    public final void onFailure(IOTResponse iotResponse) {
        int type = this.type;
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
        int type = this.type;
    }
}
