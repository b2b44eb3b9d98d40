/*
 * Runs the camera side of a firmware upgrade: it starts the download on the device, reports
 * download progress, and afterwards asks the app server whether newer firmware is still offered.
 * Each method reads the device and user context from the IOTRequest passed to the constructor,
 * which the parent class keeps as iotRequest. Device calls go through DeviceFactory. Progress
 * polling first asks LinkieManager for the camera's module list, so it can pick the upgrade
 * module's version and the status call that module supports. Failed device calls come back as
 * FirmwareUpgradeException rather than as a returned status.
 */
package com.jaltatia.camera.linkie.api.module;

import com.jaltatia.camera.AbstractFirmwareUpgradeAgent;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.FirmwareDownloadProgress;
import com.jaltatia.iot.devices.common.FirmwareInfo;
import com.jaltatia.iot.devices.common.GetDownloadStatusRequest;
import com.jaltatia.iot.devices.common.GetDownloadStatusResponse;
import com.jaltatia.iot.devices.common.GetExtraInfoRequest;
import com.jaltatia.iot.devices.common.GetExtraInfoResponse;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.iot.exceptions.FirmwareUpgradeException;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsResponse;

import java.util.ArrayList;
import java.util.Locale;

public class CameraFirmwareUpgradeAgent extends AbstractFirmwareUpgradeAgent {

    private static final SDKLogger logger = SDKLogger.getInstance(CameraFirmwareUpgradeAgent.class.getName());

    public CameraFirmwareUpgradeAgent(IOTRequest request) {
        super(request);
    }

    /**
     * Asks the app server for firmware offered to this device and records the answer in the device
     * cache. It returns true only when the response has no data or an empty listing, and false
     * when at least one firmware is still listed.
     */
    @Override
    public boolean checkFirmwareUpgradeResult(DeviceContext deviceContext) {
        GetIntlFwVersionsRequest getIntlFwVersionsRequest = new GetIntlFwVersionsRequest();
        getIntlFwVersionsRequest.setDeviceId(deviceContext.getDeviceId());
        getIntlFwVersionsRequest.setHardwareId(deviceContext.getHardwareId());
        getIntlFwVersionsRequest.setOemId(deviceContext.getOemId());
        getIntlFwVersionsRequest.setFirmwareId(deviceContext.getFirmwareId());
        // Only the first space-separated token of the software version is sent, so "1.2.3 Build
        // 200101" becomes "1.2.3"; a version with no space is sent whole.
        getIntlFwVersionsRequest.setCurrentFirmwareVersion(deviceContext.getSoftwareVersion().split(" ")[0]);
        // Locale.toString gives forms such as "en_US" for the JVM default locale.
        getIntlFwVersionsRequest.setLocale(Locale.getDefault().toString());

        // The server call runs as this agent's user, but through a new request that carries no
        // device context.
        IOTRequest iotRequest = IOTRequest.builder().withRequest(getIntlFwVersionsRequest).
                withUserContext(this.iotRequest.getIotContext().getUserContext()).build();
        IOTResponse iotResponse = AppServerService.getInstance().getIntlFwVersions(iotRequest);

        // The cache entry is a new context holding only the MAC address and a DeviceState whose
        // FirmwareInfo gets the listing and the current time in milliseconds; how the cache treats
        // the other unset fields is decided by putDevice.
        UserContextImpl userContext = this.iotRequest.getIotContext().getUserContext();
        DeviceContextImpl deviceContextImpl = new DeviceContextImpl();
        deviceContextImpl.setMacAddress(deviceContext.getMacAddress());
        DeviceState deviceState = new DeviceState();
        deviceContextImpl.setDeviceState(deviceState);
        FirmwareInfo firmwareInfo = new FirmwareInfo();
        deviceState.setFirmwareInfo(firmwareInfo);
        firmwareInfo.setLastUpdateTimestamp(System.currentTimeMillis());
        // Both branches write the cache before returning, so the check time is recorded whether or
        // not firmware is left; when none is offered, an empty list rather than null is stored.
        if(null != iotResponse.getData() && ((GetIntlFwVersionsResponse)iotResponse.getData()).getListing().size() != 0){
            firmwareInfo.setFirmwares(((GetIntlFwVersionsResponse)iotResponse.getData()).getListing());
            DeviceCacheManagerImpl.getInstance(userContext).putDevice(deviceContextImpl);
            return false;
        }else{
            firmwareInfo.setFirmwares(new ArrayList<>());
            DeviceCacheManagerImpl.getInstance(userContext).putDevice(deviceContextImpl);
            return true;
        }
    }

