/*
 * Sends the JSON-serialized payload to the device's IP address over TCP, scrambled with
 * TPClientUtils.encode, and decodes the reply bytes back into JSON text. The socket provider comes
 * from a configured class's static getInstance(), or from the default TCP provider when none is
 * named. Reply data takes priority over an exception; a socket timeout or I/O failure on a device
 * bound to the cloud resends the same payload through TPCloudClient. With neither data nor an
 * exception the result is a response whose fields are all null.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.network.transport.SocketProvider;
import com.jaltatia.network.transport.tcp.TCPClient;
import com.jaltatia.network.transport.tcp.TCPResponse;
import com.jaltatia.network.transport.tcp.TCPSocketProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;

public class TPTCPClient extends AbstractTPClient {

    public static final SDKLogger logger = SDKLogger.getInstance(TPTCPClient.class.getName());
    /**
     * Read once at class initialization from the TCP section of the configuration, so later
     * configuration changes are not seen.
     */
    public static final int connectionTimeout = Configuration.getConfig().getNetwork().getTCPConfig().getConnectionTimeout();
    public static final int readTimeout = Configuration.getConfig().getNetwork().getTCPConfig().getReadTimeout();

    public TPTCPClient(IOTRequest iotRequest, Object requestData) {
        super(iotRequest, requestData);
    }

    @Override
    public final TPDeviceResponse send() {
        TPDeviceResponse response;
        try {
            String reqJson = JsonUtils.toJson(this.request);
            logger.logInfo(iotRequest.getRequestId(), "IP Address: " + iotContext.getDeviceContext().getIPAddress() + ", Request: " + reqJson);

            String tcpSocketProviderClassName = Configuration.getConfig().getNetwork().getTCPConfig().getTCPSocketProvider();

            SocketProvider socketProvider;
            if (!Utils.isBlank(tcpSocketProviderClassName)) {
                Class providerClz = Class.forName(tcpSocketProviderClassName);
                Method methodGetInstance = providerClz.getMethod("getInstance");
                socketProvider = (SocketProvider) methodGetInstance.invoke(null);
            } else {
                socketProvider = TCPSocketProvider.getInstance();
            }

            // getBytes() uses the platform default charset, as does new String below, so non-ASCII
            // text round-trips only when both ends agree on it.
            TCPClient tcp = new TCPClient(iotRequest.getRequestId(), iotContext.getDeviceContext().getIPAddress(), TPClientUtils.encode(reqJson.getBytes()), socketProvider);
            tcp.setReadTimeout(readTimeout);
            tcp.setConnectionTimeout(connectionTimeout);
            TCPResponse resp = tcp.execute();

            Exception ex = resp.getException();
            byte[] bytes = resp.getData();
            // Data is checked before the exception, so a reply that carries both still counts as
            // success.
            if (bytes != null) {
                byte[] decoded = TPClientUtils.decode(bytes);
                String respJson = new String(decoded);
                logger.logInfo(iotRequest.getRequestId(), "IP Address: " + iotContext.getDeviceContext().getIPAddress() + ", Response: " + respJson);
                response = new TPDeviceResponse((IOTResponse) null, (Exception) null, respJson);
            } else if (ex != null) {
                // On a local connection failure, fall back to the cloud if the device is bound to it.
                if (ex instanceof SocketTimeoutException || ex instanceof IOException) {
                    // A null bound-to-cloud flag counts as false, so only an explicit true
                    // triggers the cloud retry.
                    Boolean isSynced = iotContext.getDeviceContext().isBoundToCloud();
                    isSynced = isSynced != null && isSynced;
                    if (isSynced) {
                        logger.logInfo(iotRequest.getRequestId(), "Local transport connection failed. Switching to cloud ... ");
                        // SocketTimeoutException is itself an IOException, so any I/O failure
                        // reaches here; the cloud client's outcome, including its own errors, is
                        // returned unchanged.
                        response = new TPCloudClient(iotRequest, this.request).send();
                    } else {
                        response = new TPDeviceResponse(null, ex, null);
                    }
                } else {
                    // Exceptions other than I/O failures are returned without trying the cloud.
                    response = new TPDeviceResponse(null, resp.getException(), null);
                }
            } else {
                response = new TPDeviceResponse();
            }
        } catch (Exception e) {
            // Covers serialization, provider loading and any other failure thrown before or after
            // the socket call.
            response = new TPDeviceResponse(null, e, null);
        }

        return response;
    }

}
