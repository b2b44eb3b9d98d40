package solmerio;

import android.os.Message;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state shared by one device's record and send workers. It is also the stream callback,
 * forwarding events to handler as messages.
 */
public final class SolmeRioSession implements SolmeRioStreamCallback {

    public MultiTypeHandler handler;

    public final AtomicBoolean recording;
    public final String deviceKey;

    public SolmeRioStreamCallback callback;

    /**
     * Set by the record worker once enough frames are buffered. It is a plain field, not atomic.
     */
    public boolean bufferReady;

    public final AtomicBoolean sending;

    public ExecutorService executor;

    public LinkedBlockingQueue pcmQueue;  // recorded PCM samples waiting to be encoded

    public LinkedBlockingQueue encodedQueue;  // encoded frames waiting to be sent

    // coordinates the record and send threads
    public final Object lock;

    /**
     * thread: record pcm data to encodedQueue
     */
    public final SolmeRioWorker recordTask;

    /**
     * thread: send encoded data to the stream connection from encodedQueue(get from recordTask)
     */
    public final SolmeRioWorker sendTask;

    public SolmeRioSession(String deviceKey) {
        this.recording = new AtomicBoolean(false);
        this.bufferReady = false;
        this.sending = new AtomicBoolean(false);
        this.lock = new Object();
        this.recordTask = new SolmeRioWorker(this, 0);
        this.sendTask = new SolmeRioWorker(this, 1);
        this.deviceKey = deviceKey;
    }

    @Override
    public final void onEvent(String extra) {
    }

    @Override
    public final void onFault(String extra) {
        // While sending, a fault resubmits the send worker. Message 1 is then posted after 1000
        // ms, and onStatus removes it, so a status arriving within a second cancels it.
        if (sending.get()
                && executor != null
                && !executor.isShutdown()) {
            executor.execute(sendTask);
        }
        if (handler == null) return;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The flags are cleared first so both loops exit, and shutdownNow interrupts a worker blocked
     * in take or wait. Removing the map entry makes the send worker drop any further frames.
     */
    public final void release() {
        // stop record/ send loop
        sending.set(false);
        recording.set(false);
        // shutdown the executor thread pool
        if (executor != null) {
            executor.shutdownNow();
        }
        // clear the encoded frame queue
        encodedQueue.clear();
        // unbind session's callback
        callback = null;
        // clear the handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        // stop the stream connection
        StreamManager manager = StreamManager.getInstance();
        SolmeRioConnectionInfo info = (SolmeRioConnectionInfo) manager.solmeRioInfos.remove(this.deviceKey);
        if (info != null) {
            SolmeRioStreamConnection connection = info.getSolmeRioStreamConnection();
            if (connection != null) {
                connection.release();
            }
        }
        // Closes the device's talk connection, as destroying its streams does.
        manager.solmeRioConnectionManager.stopConnection(this.deviceKey);
    }

    @Override
    public final void onMessage(int type, String deviceKey) {
        if (handler == null) return;
        // Message 3 carries the type in arg1. The deviceKey argument is not sent.
        Message message = new Message();
        message.what = 3;
        message.arg1 = type;
        handler.sendMessage(message);
    }

    @Override
    public final void onStatus(int status, String deviceKey) {
        if (handler == null) return;
        // A status replaces any delayed message 1 still pending from onFault.
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 2;
        message.arg1 = status;
        handler.sendMessage(message);
    }

}
