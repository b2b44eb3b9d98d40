/*
 * Sends the same payload to the device first over UDP and then over TCP, returning only the TCP
 * outcome.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;

public class TPHybridClient extends AbstractTPClient {

    public static final SDKLogger logger = SDKLogger.getInstance(TPHybridClient.class.getName());

    protected TPHybridClient() {
        super(null, null);
    }

    @Override
    public final TPDeviceResponse send() {
        logger.logInfoFormat("IP Address: %s, Request: %s",
            iotContext.getDeviceContext().getIPAddress(),
            JsonUtils.toJson(request));

        // The UDP result is ignored; the TCP response is returned.
        new TPUDPClient(iotRequest, this.request).send();
        // The TCP client may itself fall back to the cloud, so the returned response can come from
        // there.
        TPTCPClient client = new TPTCPClient(iotRequest, this.request);
        return client.send();
    }
}
