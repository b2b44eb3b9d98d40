/*
 * Runs one side of PassthroughClient's socket lifecycle on its own thread. Mode 0 connects and
 * then writes queued requests until running turns false, and any other mode shuts the client down.
 * The connect path opens a TLS socket to port 443 of the endpoint host, checks the session against
 * the configured allowed hostnames, then blocks on the queue and writes each request as it
 * arrives. The close path waits for the queue to empty, sends at most one leftover request,
 * interrupts the writer thread to free it from its blocking take, and closes the socket.
 */
package ptz.live;

import android.os.Build;

import com.jaltatia.iot.config.Configuration;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;
import com.jaltatia.network.protocol.SSLUtils;
import com.jaltatia.network.transport.http.HttpHostNameVerifier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.StringUtils;

public final class SocketWorker implements Runnable {
    public final int mode;
    public final PassthroughClient client;

    public SocketWorker(PassthroughClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        PendingRequest request = null;
        switch (mode) {
            case 0:
                try {
                    TrustManager[] trustManager = {SSLUtils.getTrustManager()};
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManager, new SecureRandom());
                    SSLSocketFactory localSSLSocketFactory;
                    // From Android Q (API 29) on, the platform factory is wrapped in
                    // SSLSocketFactoryCompat. Older versions use it as is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        localSSLSocketFactory = new SSLSocketFactoryCompat(sslContext.getSocketFactory());
                    } else {
                        localSSLSocketFactory = sslContext.getSocketFactory();
                    }
                    // Also stores the parsed endpoint in client.url, which buildRequest later
                    // reads for the path and Host header. A malformed endpoint throws
                    // MalformedURLException, which the IOException branch handles.
                    client.socket = (SSLSocket)localSSLSocketFactory.createSocket((client.url = new URL(client.endpoint)).getHost(), 443);
                    client.socket.setKeepAlive(true);
                    Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig();
                    // getSession runs the TLS handshake if it has not happened yet, so the peer
                    // identity is ready for the hostname check.
                    SSLSession session = client.socket.getSession();
                    List<String> hostnamesList = Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig().getAllowedHostnames().getHostnames().getHostname();
                    boolean hostnameAllowed = false;
                    // Stops at the first allowed hostname that matches the session. An empty list
                    // leaves hostnameAllowed false, and the socket is closed.
                    Iterator<String> iterator = hostnamesList.iterator();
                    while (iterator.hasNext()) {
                        hostnameAllowed = HttpHostNameVerifier.verify(iterator.next(), session);
                        if (hostnameAllowed) {
                            break;
                        }
                    }
                    if (!hostnameAllowed) {
                        client.socket.close();
                        client.running = false;
                        client.socket = null;
                    }
                } catch (NoSuchAlgorithmException ex) {
                    client.running = false;
                    ex.printStackTrace();
                } catch (KeyManagementException ex) {
                    client.running = false;
                    ex.printStackTrace();
                } catch (IOException ex) {
                    client.running = false;
                    ex.printStackTrace();
                }
                // A null socket means the hostname check failed or socket creation threw. If an
                // exception came after assignment, running is already false, so the write loop
                // below is skipped and stop still runs.
                if (client.socket == null) {
                    client.running = false;
                    break;
                }
                try {
                    OutputStream outputStream = client.socket.getOutputStream();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    while(client.running) {
                        try {
                            // Blocks until a request arrives. An interrupt from the close task
                            // lands in the generic catch, and then the loop sees running as false
                            // and exits.
                            PendingRequest pending = client.queue.take();
                            if (pending != null) {
                                // Passes the body field as buildRequest's payload argument, and
                                // the payload field as its body argument, which is the one hashed
                                // for Content-MD5.
                                outputStreamWriter.write(PassthroughClient.buildRequest(client, pending.body, pending.payload));
                                outputStreamWriter.flush();
                            }
                        } catch (IOException exx) {
                            // A write failure leaves the loop through the outer catch. Other
                            // exceptions, such as signing errors, only skip that one request.
                            throw exx;
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    client.running = false;
                } finally {
                    // Always requests shutdown. If the close task is already under way, closing is
                    // set and this call returns at once.
                    client.stop();
                }
                break;
            default:
                // While the writer is still running, this polls every 50 ms until the writer has
                // taken every queued request, then ends the write loop.
                if (client.running) {
                    while (client.queue != null && client.queue.size() > 0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException exx) {
                            exx.printStackTrace();
                        }
                    }
                    client.running = false;
                }
                // Requests still queued after running went false are drained, and only the last
                // one taken is kept and sent. With three left over, only the third goes out.
                if (client.queue != null && client.queue.size() > 0) {
                    while (client.queue.size() > 0) {
                        try {
                            request = client.queue.take();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (request != null) {
                        String body = request.body;
                        String payload = request.payload;
                        // Both fields must be non-empty, and StringUtils.isEmpty treats null and
                        // "" alike.
                        if (!StringUtils.isEmpty(body) && !StringUtils.isEmpty(payload)) {
                            if (client.socket != null && !client.socket.isClosed()) {
                                try {
                                    OutputStream outputStream = client.socket.getOutputStream();
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                                    outputStreamWriter.write(PassthroughClient.buildRequest(client, body, payload));
                                    outputStreamWriter.flush();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The interrupt frees the writer if it is blocked in queue.take.
                if (client.worker != null && !client.worker.isInterrupted()) {
                    client.worker.interrupt();
                }
                // Close is skipped when there is no socket or it is already closed.
                if (client.socket == null || client.socket.isClosed()) {
                    return;
                }
                try {
                    client.socket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
    }
}
