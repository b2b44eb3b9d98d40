/*
 * Runs one request/reply exchange over a TCP socket obtained from a SocketProvider at
 * construction. execute connects to host and port, sends the request through LengthFramer, reads a
 * four-byte length and then that many bytes from the framer's input stream, and wraps the outcome
 * in a TCPResponse. Host, port and timeouts are mutable fields read only when execute runs, so
 * setters take effect on the next call.
 */
package com.jaltatia.network.transport.tcp;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.network.NetworkConfig;
import com.jaltatia.network.transport.SocketProvider;
import com.jaltatia.network.transport.Transport;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Synchronous TCP request / response client.
 * <p>
 * Accepts a byte array request, prefixes it with its length using {@link LengthFramer} and sends it over a TCP
 * connection. The length-prefixed reply is returned as a byte array in {@link TCPResponse#getData()}.<p>
 * The reply length must lie strictly between 0 and 65535.
 * If the server returns a length outside this range, or the stream ends before a length is read,
 * we return a null byte array, along with a null error.
 */
public class TCPClient<S extends Socket> implements Transport {

    public static final SDKLogger logger = SDKLogger.getInstance(TCPClient.class.getName());
    public final byte[] requestData;
    public final String tag;
    public final Socket socket;
    public String host;
    public int port;
    public int connectionTimeout;
    public int readTimeout;

    /**
     * Port starts at 9999 and both timeouts come from NetworkConfig, in milliseconds as Socket
     * expects; the socket is created here, once, not per call.
     */
    public TCPClient(String tag, String host, byte[] data, SocketProvider socketProvider) {
        this.tag = tag;
        this.host = host;
        this.port = 9999;
        this.requestData = data;
        this.connectionTimeout = NetworkConfig.getInstance()
                .getIntProperty("tcp.client.connection.timeout");
        this.readTimeout = NetworkConfig.getInstance().getIntProperty("tcp.client.read.timeout");
        this.socket = (Socket) socketProvider.getSocket();
    }

    @Override
    public TCPResponse call() {
        return execute();
    }

    /**
     * The socket is closed in finally, so each instance serves a single exchange; a later call
     * fails in connect and returns that IOException inside the response.
     */
    public final TCPResponse execute() {
        Socket clientSocket = this.socket;
        SocketAddress endpointIn = new InetSocketAddress(this.host, this.port);
        OutputStream outputStream = null;
        InputStream inputStream = null;
        TCPResponse tcpResponse;
        try {
            long startTime = System.currentTimeMillis();

            clientSocket.connect(endpointIn, connectionTimeout);
            // The read timeout bounds each blocking read below; when it expires the IOException is
            // handled by the outer catch.
            clientSocket.setSoTimeout(readTimeout);
            outputStream = clientSocket.getOutputStream();
            inputStream = clientSocket.getInputStream();
            LengthFramer lengthFramer = new LengthFramer(inputStream, tag);
            lengthFramer.writeFrame(requestData, outputStream);
            byte[] messageData = null;
            DataInputStream input = lengthFramer.input;
            int messageLength = 0;
            try {
                // If the stream ends before four bytes arrive, the EOFException is only logged and
                // messageLength stays 0, giving a response with null data and a null exception.
                messageLength = input.readInt();
            } catch (EOFException e) {
                lengthFramer.logger.logException(lengthFramer.tag, e);
            }
            // A length of 0, a negative length, or 65535 and above leaves messageData null without
            // reading further; readFully blocks until all bytes arrive or throws EOFException,
            // which the outer catch turns into an error response.
            if (messageLength > 0 && messageLength < 65535) {
                byte[] message = new byte[messageLength];
                input.readFully(message);
                messageData = message;
            }

            // Elapsed time covers connect, send and read, and is only logged.
            long responseTime = System.currentTimeMillis() - startTime;

            logger.logDebug(tag, "IP Address: " + this.host + ", Response Time: " + responseTime);
            tcpResponse = new TCPResponse(null, messageData);
        } catch (IOException e) {
            logger.logException(tag, e);
            tcpResponse = new TCPResponse(e, null);
        } finally {
            // The streams and the socket are closed separately, each failure logged, so one
            // failure does not stop the others.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.logException(tag, e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.logException(tag, e);
                }
            }
            try {
                clientSocket.close();
            } catch (IOException e) {
                logger.logException(tag, e);
            }
        }
        return tcpResponse;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
