/*
 * Runs one camera firmware upgrade as up to four steps driven by the UpdateFwRequest held in the
 * incoming IOTRequest: download, poll download progress, flash, and a delayed check of the result.
 * send() calls downloadFirmware, getFirmwareDownloadProgress, flashFirmware and
 * checkFirmwareUpgradeResult in that fixed order and reports through the request's
 * ResponseHandler. destroy() sets a volatile flag that ends the poll loop, skips step four and
 * silences every post method, so it can be called from another thread while send() runs. Any
 * exception ends the sequence, posts a failure and is returned as an error response.
 */
package com.jaltatia.camera;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.device.DeviceClient;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.FirmwareUpgradeAgent;
import com.jaltatia.iot.devices.common.FirmwareDownloadProgress;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.iot.discovery.DiscoveryType;
import com.jaltatia.iot.exceptions.FirmwareUpgradeException;
import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetDeviceListRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceListResponse;

import org.apache.commons.lang.BooleanUtils;

public abstract class AbstractFirmwareUpgradeAgent implements FirmwareUpgradeAgent, DeviceClient<IOTResponse<UpdateFwResponse>> {

    private final static SDKLogger logger = SDKLogger.getInstance(AbstractFirmwareUpgradeAgent.class.getName());

    /**
     * The loop continues while errorCount <= 5, so the sixth failed poll in one run (errorCount
     * reaching 6) ends it.
     */
    protected static final int MAX_ERRORS = 5;

    /**
     * Set to 0 at the start of step two; successful polls do not lower it, so it counts every
     * failed poll in that run.
     */
    protected int errorCount;

    protected IOTRequest iotRequest;

    protected IOTContext iotContext;

    protected UpdateFwRequest updateFwRequest;

    protected ResponseHandler progressHandler;

    private volatile boolean isDestroy;

    /**
     * Takes the context, the UpdateFwRequest payload and the progress handler from the request
     * once; the cast throws ClassCastException if getData() holds another type.
     */
    public AbstractFirmwareUpgradeAgent(IOTRequest request) {
        this.iotRequest = request;
        this.iotContext = request.getIotContext();
        this.updateFwRequest = (UpdateFwRequest)request.getData();
        this.progressHandler = request.getResponseHandler();
        this.isDestroy = false;
    }

    public void destroy() {
        this.isDestroy = true;
    }

    /**
     * Fallback flash and reboot times in seconds (80 and 70), used by step four when the download
     * response lacks its own timings; subclasses may override both.
     */
    @Override
    public Integer getDefaultFlashFirmwareTimeInSeconds() {
        return 80;
    }

    @Override
    public Integer getDefaultRebootTimeInSeconds() {
        return 70;
    }

    /**
     * Marks the given response FAILED and hands it to the progress handler; it does nothing after
     * destroy() or when the request had no handler, so callers need not check either.
     */
    public void postFwUpgradeFailed(IOTResponse response) {
        if(this.isDestroy) {
            return;
        }

        if(this.progressHandler == null) {
            return;
        }

        response.setStatus(IOTResponseStatus.FAILED);
        this.progressHandler.handle(response);
    }

    public void postFwUpgradeSuccess(IOTResponse response) {
        if(this.isDestroy) {
            return;
        }

        if(this.progressHandler == null) {
            return;
        }

        response.setStatus(IOTResponseStatus.SUCCESS);
        this.progressHandler.handle(response);
    }

    /**
     * Wraps a Response or an Exception as a PROGRESS copy of the original request, so the handler
     * can tie the update to that request.
     */
    public void postProgress(Object progress) {

        if(this.isDestroy) {
            return;
        }

        if(this.progressHandler == null) {
            return;
        }

        IOTResponse partial = null;

        if(progress instanceof Response) {
            partial = this.iotRequest.clone(IOTResponseStatus.PROGRESS, (Response)progress);
        }
        else if(progress instanceof Exception) {
            partial = this.iotRequest.clone(IOTResponseStatus.PROGRESS, (Exception)progress);
        }

        this.progressHandler.handle(partial);
    }

    @Override
    public IOTResponse<UpdateFwResponse> call() {
        return send();
    }

