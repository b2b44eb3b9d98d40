/*
 * Shared provider of fresh DatagramSocket instances, each bound to any free local port, matching
 * the cast in UDPClient's execute.
 */
package com.jaltatia.network.transport.udp;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.transport.SocketProvider;

import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPSocketProvider implements SocketProvider<DatagramSocket> {

    public static final SDKLogger logger = SDKLogger.getInstance(UDPSocketProvider.class.getName());

    public static volatile UDPSocketProvider instance;

    public static final Object lock = new Object();

    /**
     * Lazily creates the shared instance on first use.
     */
    public static SocketProvider<DatagramSocket> getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new UDPSocketProvider();
            }
        }
        return instance;
    }

    @Override
    public DatagramSocket getSocket() {
        // A SocketException is logged and rethrown unchecked, since getSocket declares no checked
        // exceptions; UDPClient's execute catches it and returns it inside a UDPResponse.
        try {
            return new DatagramSocket();
        } catch (SocketException e) {
            logger.logErrorWithCause(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }
}
