package com.jaltatia.network.transport.udp;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.transport.SocketProvider;
import com.jaltatia.network.transport.Transport;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Synchronous UDP request / response client.
 * Accepts a byte array request, sends it in a single datagram and returns the reply, up to 8192 bytes, as a byte
 * array in {@link UDPResponse#getData()}. If no reply arrives or the reply is empty we return a "null" byte array,
 * along with a "null" error.
 */
public class UDPClient implements Transport {

    public static final SDKLogger logger = SDKLogger.getInstance(AsyncUDPClient.class.getName());
    public byte[] requestData;
    public int timeout;
    public int port;
    public String host;
    public SocketProvider socketProvider;

    public UDPClient() {
    }

    /**
     * Sends to the same port 9999 as TCPClient.
     */
    public UDPClient(String host, byte[] data, SocketProvider socketProvider) {
        this.host = host;
        this.port = 9999;
        this.requestData = data;
        this.socketProvider = socketProvider;
    }

    public UDPResponse transceive() {
        return execute();
    }

    public final UDPResponse execute() {
        UDPResponse udpResponse;
        DatagramSocket socket = null;
        try {
            socket = (DatagramSocket) socketProvider.getSocket();
            SocketAddress hostPortIn = new InetSocketAddress(InetAddress.getByName(host), port);
            byte[] clientRequestData = this.requestData;
            DatagramPacket requestPacket =
                    new DatagramPacket(clientRequestData, clientRequestData.length, hostPortIn);
            socket.send(requestPacket);

            // Replies longer than 8192 bytes are cut to the buffer size. The extra bytes are lost.
            byte[] receivedData = new byte[8192];
            DatagramPacket receivePacket =
                    new DatagramPacket(receivedData, receivedData.length, hostPortIn);
            // A timeout of 0 waits indefinitely for a reply.
            socket.setSoTimeout(timeout);
            boolean received = false;
            // Receive failures, timeouts included, are only logged and yield null data with a null
            // exception. Failures before this point, such as an unknown host or a failed send,
            // yield an exception response.
            try {
                socket.receive(receivePacket);
                received = true;
            } catch (Exception e) {
                logger.logError(e.getMessage());
            } finally {
                socket.close();
            }
            int packetSize = received ? receivePacket.getLength() : 0;
            byte[] responseData = packetSize > 0 ? new byte[packetSize] : null;
            if (responseData != null) {
                // getData returns the whole 8192-byte buffer, so only the received length is
                // copied.
                for (int i = 0; i < packetSize; i++) {
                    responseData[i] = receivePacket.getData()[i];
                }
            }
            udpResponse = new UDPResponse(null, responseData);
        } catch (Exception e) {
            if (socket != null) {
                socket.close();
            }
            udpResponse = new UDPResponse(e, null);
        }
        return udpResponse;
    }

    @Override
    public Object call() {
        return transceive();
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
