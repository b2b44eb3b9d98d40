/*
 * Receives a network response through handle and reposts it as a message on a MultiTypeHandler
 * bound to the main looper, so processing moves to the main thread. Subclasses supply onError,
 * onFailure and onSuccess, while onResponse does nothing by default.
 */
package com.jaltatia.androidlib;

import android.os.Looper;
import android.os.Message;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.network.response.ResponseHandler;

public abstract class CloudResponseHandler
implements ResponseHandler
{
    public MultiTypeHandler handler;

    {
        handler = null;
        handler = new MultiTypeHandler(this, Looper.getMainLooper(), 3);
    }

    public abstract void onError(IOTResponse iotResponse);

    public abstract void onFailure(IOTResponse iotResponse);

    public void onResponse(IOTResponse iotResponse) {
    }

    public abstract void onSuccess(IOTResponse iotResponse);

    /** Posts the response to the main looper, using its status code as the message type. */
    @Override
    public final void handle(Object ... objectArray) {
        // Only the first argument is read and cast; an argument that is not an IOTResponse throws
        // ClassCastException.
        IOTResponse iotResponse = (IOTResponse)objectArray[0];
        this.handler.sendMessage(Message.obtain(this.handler, iotResponse.getStatus().getCode(), iotResponse));
    }
}
