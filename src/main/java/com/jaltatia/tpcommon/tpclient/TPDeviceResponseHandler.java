/*
 * handle casts its first argument to a TPDeviceResponse and passes it on; by default onResponse
 * ignores it and calls the no-argument hook.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.network.response.ResponseHandler;

public abstract class TPDeviceResponseHandler implements ResponseHandler {

    @Override
    public final void handle(Object... objects) {
        TPDeviceResponse response = (TPDeviceResponse) objects[0];
        onResponse(response);
    }

    protected void onResponse(TPDeviceResponse response) {
        onResponse();
    }

    public abstract void onResponse();

}
