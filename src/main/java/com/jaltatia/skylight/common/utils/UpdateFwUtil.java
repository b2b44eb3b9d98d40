/*
 * Drives a firmware update for the camera identified by macAddress. checkUpdateStatus reads the
 * cached device state to produce a status code and remember the download URL, startUpdate submits
 * a CameraFirmwareUpgradeAgent to the executor, and UpdateFwResponseHandler reports results to the
 * listener and may call cancelUpdate. executor and macAddress must be set before startUpdate, and
 * the agent is kept so cancelUpdate can destroy it. getFwLog returns the first firmware's release
 * notes, keeping the last known text when fresh data is unavailable.
 */
package com.jaltatia.skylight.common.utils;

import com.jaltatia.camera.linkie.api.module.CameraFirmwareUpgradeAgent;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.Firmware;
import com.jaltatia.iot.devices.common.FirmwareInfo;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.skylight.AppContext;
import app.device2.DeviceHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.lang.BooleanUtils;

public class UpdateFwUtil {

    public UpdateFwUtil.UpdateFwListener listener;
    public ExecutorService executor;
    public String macAddress;

    /**
     * Both are set by startUpdate; until then cancelUpdate only logs an error.
     */
    public Future future = null;
    public CameraFirmwareUpgradeAgent upgradeAgent = null;

    public String updateUrl;
    public String releaseLog;

    /**
     * Filled from the camera's upgrade module by checkUpdateStatus; they keep their previous
     * values, initially false, when that module has no upgrade entry.
     */
    public boolean supportsDownloadStatus;
    public boolean supportsCancelDownload;

    public void setListener(UpdateFwUtil.UpdateFwListener listener) {
        this.listener = listener;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Destroying the agent is the only stop signal sent; the Future itself is not cancelled.
     */
    public final void cancelUpdate() {
        if (future == null || upgradeAgent == null) {
            Log.logError("updateFwTask", "error,future is null");
        } else {
            upgradeAgent.destroy();
        }
    }

    // Returns a status code for the device's firmware update state.
    public final int checkUpdateStatus() {

        List<Firmware> firmwares;

        // The cached device for macAddress is used directly, so the cache must already hold it.
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);

        // The order of checks decides the code: missing state gives 106, then system status
        // "rebooting" gives 110 and "downloading" gives 108 even if the device reports offline,
        // then offline gives 106.
        if (deviceContext.getDeviceState() == null) {
            return 106;
        }

        if (deviceContext.getDeviceState().getSystemStatus() != null && deviceContext.getDeviceState().getSystemStatus().equals("rebooting")){
            return 110;
        }

        if (deviceContext.getDeviceState().getSystemStatus() != null && deviceContext.getDeviceState().getSystemStatus().equals("downloading")){
            return 108;
        }

        if (!BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
            return 106;
        }

        CameraModules cameraModule = DeviceHelper.getCameraModules(deviceContext);

        if (cameraModule.getUpgrade() != null){
            supportsDownloadStatus = cameraModule.getUpgrade().isSupportGetDownloadStatus();
            supportsCancelDownload = cameraModule.getUpgrade().isSupportCancelDownload();
        }

        boolean isNeedUpdate = false;
        int level = 0;
        FirmwareInfo firmwareInfo = deviceContext.getDeviceState().getFirmwareInfo();
        // An update is needed when the first firmware's version differs from the device's software
        // version, comparing only the text before the first space; for example "1.2.0 A" and
        // "1.2.0 B" count as equal.
        if (firmwareInfo != null && firmwareInfo.getFirmwares().size() > 0 && !firmwareInfo.getFirmwares().get(0).getFwVersion().split(" ")[0].equals(deviceContext.getSoftwareVersion().split(" ")[0])){
            isNeedUpdate = true;
            Firmware firmware = firmwareInfo.getFirmwares().get(0);
            firmwares = firmwareInfo.getFirmwares();
            // The highest fwType across all listed firmwares, starting from 1, chooses the code,
            // while the URL always comes from the first firmware.
            if (firmwares != null) {
                level = 1;
                for (Firmware f: firmwares) {
                    if (f.getFwType() > level) {
                        level = f.getFwType();
                    }
                }
            }
            updateUrl = firmware.getFwUrl();
        }

        if (!isNeedUpdate) {
            level = 106;
        } else {
            // Highest type 1 or 2 gives 107, 3 gives 109 and anything else gives 105, while no
            // update needed gives 106; for example, types [2, 3] give level 3 and so return 109.
            switch (level) {
                case 1:
                case 2:
                    level = 107;
                    break;
                case 3:
                    level = 109;
                    break;
                default:
                    level = 105;
                    break;
            }

        }
        return level;
    }

    /**
     * nowOrLater is passed as requireFwDownload; the request also asks for download status and an
     * upgrade-result check, polling every 10000 ms.
     */
    public final void startUpdate(boolean nowOrLater) {
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        UpdateFwRequest requestImpl = new UpdateFwRequest();
        requestImpl.setRequireFwDownload(nowOrLater);
        requestImpl.setRequireDownloadStatus(true);
        requestImpl.setRequireCheckFwUpgradeResult(true);
        requestImpl.setPullingInterval(10000L);
        // Fills updateUrl from the cached firmware info when none was set; if no update is found
        // it stays null and the request carries a null URL.
        if (updateUrl == null) {
            checkUpdateStatus();
        }
        requestImpl.setFwUrl(updateUrl);

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<UpdateFwRequest> iotRequest = new IOTRequest<>(iotContext, requestImpl);
        // The handler keeps a reference back to this object, so its callbacks read whichever
        // listener is set when a response arrives and can call cancelUpdate.
        iotRequest.setResponseHandler(new UpdateFwResponseHandler(this));
        upgradeAgent = new CameraFirmwareUpgradeAgent(iotRequest);
        // The Future is stored only so cancelUpdate can tell that an update was started.
        future = executor.submit(upgradeAgent);
    }

    public String getFwLog() {
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);

        // When state is missing or the device is offline, releaseLog is returned unchanged: the
        // last fetched notes, or null if none were ever read.
        if (deviceContext.getDeviceState() == null) {
            return releaseLog;
        }

        if (!BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
            return releaseLog;
        }
        FirmwareInfo firmwareInfo = deviceContext.getDeviceState().getFirmwareInfo();
        if (firmwareInfo != null) {
            if (firmwareInfo.getFirmwares().size() > 0) {
                releaseLog = firmwareInfo.getFirmwares().get(0).getFwReleaseLog();
            }
        }

        return releaseLog;

    }

    /**
     * UpdateFwResponseHandler decides which callback fires: onDownloadStarted and
     * onDownloadProgress come from its error path, and onCancelled comes from its progress path.
     */
    public interface UpdateFwListener {
        void onComplete();

        void onError();

        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onCancelled();

    }

}
