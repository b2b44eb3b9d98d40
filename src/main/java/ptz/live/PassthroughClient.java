/*
 * Keeps one TLS socket open to a passthrough endpoint and writes signed HTTP POST requests to it
 * from a bounded queue. The constructor starts a worker thread running the connect task, which
 * opens the socket and drains the queue. enqueueRequest feeds that queue and restarts the worker
 * if it has stopped, and stop launches the close task once. The running, socket, url and queue
 * fields are shared with SocketWorker across threads.
 */
package ptz.live;

import com.jaltatia.skylight.AppEnvironment;
import com.jaltatia.tplink.appserver.internal.utils.SignatureHelper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

public final class PassthroughClient {
    /**
     * The first stop call sets this and nothing clears it, so later stop calls return at once.
     */
    public boolean closing = false;
    public final SignatureHelper signer;
    public final SocketWorker connectTask;
    public final SocketWorker closeTask;
    public SSLSocket socket;
    public final String endpoint;
    public boolean running;
    public Thread worker;
    /**
     * Capacity is five requests.
     */
    public LinkedBlockingQueue<PendingRequest> queue;
    public URL url;

    public PassthroughClient(String endpoint) {
        this.connectTask = new SocketWorker(this, 0);
        this.closeTask = new SocketWorker(this, 1);
        this.running = true;
        this.endpoint = endpoint;
        if (this.queue == null) {
            this.queue = new LinkedBlockingQueue<>(5);
        }
        this.signer = new SignatureHelper(AppEnvironment.getAccessKey(), AppEnvironment.getSecret());
        this.worker = new Thread(this.connectTask);
        this.worker.start();
    }

    public final void stop() {
        if (closing)
            return;
        closing = true;
        new Thread(closeTask).start();
    }

    /**
     * The MD5 and signature cover the third argument, while the second argument is written as the
     * body and counted in Content-Length. The url field must already be set by the connect task.
     */
    public static String buildRequest(PassthroughClient client, String payload, String body) throws InvalidKeyException, NoSuchAlgorithmException {
        String relativeUri = "/api/v2/common/passthrough";
        String nonce = UUID.randomUUID().toString();
        String md5 = client.signer.generateContentMd5(body);
        // The same fixed timestamp goes into both the signature and the header, so the two agree.
        String signature = client.signer.generateSignature(md5, 9999999999L, nonce, relativeUri);
        String authHeader = String.format("Timestamp=%1$s, Nonce=%2$s, AccessKey=%3$s, Signature=%4$s", 9999999999L, nonce, client.signer.getAccessKey(), signature);

        StringBuffer buffer = new StringBuffer();
        buffer.append("POST ").append(client.url.getPath()).append(" HTTP/1.1" + "\r\n");
        buffer.append("Host: ").append(client.url.getHost()).append("\r\n");
        buffer.append("Cache-Control: no-cache" + "\r\n");
        buffer.append("Pragma: no-cache" + "\r\n");
        buffer.append("Content-Type: application/json; charset=UTF-8" + "\r\n");
        buffer.append("Connection: Keep-Alive" + "\r\n");
        buffer.append("User-Agent: Android" + "\r\n");
        buffer.append("Content-MD5: ").append(md5).append("\r\n");
        buffer.append("X-Authorization: ").append(authHeader).append("\r\n");
        // Length counts UTF-8 bytes, not chars, so a payload of "é" gives 2.
        buffer.append("Content-Length: ").append(payload.getBytes(StandardCharsets.UTF_8).length).append("\r\n");
        buffer.append("\r\n");
        buffer.append(payload);
        return buffer.toString();
    }

    public final void enqueueRequest(PendingRequest r) {
        if (queue == null)
            queue = new LinkedBlockingQueue<>(5);
        // Drop the oldest request when the queue is full
        if (queue.size() >= 5)
            queue.remove();
        queue.offer(r);
        // A worker that exited after a failure is replaced by a new connect thread.
        if (!running) {
            worker = new Thread(connectTask);
            worker.start();
        }
    }
}
