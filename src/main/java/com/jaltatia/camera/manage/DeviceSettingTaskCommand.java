/*
 * Refreshes one camera's cached state as a background task. call() waits for the device to appear
 * in the per-user device cache with LED support, then builds a fresh DeviceContextImpl keyed by
 * the same MAC. It runs a chain of loaders, each of which reads its gates from the cached context,
 * queries the camera or the app server, and writes results into the fresh context. The local
 * loaders (LED, system status, SD card, time zone) run first, then the context is marked init
 * complete and stored. The cloud loaders (extra info, device config with avatar, firmware listing)
 * then add to it, and it is stored again. Each loader has its own try block so one failure does
 * not stop the rest, four of them throttle repeat requests by timestamp, and the completion
 * callback fires from a finally block.
 */
package com.jaltatia.camera.manage;

import android.content.SharedPreferences;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusResponse;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceConfigInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.FirmwareInfo;
import com.jaltatia.iot.devices.common.GetExtraInfoRequest;
import com.jaltatia.iot.devices.common.GetExtraInfoResponse;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.LastEventInfo;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.iot.devices.common.WirelessState;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import app.device2.DeviceHelper;

/**
 * Raw Callable whose call() returns a Boolean boxed as Object. It returns true once the pass
 * reaches its end, and false when an exception escapes the loaders' own handlers or the initial
 * wait is interrupted.
 */
public class DeviceSettingTaskCommand implements Callable {
    /**
     * MAC of the camera. It is the key for every cache lookup, part of the firmware preference
     * key, and the argument passed to the completion callback.
     */
    public String deviceMac;
    /**
     * Selects the per-user DeviceCacheManagerImpl and LinkieManager instances and supplies the
     * account token; the three cloud loaders return early when that token is empty.
     */
    public UserContext userContext;
    public Future<Boolean> result;
    /**
     * When true, skips the 10-minute throttles in loadExtraInfo, loadSystemStatus and
     * refreshDeviceConfig; the 24-hour firmware throttle ignores it.
     */
    public boolean forceUpdate;
    /**
     * Optional; when set, call() invokes it from its finally block with deviceMac, whether the
     * pass succeeded, failed or was interrupted.
     */
    public TaskCommandCallback onCommandCallback;

    /**
     * Completion hook that receives the MAC of the device whose refresh pass has ended.
     */
    public interface TaskCommandCallback {
        void onCommandFinished(String mac);
    }

