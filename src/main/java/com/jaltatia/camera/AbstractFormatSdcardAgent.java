/*
 * Formats a camera's SD card and, when asked, polls the format progress until it reaches 100
 * percent, reporting each poll and the final result through the request's ResponseHandler. send()
 * calls formatSdcard and then getSdcardFormatState, each gated by one flag of the
 * FormatSdcardRequest. destroy() sets a volatile flag that ends polling and silences every post
 * method. A failure at any step is posted as FAILED and returned as an error response, while
 * reaching the end posts SUCCESS.
 */
package com.jaltatia.camera;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.device.DeviceClient;
import com.jaltatia.iot.devices.FormatSdcardAgent;
import com.jaltatia.iot.devices.common.FormatSdcardRequest;
import com.jaltatia.iot.devices.common.FormatSdcardResponse;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.exceptions.FirmwareUpgradeException;
import com.jaltatia.network.response.ResponseHandler;

public abstract class AbstractFormatSdcardAgent implements FormatSdcardAgent, DeviceClient<IOTResponse<FormatSdcardResponse>> {

    private final static SDKLogger logger = SDKLogger.getInstance(AbstractFormatSdcardAgent.class.getName());

    /**
     * Allows up to six failed polls per run, because the loop continues while errorCount <= 5.
     */
    protected static final int MAX_ERRORS = 5;

    protected int errorCount;

    protected IOTRequest<FormatSdcardRequest> iotRequest;

    protected IOTContext iotContext;

    protected FormatSdcardRequest formatSdcardRequest;

    protected ResponseHandler progressHandler;

    private volatile boolean isDestroy;

    /**
     * The request's data must be a FormatSdcardRequest, or the cast throws ClassCastException.
     */
    public AbstractFormatSdcardAgent(IOTRequest request) {
        this.iotRequest = request;
        this.iotContext = request.getIotContext();
        this.formatSdcardRequest = (FormatSdcardRequest)request.getData();
        this.progressHandler = request.getResponseHandler();
        this.isDestroy = false;
    }

    public void destroy() {
        this.isDestroy = true;
    }

    /**
     * Sets FAILED on the given response and passes it on, unless destroy() was called or the
     * request carried no handler.
     */
    public void postFormatSdcardFailed(IOTResponse response) {
        if(this.isDestroy) {
            return;
        }

        if(this.progressHandler == null) {
            return;
        }

        response.setStatus(IOTResponseStatus.FAILED);
        this.progressHandler.handle(response);
    }

    public void postFormatSdcardSuccess(IOTResponse response) {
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
     * Only Response and Exception values are wrapped, each as a PROGRESS copy of the original
     * request.
     */
    public void postProgress(Object progress) {

        if(this.isDestroy) {
            return;
        }

        if(this.progressHandler == null) {
            return;
        }

        IOTResponse partial = null;

        if(progress instanceof com.jaltatia.iot.common.Response) {
            partial = this.iotRequest.clone(IOTResponseStatus.PROGRESS, (com.jaltatia.iot.common.Response)progress);
        }
        else if(progress instanceof Exception) {
            partial = this.iotRequest.clone(IOTResponseStatus.PROGRESS, (Exception)progress);
        }

        this.progressHandler.handle(partial);
    }

    @Override
    public IOTResponse<FormatSdcardResponse> call() {
        return send();
    }

    @Override
    public IOTResponse<FormatSdcardResponse> send() {
        try {
            //step1
            if (formatSdcardRequest.isRequireFormatSdcard()) {
                formatSdcard();
            }

            //step2
            if (formatSdcardRequest.isRequireGetFormatProgress()) {
                GetSdcardFormatStateResponse sdcardFormatStateResponse = null;
                // Counts failed polls for this run only; successful polls do not reset it.
                errorCount = 0;
                boolean shouldRetry = true;
                // There is no device-reported failure flag here. The loop ends at 100 percent,
                // after destroy(), on interrupt, or after six failed polls.
                while (!this.isDestroy && shouldRetry && errorCount <= MAX_ERRORS) {
                    try {
                        sdcardFormatStateResponse = getSdcardFormatState();
                        // A value of 100 ends polling once the update has been posted; any lower
                        // value, such as 99, continues.
                        shouldRetry = Utils.getIntegerValue(sdcardFormatStateResponse.getFormatProgress()) < 100;
                        postProgress(sdcardFormatStateResponse);
                        if (!shouldRetry) {
                            break;
                        }
                        // The sleep is inside the try; an interrupt ends the loop.
                        Thread.sleep(getSdcardFormatStateInterval());
                    } catch (Exception ex) {
                        logger.logErrorWithCause(ex.getMessage(), ex);
                        // An interrupt restores the thread's flag and stops polling; every other
                        // exception counts toward MAX_ERRORS and is retried without the sleep.
                        if (ex instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                        errorCount++;
                    }
                }
                // Throws if no poll succeeded or the last one stayed below 100, which covers
                // destroy(), interrupts and exhausted retries; the outer catch turns this into a
                // posted failure.
                if(
                        //case2: sdcardFormatStateResponse=null
                        (sdcardFormatStateResponse == null) ||
                        //case3: sdcardFormatStateResponse.getFormatProgress() below 100
                        (Utils.getIntegerValue(sdcardFormatStateResponse.getFormatProgress()) < 100)) {
                    throw new FirmwareUpgradeException("Unable to check for sdcard format progress");
                }
            }

            //step3
            postFormatSdcardSuccess(new IOTResponse<>());

            // Success has already been posted to the handler by this point; the returned response
            // carries no data.
            return this.iotRequest.clone(IOTResponseStatus.SUCCESS, (FormatSdcardResponse) null);
        } catch(Exception e) {
            e.printStackTrace();
            logger.logErrorWithCause(e.getMessage(), e);
            postFormatSdcardFailed(new IOTResponse<>(e));
            return this.iotRequest.clone(e);
        }
    }

    /**
     * Milliseconds between format-state polls; subclasses may override this to poll faster or
     * slower.
     */
    @Override
    public int getSdcardFormatStateInterval() {
        return 3000;
    }
}
