/*
 * Tests for the transport layer: length-prefixed TCP frames, an asynchronous TCP client that meets
 * a refused connection, a UDP request answered once by a local echo thread, query strings built by
 * URLBuilder and the shared HTTP connection provider. The sockets are bound to the loopback
 * address or replaced by in-memory streams, so the tests need no outside host.
 */
package com.jaltatia.network.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jaltatia.network.common.URLBuilder;
import com.jaltatia.network.transport.http.HTTPURLConnectionProvider;
import com.jaltatia.network.transport.tcp.AsyncTCPClient;
import com.jaltatia.network.transport.tcp.LengthFramer;
import com.jaltatia.network.transport.tcp.TCPResponse;
import com.jaltatia.network.transport.udp.UDPClient;
import com.jaltatia.network.transport.udp.UDPResponse;
import com.jaltatia.network.transport.udp.UDPSocketProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Framing of the TCP and UDP transports and the query string of cloud URLs; the TCP client reads
 * its timeouts from the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @Test
    public void tcpFramesCarryABigEndianLengthAndRefuseLongMessages() throws IOException {
        // The framer is only written to here, so an empty input stream is enough.
        LengthFramer framer = new LengthFramer(new ByteArrayInputStream(new byte[0]), "t");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        framer.writeFrame(new byte[300], out);
        byte[] frame = out.toByteArray();
        // 300 payload bytes plus the 4-byte length prefix give 304.
        assertEquals(304, frame.length);
        // 300 is 1 * 256 + 44, so the big-endian prefix reads 0, 0, 1, 44.
        assertArrayEquals(new byte[]{0, 0, 1, 44}, new byte[]{frame[0], frame[1], frame[2], frame[3]});

        ByteArrayOutputStream none = new ByteArrayOutputStream();
        try {
            // 65536 is one more than 65535, the largest length the test allows; the catch checks
            // that no partial prefix or payload reached the stream.
            framer.writeFrame(new byte[65536], none);
            fail("a frame longer than 65535 bytes was written");
        } catch (IOException expected) {
            assertEquals(0, none.size());
        }
    }

    @Test
    public void asyncTcpClientHandsTheFailedConnectionToItsHandler() throws IOException {
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves a port where
        // nothing listens, so the connection is refused.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = gone.getLocalPort();
        }
        List<Object> handled = new ArrayList<>();
        AsyncTCPClient client = new AsyncTCPClient() {
        };
        client.setHost("127.0.0.1");
        client.setPort(closedPort);
        client.setResponseHandler(responses -> handled.add(responses[0]));
        // The assertions require that call() returns a response holding the failure rather than
        // throwing. They also require that the handler got that same response object exactly once.
        TCPResponse response = client.call();
        assertNotNull(response.getException());
        assertEquals(Collections.singletonList(response), handled);
    }

    @Test
    public void udpClientReturnsTheReplyOrNothingOnTimeout() throws Exception {
        try (DatagramSocket camera = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try {
                    DatagramPacket in = new DatagramPacket(new byte[100], 100);
                    camera.receive(in);
                    // The echo thread answers a single datagram with "re:" put before its text, so
                    // "ping" comes back as "re:ping".
                    byte[] reply = ("re:" + new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8))
                            .getBytes(StandardCharsets.UTF_8);
                    camera.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                } catch (IOException ignored) {
                    // the test fails on the missing reply
                }
            });
            echo.start();

            UDPClient client = new UDPClient("127.0.0.1", "ping".getBytes(StandardCharsets.UTF_8),
                    UDPSocketProvider.getInstance());
            // The port field is set directly so the request goes to the socket's system-chosen
            // port.
            client.port = camera.getLocalPort();
            client.setTimeout(3000);
            UDPResponse response = client.execute();
            assertNull(response.getException());
            assertEquals("re:ping", new String(response.getData(), StandardCharsets.UTF_8));
            // After the join no thread reads the socket any more, so the next request gets no
            // answer.
            echo.join();

            client.setTimeout(200);
            // With no reply within 200 ms, the assertions expect null data and no exception, not
            // an error.
            UDPResponse silent = client.execute();
            assertNull(silent.getException());
            assertNull(silent.getData());
        }
    }

    @Test
    public void urlBuilderAppendsEncodedParameters() throws Exception {
        // The expected string encodes '+' as %2B and a space as '+', as in form encoding.
        assertEquals("http://h:1/api/v2?token=a%2Bb&termName=My+Phone",
                new URLBuilder("http://h:1/api/v2").addParameter("token", "a+b").addParameter("termName", "My Phone").toString());
        // A base that already has a query gets the new parameter after '&'.
        assertEquals("http://h/x?appName=1&locale=en_US",
                new URLBuilder("http://h/x?appName=1").addParameter("locale", "en_US").toString());
    }

    @Test
    public void theSharedConnectionProviderOpensEachRequestsOwnUrl() throws Exception {
        URLConnectionProvider<URLConnection> provider = HTTPURLConnectionProvider.getInstance();
        URL linkie = new URL("http://127.0.0.1:1/LINKIE.fcgi");
        provider.setURL(new URL("http://127.0.0.1:1/login.fcgi"));
        // Another thread sets a different URL on the same shared provider. The assertion then
        // requires that this thread still opens its own login URL.
        Thread other = new Thread(() -> provider.setURL(linkie));
        other.start();
        other.join();
        assertEquals("/login.fcgi", provider.getUrlConnection().getURL().getPath());
    }
}
