/*
 * Sends the JSON-serialized payload to the device's IP address over UDP, using the same encode and
 * decode scrambling as the TCP client, and waits up to a configured timeout. A socket provider
 * named in the UDP configuration is loaded by reflection; otherwise the default TCP socket
 * provider is used. Unlike the TCP client, an exception takes priority over data, and there is no
 * cloud fallback.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.network.transport.SocketProvider;
import com.jaltatia.network.transport.tcp.TCPResponse;
import com.jaltatia.network.transport.tcp.TCPSocketProvider;
import com.jaltatia.network.transport.udp.UDPClient;

import java.lang.reflect.Method;

public class TPUDPClient extends AbstractTPClient {

    public static final SDKLogger logger = SDKLogger.getInstance(TPUDPClient.class.getName());
    /**
     * A single timeout, read once at class initialization from the UDP section of the
     * configuration.
     */
    public static final int timeout = Configuration.getConfig().getNetwork().getUDPConfig().getTimeout();


    public TPUDPClient(IOTRequest iotRequest, Object requestData) {
        super(iotRequest, requestData);
    }

    @Override
    public final TPDeviceResponse send() {

        TPDeviceResponse response;
        try {
            String reqJson = JsonUtils.toJson(request);
            logger.logInfoFormat("IP Address: %s, Request: %s",
                iotContext.getDeviceContext().getIPAddress(),
                reqJson);

            String udpSocketProviderClassName = Configuration.getConfig().getNetwork().getUDPConfig().getUDPSocketProvider();
            SocketProvider socketProvider;
            if (!Utils.isBlank(udpSocketProviderClassName)) {
                Class providerClz = Class.forName(udpSocketProviderClassName);
                Method methodGetInstance = providerClz.getMethod("getInstance");
                socketProvider = (SocketProvider) methodGetInstance.invoke(null);
            } else {
                // With no UDP provider configured, the TCP socket provider's instance is what
                // UDPClient receives.
                socketProvider = TCPSocketProvider.getInstance();
            }

            byte[] bytes = (TPClientUtils.encode(reqJson.getBytes()));
            UDPClient udp = new UDPClient(iotContext.getDeviceContext().getIPAddress(), bytes, socketProvider);
            udp.setTimeout(timeout);
            // The UDP client reports its outcome in the same TCPResponse type the TCP client uses.
            TCPResponse resp = udp.execute();

            // The exception is checked first, so any data returned alongside it is dropped.
            if (resp.getException() != null) {
                response = new TPDeviceResponse(null, resp.getException(), null);
            } else if (resp.getData() != null) {
                String respJson = new String(TPClientUtils.decode(resp.getData()));

                logger.logInfoFormat("IP Address: %s, Response: %s", iotContext.getDeviceContext().getIPAddress(), respJson);
                response = new TPDeviceResponse((IOTResponse) null, (Exception) null, respJson);
            } else {
                // With no error and no data, every field of the response stays null.
                response = new TPDeviceResponse();
            }
        } catch (Exception e) {
            // Logged before wrapping, so failures show in the log even when the hybrid caller
            // discards this result.
            logger.logErrorWithCause(e.getMessage(), e);
            response = new TPDeviceResponse(null, e, null);
        }

        return response;
    }

}
