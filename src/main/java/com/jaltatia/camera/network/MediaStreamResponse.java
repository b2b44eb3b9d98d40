/*
 * Carries the outcome of one streaming call: a status, the HTTP code and message, any caught
 * exception, and the media frame when a read succeeded.
 */
package com.jaltatia.camera.network;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.devices.camera.impl.MediaData;

import lombok.Getter;
import lombok.Setter;

public class MediaStreamResponse {

    private static final SDKLogger logger = SDKLogger.getInstance(MediaStreamResponse.class.getName());

    @Getter
    @Setter
    public Integer responseCode;
    @Getter
    @Setter
    public IOTResponseStatus responseStatus;
    @Getter
    @Setter
    public String responseMessage;
    @Getter
    @Setter
    public Exception exception;
    @Getter
    @Setter
    public MediaData data;

    public MediaStreamResponse(){}

    /**
     * Used on the error and failure paths, where code, message and data stay null.
     */
    public MediaStreamResponse(IOTResponseStatus responseStatus, Exception exception){
        this.responseStatus = responseStatus;
        this.exception = exception;
    }
}
