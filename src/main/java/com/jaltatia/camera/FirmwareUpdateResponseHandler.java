/*
 * Moves every incoming IOTResponse onto the Android main thread. handle() wraps the response in a
 * Message whose what is the status code and posts it to a MultiTypeHandler bound to the main
 * Looper, which is given this instance. Subclasses implement the four abstract callbacks.
 */
package com.jaltatia.camera;

import android.os.Looper;
import android.os.Message;

import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.network.response.ResponseHandler;

public abstract class FirmwareUpdateResponseHandler implements ResponseHandler {

    public FirmwareUpdateResponseHandler() {
        mainHandler = new MultiTypeHandler(this, Looper.getMainLooper(), 0);
    }

    /**
     * This initializer runs before the constructor body, so the value assigned in the constructor
     * is the one that remains.
     */
    public MultiTypeHandler mainHandler = null;

    @Override
    public final void handle(Object... args) {
        // Only the first argument is used; it must be an IOTResponse with a non-null status, or
        // the cast or getCode() throws.
        IOTResponse iotResponse = (IOTResponse)args[0];
        IOTResponseStatus status = iotResponse.getStatus();
        // Message.obtain takes a pooled message with mainHandler as its target, the status code as
        // what and the response as obj; sending it lets handle() be called safely from worker
        // threads such as the agents' poll loops.
        Message message = Message.obtain(mainHandler, status.getCode(), iotResponse);
        mainHandler.sendMessage(message);
    }

    public abstract void handleSuccess(IOTResponse response);

    public abstract void handleFailure(IOTResponse response);

    public abstract void handleProgress(IOTResponse response);

    public abstract void handleError(IOTResponse response);

}
