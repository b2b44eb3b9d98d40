/*
 * Base for the device clients: at construction it captures the request, its context and the
 * payload, and call() simply returns whatever the subclass's send() produces.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.device.DeviceClient;

public abstract class AbstractTPClient implements DeviceClient<TPDeviceResponse> {

    protected IOTContext iotContext = null;
    protected IOTRequest iotRequest;
    protected Object request;

    public AbstractTPClient(IOTRequest iotRequest, Object requestData) {
        this.iotRequest = iotRequest;
        this.iotContext = iotRequest.getIotContext();
        this.request = requestData;
    }

    @Override
    public TPDeviceResponse call() {
        return send();
    }

}
