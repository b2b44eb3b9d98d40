/*
 * SSLSocketFactory subclass in which every override executes "throw null". Java turns that into a
 * NullPointerException, so each socket or cipher-suite request on an instance fails at once. The
 * socket-creating overrides are final, which leaves only the two cipher-suite methods open to
 * subclasses.
 */
package com.jaltatia.network.transport.http;

import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryWrapper extends SSLSocketFactory {

	@Override
	public String[] getDefaultCipherSuites() {
        throw null;
    }

	@Override
	public String[] getSupportedCipherSuites() {
        throw null;
    }
	
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        throw null;
    }
	
	@Override
	public final Socket createSocket(String host, int port) {
        throw null;
    }
	
	@Override
	public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) {
        throw null;
    }
	
	@Override
	public final Socket createSocket(InetAddress address, int port) {
        throw null;
    }
	
	@Override
	public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        throw null;
    }
	
	@Override
	public final Socket createSocket() {
        throw null;
    }
}