    /**
     * Sends the agent's own request to the device's updateFw and returns its payload; any status
     * other than SUCCESS becomes a FirmwareUpgradeException carrying the device message.
     */
    @Override
    public UpdateFwResponse downloadFirmware() {
        IOTContext iotContext = iotRequest.getIotContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();

        // The device implementation is resolved with the fixed version string "0.0", not from the
        // camera's module list.
        IOTResponse<UpdateFwResponse> iotResponse = DeviceFactory.resolve("0.0", deviceContext).updateFw(iotRequest);
        if (iotResponse.getStatus() != IOTResponseStatus.SUCCESS) {
            throw new FirmwareUpgradeException(iotResponse.getMsg());
        }
        return iotResponse.getData();
    }

    @Override
    public void flashFirmware() {

    }

    /**
     * Builds a FirmwareDownloadProgress from one device query, chosen by the upgrade module's
     * capability flag. The object is new on each call, so any field a branch does not set keeps
     * its default.
     */
    @Override
    public FirmwareDownloadProgress getFirmwareDownloadProgress() {
        IOTContext iotContext = iotRequest.getIotContext();
        UserContext userContext = iotContext.getUserContext();
        DeviceContext deviceContext = iotContext.getDeviceContext();

        LinkieManager deviceManager = LinkieManager.getInstance(userContext);
        CameraModules cameraModules = deviceManager.getCameraModules(deviceContext);

        // The upgrade module's version decides which Camera implementation DeviceFactory returns,
        // and so which implementation answers the status calls below.
        Camera camera = (Camera) DeviceFactory.resolve(cameraModules.getUpgrade().getModule().getVersion(), deviceContext);
        FirmwareDownloadProgress firmwareDownloadProgress = new FirmwareDownloadProgress();

        if (cameraModules.getUpgrade().isSupportGetDownloadStatus()) {
            GetDownloadStatusRequest request = new GetDownloadStatusRequest();
            // This local request shadows the agent's iotRequest field; it reuses the same context
            // but carries a download-status payload.
            IOTRequest<GetDownloadStatusRequest> iotRequest = new IOTRequest<>(iotContext, request);
            IOTResponse<GetDownloadStatusResponse> iotResponse = camera.getDownloadStatus(iotRequest);
            if (iotResponse.getStatus() == IOTResponseStatus.SUCCESS) {
                GetDownloadStatusResponse response = iotResponse.getData();
                // Ratio and status are copied from the device as given, with no scaling or
                // mapping.
                firmwareDownloadProgress.setDownloadProgress(response.getDownloadRatio());
                firmwareDownloadProgress.setFwUpdateStatus(response.getStatus());
            } else if (iotResponse.getStatus() == IOTResponseStatus.FAILED && iotResponse.getErrorCode() == ErrorConstants.APP_DEVICE_IS_OFFLINE) {
                firmwareDownloadProgress.setDownloadProgress(100);
                firmwareDownloadProgress.setFwUpdateStatus("SUCCESS");
                firmwareDownloadProgress.setFailed(false);
            } else {
                // A blank device message is replaced with a fixed text, so the exception always
                // has a message.
                throw new FirmwareUpgradeException(Utils.isBlank(iotResponse.getMsg()) ? "Unable to fetch download state" : iotResponse.getMsg());
            }
        } else {
            // Without download-status support, only the system status from extra info can be read,
            // and it gives no percentage.
            GetExtraInfoRequest request = new GetExtraInfoRequest();
            IOTRequest<GetExtraInfoRequest> iotRequest = new IOTRequest<>(iotContext, request);
            IOTResponse<GetExtraInfoResponse> iotResponse = camera.getExtraInfo(iotRequest);
            if (iotResponse.getStatus() == IOTResponseStatus.SUCCESS) {
                GetExtraInfoResponse response = iotResponse.getData();
                String systemStatus = response.getSystemStatus();
                // Only "downloading" sets fields, with progress null because no ratio is known;
                // any other system status returns the progress object with every field at its
                // default.
                if ("downloading".equals(systemStatus)) {
                    firmwareDownloadProgress.setFwUpdateStatus("downloading");
                    firmwareDownloadProgress.setDownloadProgress(null);
                    firmwareDownloadProgress.setFailed(false);
                }
            } else if (iotResponse.getStatus() == IOTResponseStatus.FAILED && iotResponse.getErrorCode() == ErrorConstants.APP_DEVICE_IS_OFFLINE) {
                firmwareDownloadProgress.setFwUpdateStatus("SUCCESS");
                firmwareDownloadProgress.setDownloadProgress(100);
                firmwareDownloadProgress.setFailed(false);
            } else {
                throw new FirmwareUpgradeException(Utils.isBlank(iotResponse.getMsg()) ? "Unable to fetch download state" : iotResponse.getMsg());
            }
        }
        return firmwareDownloadProgress;
    }

}
