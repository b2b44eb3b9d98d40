/*
 * Wraps another SSLSocketFactory so that every socket it creates gets its enabled protocols set to
 * a list computed once, when the class is initialised. The static block opens a probe socket from
 * the default factory, keeps each supported protocol whose name lacks "SSL" in any letter case,
 * and stores the result in enabledProtocols. Each createSocket overload delegates to the wrapped
 * factory and then passes the new socket to applyEnabledProtocols.
 */
package com.jaltatia.network.protocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryCompat extends SSLSocketFactory {
  public static final String[] enabledProtocols;
  public final SSLSocketFactory delegate;

  static {
    String[] tempEnabledProtocols = null;

    try {
      // An IOException here is rethrown as RuntimeException, so class initialisation fails and the
      // first use of the class throws ExceptionInInitializerError.
      SSLSocket probeSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();

      if (probeSocket != null) {
        /*
         * SSLv3 and other SSL protocols are not secure,
         * so only the remaining (TLS) protocols are kept.
         * */
        List<String> finalValues = new LinkedList<>();
        // Starts from the supported protocols, not just the enabled ones, so a TLS version the
        // platform supports but leaves off by default gets switched on.
        String[] enabledProtocolsArray = probeSocket.getSupportedProtocols();

        for (String enabledProtocol : enabledProtocolsArray) {
          // Example: {"SSLv3", "TLSv1", "TLSv1.2"} becomes {"TLSv1", "TLSv1.2"}.
          if( !enabledProtocol.toUpperCase().contains("SSL")) {
            finalValues.add(enabledProtocol);
          }
        }
        enabledProtocolsArray = finalValues.toArray(new String[finalValues.size()]);
        tempEnabledProtocols = enabledProtocolsArray;
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    // Stays null when the probe socket is null, and sockets then keep their default protocols.
    enabledProtocols = tempEnabledProtocols;
  }

  public SSLSocketFactoryCompat(SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return null;
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return null;
  }

  @Override
  public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    Socket socket = this.delegate.createSocket(s, host, port, autoClose);
    applyEnabledProtocols(socket);
    return socket;
  }

  @Override
  public final Socket createSocket() throws IOException {
    // This socket is returned unconnected, with the protocol list applied.
    Socket socket = this.delegate.createSocket();
    applyEnabledProtocols(socket);
    return socket;
  }

  @Override
  public final Socket createSocket(String host, int port) throws IOException {
    Socket socket = this.delegate.createSocket(host, port);
    applyEnabledProtocols(socket);
    return socket;
  }

  @Override
  public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
    applyEnabledProtocols(socket);
    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress host, int port) throws IOException {
    Socket socket = this.delegate.createSocket(host, port);
    applyEnabledProtocols(socket);
    return socket;
  }

  @Override
  public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
    applyEnabledProtocols(socket);
    return socket;
  }

  /**
   * Non-SSL sockets are returned untouched, and so is every socket when no list was computed.
   */
  public static void applyEnabledProtocols(Socket socket) {
    if (socket instanceof SSLSocket && enabledProtocols != null) {
      ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
    }

  }
}
