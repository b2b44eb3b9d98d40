/*
 * Shared provider that hands out a new unconnected Socket on each request, used by TCPClient and
 * AsyncTCPClient.
 */
package com.jaltatia.network.transport.tcp;

import com.jaltatia.network.transport.SocketProvider;

import java.net.Socket;

public class TCPSocketProvider implements SocketProvider<Socket> {

    public static volatile TCPSocketProvider instance;

    public static final Object lock = new Object();

    public static SocketProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new TCPSocketProvider();
            }
        }
        return instance;
    }

    @Override
    public Socket getSocket() {
        // Each call returns a fresh socket, so the caller owns and closes it.
        return new Socket();
    }
}