    @Override
    public IOTResponse<UpdateFwResponse> send() {
        try {

            // Stays null when step one is skipped, which makes step four fall back to the default
            // timings.
            UpdateFwResponse fwDownloadResponse = null;
            //step1
            if (updateFwRequest.getRequireFwDownload() == null
                    || (BooleanUtils.isTrue(updateFwRequest.getRequireFwDownload()))) {
                // Steps one to three run when their flag is null or true, so a request with no
                // flags set performs all of them.
                fwDownloadResponse = downloadFirmware();
            }

            //step2
            if (updateFwRequest.getRequireDownloadStatus() == null
                    || BooleanUtils.isTrue(updateFwRequest.getRequireDownloadStatus())) {
                // Declared outside the loop so that the check after it sees the last successful
                // poll.
                FirmwareDownloadProgress firmwareDownloadProgress = null;
                /* Set when the device reports a failed download */
                boolean isFailed = false;
                /* Reset Error counter */
                errorCount = 0;
                boolean shouldRetry = true;
                // Each pass polls once, posts the result and sleeps; polling stops at 100 percent,
                // on a reported failure, after destroy(), on interrupt, or once errorCount passes
                // MAX_ERRORS.
                while (!this.isDestroy && shouldRetry && !isFailed && errorCount <= MAX_ERRORS) {
                    try {
                        firmwareDownloadProgress = getFirmwareDownloadProgress();
                        postProgress(firmwareDownloadProgress);
                        if (firmwareDownloadProgress.getDownloadProgress() != null) {
                            // A null progress leaves shouldRetry unchanged, so polling goes on;
                            // for example 42 keeps polling and 100 stops it.
                            shouldRetry = Utils.getIntegerValue(firmwareDownloadProgress.getDownloadProgress()) < 100;
                        }
                        if (firmwareDownloadProgress.getFailed() != null) {
                            isFailed = firmwareDownloadProgress.getFailed();
                        }
                        if(!shouldRetry || isFailed) {
                            break;
                        }
                        try {
                            // A null pulling interval means 3000 ms between polls.
                            long interval = updateFwRequest.getPullingInterval() == null ?
                                    3000L : updateFwRequest.getPullingInterval().longValue();
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and leaves the loop; the check below
                            // then throws unless the last poll had reached 100.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    } catch (Exception ex) {
                        // A failed poll skips the sleep, so the next poll follows at once.
                        logger.logErrorWithCause(ex.getMessage(), ex);
                        errorCount++;
                    }
                }
                // Also reached after destroy() or an interrupt; the exception thrown here is
                // caught by the outer catch, which posts the failure.
                if(
                        //case1: isFailed=true
                        (isFailed) ||
                        //case2: firmwareDownloadProgress=null
                        (firmwareDownloadProgress == null) ||
                        //case3: firmwareDownloadProgress.getDownloadProgress() below 100
                        (Utils.getIntegerValue(firmwareDownloadProgress.getDownloadProgress()) < 100)) {
                    throw new FirmwareUpgradeException("Unable to check for firmware download progress");
                }
            }

            //step3
            if (updateFwRequest.getRequireFlash() == null
                    || BooleanUtils.isTrue(updateFwRequest.getRequireFlash())) {
                flashFirmware();
            }

            //step4
            if(!this.isDestroy) {

                // Unlike the other steps, this one runs only when its flag is explicitly true;
                // null skips it.
                if(BooleanUtils.isTrue(updateFwRequest.getRequireCheckFwUpgradeResult())) {
                    if(fwDownloadResponse != null
                            && fwDownloadResponse.getFlashSecond() != null
                            && fwDownloadResponse.getRebootSecond() != null) {
                        // Waits for the flash time plus the reboot time plus a 30-second margin;
                        // for example, flash 60 and reboot 40 give (60 + 40 + 30) * 1000 = 130000
                        // ms.
                        int sleepMillis = (fwDownloadResponse.getFlashSecond()
                                + fwDownloadResponse.getRebootSecond() + 30) * 1000;
                        Thread.sleep(sleepMillis);
                    }
                    else {
                        // With the default timings this is (80 + 70 + 30) * 1000 = 180000 ms.
                        int sleepMillis = (getDefaultFlashFirmwareTimeInSeconds() + getDefaultRebootTimeInSeconds() + 30) * 1000;
                        Thread.sleep(sleepMillis);
                    }

                    // Refreshes the cached camera list from the cloud, so that the DeviceContext
                    // looked up below reflects the device after its reboot.
                    GetDeviceListRequest getDeviceListRequest = new GetDeviceListRequest();
                    getDeviceListRequest.setDeviceType("IPCAMERA");

                    IOTRequest getDeviceListRequestIOT = IOTRequest.builder()
                            .withUserContext(iotContext.getUserContext())
                            .withRequest(getDeviceListRequest)
                            .build();

                    GetDeviceListResponse getDeviceListResponse = (GetDeviceListResponse)AppServerService.getInstance()
                            .getDeviceList(getDeviceListRequestIOT).getData();
                    if(getDeviceListResponse!=null) {
                        //update local devices
                        DeviceCacheManagerImpl.getInstance(iotContext.getUserContext()).updateDevices(
                                getDeviceListResponse.getListing(), DiscoveryType.CLOUD, true);
                    }

                    // The camera is matched by its MAC address; if it is absent from the cache or
                    // not reported online, the upgrade is posted as failed.
                    String macAddress = iotContext.getDeviceContext().getMacAddress();
                    DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(iotContext.getUserContext())
                            .getDevice(macAddress);
                    if(deviceContext == null ||
                        BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
                        postFwUpgradeFailed(new IOTResponse<>());
                    }
                    else {
                        if(checkFirmwareUpgradeResult(deviceContext)) {
                            postFwUpgradeSuccess(new IOTResponse<>());
                        }
                        else {
                            postFwUpgradeFailed(new IOTResponse<>());
                        }
                    }
                }
            }
            // The returned status only says that the steps ran without an exception; step four's
            // verdict reaches the caller solely through the progress handler.
            return this.iotRequest.clone(IOTResponseStatus.SUCCESS, (Response)null);
        } catch(Exception e) {
            e.printStackTrace();
            logger.logErrorWithCause(e.getMessage(), e);
            postFwUpgradeFailed(new IOTResponse<>(e));
            return this.iotRequest.clone(e);
        }
    }
}