    /**
     * Runs the whole pass in a fixed order: LED and system status first, then the one-time SD card
     * and time-zone loads, a first store marked init complete, then the cloud loaders and a second
     * store. The cache must hold the device before this runs.
     */
    @Override
    public final Object call() {
        try {
            // Wait until the device is cached and its modules support the LED
            CameraModules cameraModules;
            // Polls once per second with no upper bound. A missing cache entry, or modules whose
            // LED flag is false or null, keeps it waiting. An interrupt makes sleep throw, which
            // the outer catch turns into a false result.
            while (true) {
                DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
                if (deviceContext != null) {
                    // The modules found here are kept for the system-module check further down, so
                    // they reflect the cache entry as it was when the wait ended.
                    cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
                    if (BooleanUtils.isTrue(cameraModules.isSupportLed())) {
                        break;
                    }
                }
                Thread.sleep(1000);
            }

            // Fresh context that carries only the MAC. The loaders read their gates and throttle
            // timestamps from the cached entry but write their results into this object, which
            // reaches the cache only through putDevice.
            DeviceContextImpl newDeviceContext = new DeviceContextImpl();
            newDeviceContext.setMacAddress(deviceMac);
            // Check led status
            try {
                // Runs first; a successful local LED read also records the password as correct on
                // the fresh context.
                loadLedState(newDeviceContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // load system status
            try {
                loadSystemStatus(newDeviceContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // sdcard and time zone, only until init completes
            DeviceContext deviceContextCache = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
            DeviceState deviceState = deviceContextCache.getDeviceState();
            if (deviceState == null) {
                deviceState = new DeviceState();
            }
            if (BooleanUtils.isNotTrue(deviceState.getInitComplete())) {
                try {
                    com.jaltatia.iot.devices.camera.linkie.modules.system.System systemModule = cameraModules.getSystem();
                    // The SD card is queried separately only when the system module is absent or
                    // cannot answer GetSystemStatus, because otherwise loadSystemStatus already
                    // copies the sdcard info from that response.
                    if (systemModule == null || !systemModule.isSupportGetSystemStatus()) {
                        loadSdcardState(newDeviceContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The time zone is fetched only while the cached state is not yet init complete, so a
            // pass after a stored init-complete state skips it.
            if (BooleanUtils.isNotTrue(deviceState.getInitComplete())) {
                try {
                    loadTimeZone(newDeviceContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The init flag goes on the fresh context's state, and a state is created here if no
            // loader made one. Once the cache holds it, later passes skip the SD card and
            // time-zone loads.
            deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = new DeviceState();
                newDeviceContext.setDeviceState(deviceState);
            }
            deviceState.setInitComplete(true);
            // First store, made before the cloud requests so the local results reach the cache
            // without waiting on the app server; the cloud loaders then read their gates from the
            // cache after this store.
            DeviceCacheManagerImpl.getInstance(userContext).putDevice(newDeviceContext);

            // load remote cloud info
            try {
                // The extra-info, device-config and firmware loaders each sit in their own try, so
                // a failing network call in one still lets the next one run.
                loadExtraInfo(newDeviceContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // check avatar
            try {
                refreshDeviceConfig(newDeviceContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // check firmware
            try {
                checkFirmwareUpdate(newDeviceContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Second store, which also carries whatever the cloud loaders added.
            DeviceCacheManagerImpl.getInstance(userContext).putDevice(newDeviceContext);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for the thread that runs this task.
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return false;
        } finally {
            if (onCommandCallback != null) {
                onCommandCallback.onCommandFinished(deviceMac);
            }
        }
        // True whatever the loaders did; false only when the pass itself did not complete.
        return true;
    }

    /**
     * Fetches Wi-Fi name and strength, system status, LED state, IP address and device password
     * through the camera's GetExtraInfo command. It runs only with an account token, a cached
     * device whose remote-online flag is true, and a non-empty device id.
     */
    public final void loadExtraInfo(DeviceContextImpl newDeviceContext) {
        if (StringUtils.isEmpty(userContext.getAccountToken())) {
            return;
        }
        DeviceCacheManagerImpl cacheImpl = DeviceCacheManagerImpl.getInstance(userContext);
        DeviceContext deviceContext = cacheImpl.getDevice(deviceMac);
        // isNotTrue treats a null remote-online flag the same as offline.
        if (BooleanUtils.isNotTrue(deviceContext.isDeviceRemoteOnline())) {
            return;
        }
        if (StringUtils.isEmpty(deviceContext.getDeviceId())) {
            return;
        }
        // With no stored timestamp it stays 0, so the elapsed time equals the current epoch millis
        // and the throttle never blocks the first request.
        long lastTimestamp = 0L;
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getGetExtraInfoLastTimestamp() != null) {
            lastTimestamp = deviceContext.getDeviceState().getGetExtraInfoLastTimestamp();
        }
        if (!forceUpdate) {
            // 10 * 60 * 1000 = 600,000 ms. For example, a last request at 1,000,000 and now at
            // 1,400,000 gives 400,000 < 600,000, so the method returns without a request.
            if (System.currentTimeMillis() - lastTimestamp < 10 * 60 * 1000) {
                // Avoiding too much request command
                return;
            }
        }
        GetExtraInfoRequest getExtraInfoRequest = new GetExtraInfoRequest();
        IOTRequest<GetExtraInfoRequest> iotRequest = new IOTRequest<>(new IOTContextImpl(userContext, deviceContext), getExtraInfoRequest);
        // Resolved with a null version, unlike the loaders below that pass a module version.
        IOTResponse<GetExtraInfoResponse> iotResponse = ((Camera) DeviceFactory.resolve(null, deviceContext)).invoke(iotRequest);
        GetExtraInfoResponse getExtraInfoResponse = iotResponse.getData();
        if (getExtraInfoResponse != null) {
            WirelessState wirelessState = new WirelessState();
            wirelessState.setWifiSSID(getExtraInfoResponse.getWirelessName());
            wirelessState.setWirelessStrength(getExtraInfoResponse.getWirelessStrength());
            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            deviceState.setGetExtraInfoLastTimestamp(System.currentTimeMillis());
            deviceState.setWirelessState(wirelessState);
            deviceState.setSystemStatus(getExtraInfoResponse.getSystemStatus());
            deviceState.setGetExtraInfoFailCount(0);
            // The response carries the password base64-encoded; receiving any response also marks
            // the password correct.
            newDeviceContext.setPassword(Utils.base64Decode(getExtraInfoResponse.getPassword()));
            newDeviceContext.setPasswordCorrect(Boolean.TRUE);
            // The comparison is case-insensitive and null-safe: "ON" enables, and any other value
            // or null disables.
            if ("on".equalsIgnoreCase(getExtraInfoResponse.getLedStatus())) {
                deviceState.setLedEnable(Boolean.TRUE);
            } else {
                deviceState.setLedEnable(Boolean.FALSE);
            }
            newDeviceContext.setIPAddress(getExtraInfoResponse.getIpAddress());
        } else {
            // A null response still records the request time, so the request is not repeated
            // within the next 10 minutes unless forceUpdate is set.
            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            deviceState.setGetExtraInfoLastTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Copies identity, network, media, SD card and LED data from one GetSystemStatus response into
     * the fresh context, for a cached device that is online and whose system module supports the
     * command.
     */
    public final void loadSystemStatus(DeviceContextImpl newDeviceContext) {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        if (deviceContext == null || BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            return;
        }
        // Only an explicit false blocks the request; a null password flag, meaning not yet known,
        // lets it go ahead.
        Boolean isPassworCorrect = deviceContext.isPasswordCorrect();
        if (isPassworCorrect != null && !isPassworCorrect) {
            return;
        }
        long lastTimestamp = 0L;
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getGetSystemStatusLastTimestamp() != null) {
            lastTimestamp = deviceContext.getDeviceState().getGetSystemStatusLastTimestamp();
        }
        // Same 600,000 ms throttle as loadExtraInfo, measured from the cached system-status
        // timestamp.
        if (!forceUpdate) {
            if (System.currentTimeMillis() - lastTimestamp < 10 * 60 * 1000) {
                // Avoiding too much request command
                return;
            }
        }
        CameraModules cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
        com.jaltatia.iot.devices.camera.linkie.modules.system.System systemModule = cameraModules.getSystem();
        if (systemModule == null || !systemModule.isSupportGetSystemStatus()) {
            return;
        }
        GetSystemStatusRequest getSystemStatusRequest = new GetSystemStatusRequest();

        IOTRequest<GetSystemStatusRequest> iotRequest = new IOTRequest<>(new IOTContextImpl(userContext, deviceContext), getSystemStatusRequest);
        // Picks the camera implementation by the system module's version.
        Camera camera = (Camera) DeviceFactory.resolve(cameraModules.getSystem().getModule().getVersion(), deviceContext);
        GetSystemStatusResponse response = (GetSystemStatusResponse) camera.invoke(iotRequest).getData();
        // The timestamp is recorded here when there is no media info, and in the media branch
        // otherwise. Any call that returns, even with null data, therefore throttles the next one.
        if (response == null || response.getMediaInfo() == null) {
            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            deviceState.setGetSystemStatusLastTimestamp(System.currentTimeMillis());
        }
        if (response != null) {
            GetSystemStatusResponse.SystemInfo systemInfo = response.getSystemInfo();
            if (systemInfo != null) {
                newDeviceContext.setDeviceAlias(systemInfo.getAlias());
                newDeviceContext.setModel(DeviceModel.fromValue(systemInfo.getModel()));
                newDeviceContext.setDeviceId(systemInfo.getDevid());
                newDeviceContext.setSoftwareVersion(systemInfo.getSwver());
                newDeviceContext.setHardwareVersion(systemInfo.getHwver());
            }
            GetSystemStatusResponse.NetworkInfo networkInfo = response.getNetworkInfo();
            if (networkInfo != null) {
                newDeviceContext.setIPAddress(networkInfo.getIp());
                // Any type other than "wireless", including null, is recorded as ETHERNET; a
                // wireless link is always recorded as WIFI2G.
                if ("wireless".equalsIgnoreCase(networkInfo.getType())) {
                    newDeviceContext.setNetworkType(NetworkType.WIFI2G);
                } else {
                    newDeviceContext.setNetworkType(NetworkType.ETHERNET);
                }
                newDeviceContext.setSsid(networkInfo.getSsid());
                newDeviceContext.setSignal(networkInfo.getSignal());
            }
            GetSystemStatusResponse.MediaInfo mediaInfo = response.getMediaInfo();
            if (mediaInfo != null) {
                DeviceState deviceState = newDeviceContext.getDeviceState();
                if (deviceState == null) {
                    deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                }
                deviceState.setGetSystemStatusLastTimestamp(System.currentTimeMillis());
                deviceState.setImageRotateState(mediaInfo.getRotate());
                deviceState.setVideoQualityMode(VideoQualityMode.fromValue(mediaInfo.getQuality()));
                deviceState.setDayNightMode(DayNightMode.fromValue(mediaInfo.getDayNight()));
                GetSystemStatusResponse.MediaInfo.LastEvent lastEvent = mediaInfo.getLastEvent();
                if (lastEvent != null) {
                    // Fills an existing LastEventInfo in place, attaching a new one only when the
                    // state has none.
                    LastEventInfo lastEventInfo = deviceState.getLastEventInfo();
                    if (lastEventInfo == null) {
                        lastEventInfo = new LastEventInfo();
                        deviceState.setLastEventInfo(lastEventInfo);
                    }
                    lastEventInfo.setType(lastEvent.getType());
                    lastEventInfo.setTime(lastEvent.getTime());
                }
            }
            GetSystemStatusResponse.SdcardInfo sdcardInfo = response.getSdcardInfo();
            if (sdcardInfo != null) {

                DeviceState deviceState = newDeviceContext.getDeviceState();
                if (deviceState == null) {
                    deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                }
                // Fills the existing SdcardState when one is present, otherwise attaches a new
                // one; the read and unread message counts are not set from this response.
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

            GetSystemStatusResponse.LedInfo ledInfo = response.getLedInfo();
            if (ledInfo != null) {
                DeviceState deviceState = newDeviceContext.getDeviceState();
                if (deviceState == null) {
                    deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                }
                // Same rule as the other LED parsers: only a case-insensitive "on" enables.
                if ("on".equalsIgnoreCase(ledInfo.getStatus())) {
                    deviceState.setLedEnable(Boolean.TRUE);
                } else {
                    deviceState.setLedEnable(Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Reads the device time zone once, before init completes, for an online cached device whose
     * modules support date and time.
     */
    public final void loadTimeZone(DeviceContextImpl newDeviceContext) {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        if (deviceContext == null || BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            return;
        }
        Boolean isPassworCorrect = deviceContext.isPasswordCorrect();
        if (isPassworCorrect != null && !isPassworCorrect) {
            return;
        }
        CameraModules cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
        if (!cameraModules.isSupportDateTime()) {
            return;
        }
        DeviceState deviceStateTmp = newDeviceContext.getDeviceState();
        if (deviceStateTmp == null) {
            deviceStateTmp = DeviceHelper.createDeviceState(newDeviceContext);
        }
        // Skips when the fresh context's state already reports init complete. No timestamp
        // throttle applies here, so each pass that gets this far sends the request.
        if (BooleanUtils.isTrue(deviceStateTmp.getInitComplete())) {
            return;
        }
        GetTimeZoneRequest getTimeZoneRequest = new GetTimeZoneRequest();
        IOTRequest<GetTimeZoneRequest> iotRequest = new IOTRequest<>(new IOTContextImpl(userContext, deviceContext), getTimeZoneRequest);
        // Picks the camera implementation by the date-time module's version.
        GetTimeZoneResponse getTimeZoneResponse = (GetTimeZoneResponse) ((Camera) DeviceFactory.resolve(cameraModules.getDateTime().getModule().getVersion(), deviceContext)).invoke(iotRequest).getData();
        if (getTimeZoneResponse != null) {
            // A new TimezoneState replaces any previous one and is stamped with the fetch time.
            TimezoneState timezoneState = new TimezoneState();
            timezoneState.setArea(getTimeZoneResponse.getArea());
            timezoneState.setSource(getTimeZoneResponse.getSource());
            timezoneState.setTimeZone(getTimeZoneResponse.getTimeZone());
            timezoneState.setLastUpdateTimestamp(System.currentTimeMillis());

            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            deviceState.setTimezoneState(timezoneState);
        }
    }

    /**
     * Reads the LED state straight from the camera only when the cached entry is flagged local; in
     * other cases LED state comes only from loadExtraInfo or loadSystemStatus.
     */
    public final void loadLedState(DeviceContextImpl newDeviceContext) {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        if (BooleanUtils.isTrue(deviceContext.isLocal())) {
            GetLedRequest getLedRequest = new GetLedRequest();
            IOTRequest<GetLedRequest> iotRequest = new IOTRequest<>(new IOTContextImpl(userContext, deviceContext), getLedRequest);
            IOTResponse<GetLedResponse> iotResponse = ((Camera) DeviceFactory.resolve(null, deviceContext)).invoke(iotRequest);
            // A SUCCESS status counts as proof that the stored password works, even when the
            // response body is null.
            if (iotResponse.getStatus() == IOTResponseStatus.SUCCESS) {
                newDeviceContext.setPasswordCorrect(true);
                GetLedResponse getLedResponse = iotResponse.getData();
                if (getLedResponse != null) {
                    DeviceState deviceState = newDeviceContext.getDeviceState();
                    if (deviceState == null) {
                        deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                    }
                    // Only 1 means enabled; 0 or any other value disables.
                    if (getLedResponse.getEnable() == 1) {
                        deviceState.setLedEnable(Boolean.TRUE);
                    } else {
                        deviceState.setLedEnable(Boolean.FALSE);
                    }
                }
            }
        }
    }

    /**
     * Queries SD card capacity and state for an online cached device whose modules report SD card
     * support; call() uses it only when GetSystemStatus is unavailable.
     */
    public final void loadSdcardState(DeviceContextImpl newDeviceContext) {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        if (deviceContext == null || BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            return;
        }
        Boolean isPassworCorrect = deviceContext.isPasswordCorrect();
        if (isPassworCorrect != null && !isPassworCorrect) {
            return;
        }
        CameraModules cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
        if (!cameraModules.isSupportSdCard()) {
            return;
        }
        GetSdcardStateRequest getSdcardStateRequest = new GetSdcardStateRequest();
        IOTRequest<GetSdcardStateRequest> iotRequest = new IOTRequest<>(new IOTContextImpl(userContext, deviceContext), getSdcardStateRequest);
        GetSdcardStateResponse response = (GetSdcardStateResponse) ((Camera) DeviceFactory.resolve(cameraModules.getSdCard().getModule().getVersion(), deviceContext)).invoke(iotRequest).getData();
        if (response != null) {
            // Builds a whole new SdcardState, so it replaces rather than merges with an existing
            // one. Unlike loadSystemStatus, it also records read and unread message counts and a
            // fetch time.
            SdcardState sdcardState = new SdcardState();
            sdcardState.setTotal(response.getTotal());
            sdcardState.setFree(response.getFree());
            sdcardState.setUsed(response.getUsed());
            sdcardState.setState(response.getState());
            sdcardState.setHasReadMsgCount(response.getHasReadMsgCount());
            sdcardState.setNotReadMsgCount(response.getNotReadMsgCount());
            sdcardState.setLastUpdateTimestamp(System.currentTimeMillis());

            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            deviceState.setSdcardState(sdcardState);
        }
    }

    /**
     * Asks the app server for the firmware versions offered to this device and stores the listing
     * as FirmwareInfo. It is throttled to once a day per MAC through shared preferences instead of
     * device state.
     */
    public final void checkFirmwareUpdate(DeviceContextImpl newDeviceContext) {
        if (StringUtils.isEmpty(userContext.getAccountToken())) {
            return;
        }
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        // It needs an account token, a cached device bound to the cloud and a non-empty device id;
        // a null bound flag counts as not bound.
        if (deviceContext == null || BooleanUtils.isNotTrue(deviceContext.isBoundToCloud())) {
            return;
        }
        if (StringUtils.isEmpty(deviceContext.getDeviceId())) {
            return;
        }
        // Get last check firmware timestamp
        long lastTimestamp = 0L;
        // The stored check time is consulted only when the cached state already has FirmwareInfo.
        // With none, lastTimestamp stays 0 and the check runs, so a device without firmware info
        // is checked at once.
        DeviceState deviceState = deviceContext.getDeviceState();
        if (deviceState != null) {
            FirmwareInfo firmwareInfo = deviceState.getFirmwareInfo();
            if (firmwareInfo != null) {
                String firmwareUpdateKey = "firmware_update_" + deviceMac;
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                lastTimestamp = preferenceHelper.preferences.getLong(firmwareUpdateKey, 0L);
            }
        }
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. forceUpdate does not bypass
        // this throttle.
        if (System.currentTimeMillis() - lastTimestamp < 24 * 60 * 60 * 1000) {
            // Avoiding too much request command
            return;
        }

        GetIntlFwVersionsRequest request = new GetIntlFwVersionsRequest();
        request.setDeviceId(deviceContext.getDeviceId());
        request.setHardwareId(deviceContext.getHardwareId());
        request.setOemId(deviceContext.getOemId());
        request.setFirmwareId(deviceContext.getFirmwareId());
        request.setAppServerUrl(deviceContext.getAppServerUrlV2());
        String currentFirmwareVersion = deviceContext.getSoftwareVersion();
        // Keeps only the text before the first space: "1.2.3 Build 456" becomes "1.2.3", and a
        // version without spaces is sent unchanged.
        if (currentFirmwareVersion.contains(" ")) {
            currentFirmwareVersion = currentFirmwareVersion.split(" ")[0];
            request.setCurrentFirmwareVersion(currentFirmwareVersion);
        } else {
            request.setCurrentFirmwareVersion(currentFirmwareVersion);
        }
        // Locale.toString gives forms such as "en_US".
        request.setLocale(Locale.getDefault().toString());
        IOTRequest<GetIntlFwVersionsRequest> getIntlFwVersionsIOTRequest = IOTRequest.<GetIntlFwVersionsRequest>builder()
                .withRequest(request)
                .withUserContext(userContext)
                .build();
        IOTResponse<GetIntlFwVersionsResponse> getIntlFwVersionsIOTResponse = AppServerService.getInstance()
                .getIntlFwVersions(getIntlFwVersionsIOTRequest);
        GetIntlFwVersionsResponse response = getIntlFwVersionsIOTResponse.getData();

        if (response != null) {
            deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }

            FirmwareInfo firmwareInfo = new FirmwareInfo();
            firmwareInfo.setLastUpdateTimestamp(System.currentTimeMillis());
            firmwareInfo.setFirmwares(response.getListing());
            deviceState.setFirmwareInfo(firmwareInfo);
        } else {
            // A null response stores an empty listing without a timestamp, which replaces any
            // earlier listing on the fresh context.
            deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            FirmwareInfo firmwareInfo = new FirmwareInfo();
            firmwareInfo.setFirmwares(new ArrayList<>());
            deviceState.setFirmwareInfo(firmwareInfo);
        }
        // The check time is written in both branches, so a failed request also waits a day before
        // retrying; commit writes the preference synchronously on this thread.
        String firmwareUpdateKey = "firmware_update_" + deviceMac;
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        long uploadTimestamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = preferenceHelper.preferences.edit();
        editor.putLong(firmwareUpdateKey, uploadTimestamp);
        editor.commit();
    }

    /**
     * Fetches the device's feature info and avatar URL from the app server, stores them on the
     * fresh context, and passes avatar details to the cache manager's change listener.
     */
    public final void refreshDeviceConfig(DeviceContextImpl newDeviceContext) {
        if (StringUtils.isEmpty(userContext.getAccountToken())) {
            return;
        }
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceMac);
        if (BooleanUtils.isNotTrue(deviceContext.isBoundToCloud())) {
            return;
        }
        if (StringUtils.isEmpty(deviceContext.getDeviceId())) {
            return;
        }
        // Throttled like the other 10-minute loaders, measured from the cached feature info's
        // timestamp; with no feature info the request always goes out.
        long lastTimestamp = 0L;
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getDeviceFeatureInfo() != null &&
                deviceContext.getDeviceState().getDeviceFeatureInfo().getLastUpdateTimestamp() != null) {
            lastTimestamp = deviceContext.getDeviceState().getDeviceFeatureInfo().getLastUpdateTimestamp();
        }
        if (!forceUpdate) {
            if (System.currentTimeMillis() - lastTimestamp < 10 * 60 * 1000) {
                // Avoiding too much request command
                return;
            }
        }
        GetDeviceConfigInfoRequest request = new GetDeviceConfigInfoRequest();
        // Only one device id is sent, so only the first entry of the reply is read.
        request.setAvatarNeeded(true);
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceContext.getDeviceId());
        request.setDeviceIdList(deviceIdList);
        IOTRequest<GetDeviceConfigInfoRequest> iotRequest = IOTRequest.<GetDeviceConfigInfoRequest>builder()
                .withUserContext(userContext)
                .withRequest(request)
                .build();
        IOTResponse<GetDeviceConfigInfoResponse> iotResponse = AppServerService.getInstance().getDeviceConfigInfo(iotRequest);
        GetDeviceConfigInfoResponse response = iotResponse.getData();
        if (response != null) {
            List<DeviceConfigInfo> configInfoList = response.getDeviceConfigInfo();
            // A missing or empty list leaves the state unchanged and without a timestamp, so the
            // next pass asks again.
            if (configInfoList != null && configInfoList.size() > 0) {
                DeviceConfigInfo deviceConfigInfo = configInfoList.get(0);
                String featureInfoStr = deviceConfigInfo.getFeatureInfo();
                // Empty feature info stores a blank feature and avatar info with a timestamp, then
                // returns before the avatar URL is stored or the listener is called.
                if (StringUtils.isEmpty(featureInfoStr)) {
                    DeviceState deviceState = newDeviceContext.getDeviceState();
                    if (deviceState == null) {
                        deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                    }
                    DeviceFeatureInfo deviceFeatureInfo = new DeviceFeatureInfo();
                    DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
                    deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
                    deviceFeatureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
                    deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
                    return;
                }
                DeviceState deviceState = newDeviceContext.getDeviceState();
                if (deviceState == null) {
                    deviceState = DeviceHelper.createDeviceState(newDeviceContext);
                }
                DeviceFeatureInfo deviceFeatureInfo = JsonUtils.fromJson(DeviceFeatureInfo.class, featureInfoStr);
                // When parsing yields null, a blank feature info with an empty avatar part takes
                // its place, so the later code has an avatar object to read.
                if (deviceFeatureInfo == null) {
                    deviceFeatureInfo = new DeviceFeatureInfo();
                    DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
                    deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
                }
                deviceFeatureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
                deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
                deviceState.setDeviceAvatarRemoteUrl(deviceConfigInfo.getAvatarUrl());
                // This is null only when the parsed JSON had no avatar part; in that case the
                // listener receives the URL with a null name and a null default flag.
                DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
                // Pass the avatar to the local database listener, if one is active
                if (deviceAvatarFeatureInfo != null) {
                    DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(userContext);
                    String avatarUrl = deviceConfigInfo.getAvatarUrl();
                    String avatarName = deviceAvatarFeatureInfo.getAvatarName();
                    Boolean defaultAvatarName = deviceAvatarFeatureInfo.isDefaultAvatarName();
                    // The active flag and the listener field are read, and the listener is called,
                    // while holding the cache manager's monitor, so code that also locks on it
                    // cannot change them in the middle.
                    synchronized (cacheManager) {
                        if (cacheManager.active) {
                            DeviceCacheManagerImpl.DeviceInfoChangeToDbListener listener = cacheManager.infoChangeListener;
                            if (listener != null) {
                                listener.onPasswordChanged(defaultAvatarName, deviceMac, avatarUrl, avatarName);
                            }
                        }
                    }
                } else {
                    DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(userContext);
                    String avatarUrl = deviceConfigInfo.getAvatarUrl();
                    synchronized (cacheManager) {
                        if (cacheManager.active) {
                            DeviceCacheManagerImpl.DeviceInfoChangeToDbListener listener = cacheManager.infoChangeListener;
                            if (listener != null) {
                                listener.onPasswordChanged(null, deviceMac, avatarUrl, null);
                            }
                        }
                    }
                }
            }
        } else {
            // A null response stores a blank, timestamped feature info and clears the remote
            // avatar URL, so the failure is throttled for 10 minutes just like a success.
            DeviceState deviceState = newDeviceContext.getDeviceState();
            if (deviceState == null) {
                deviceState = DeviceHelper.createDeviceState(newDeviceContext);
            }
            DeviceFeatureInfo deviceFeatureInfo = new DeviceFeatureInfo();
            deviceFeatureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
            DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = new DeviceAvatarFeatureInfo();
            deviceFeatureInfo.setDeviceAvatarFeatureInfo(deviceAvatarFeatureInfo);
            deviceState.setDeviceFeatureInfo(deviceFeatureInfo);
            deviceState.setDeviceAvatarRemoteUrl(null);
        }
    }

    /**
     * It must be set before call() runs to affect the throttles.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * It must be set before call() runs, since it is read only in the finally block.
     */
    public void setOnCommandCallback(TaskCommandCallback onCommandCallback) {
        this.onCommandCallback = onCommandCallback;
    }

    public void setResult(Future<Boolean> result) {
        this.result = result;
    }
}
