/*
 * Moves microphone audio to a stream connection in two stages that share queues, flags and a lock
 * on the owning SolmeRioSession. The recorder boxes each sample into pcmQueue, drains 1152-sample
 * chunks through Mp2Encoder and puts encoded frames into encodedQueue. The sender takes those
 * frames and looks up the device's connection for each one. The recorder wakes the sender through
 * the lock once bufferReady is set. The session's queues must be assigned, and its recording and
 * sending flags set, before the workers run.
 */
package solmerio;

import android.media.AudioRecord;

import com.jaltatia.skylight.common.jni.Mp2Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

/**
 * Runs one of two loops for a SolmeRioSession. Mode 0 records, encodes and queues audio frames,
 * and any other mode sends the queued frames. Both loops stop when the session's flags are
 * cleared.
 */
public final class SolmeRioWorker implements Runnable {

    public final int mode;
    public final SolmeRioSession owner;

    public SolmeRioWorker(SolmeRioSession owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // encodeFrame writes its output length into pcmLen[0] and its output bytes into
                // pcmData, which is why only pcmLen[0] bytes of pcmData are copied out below.
                int[] pcmLen = new int[2];
                byte[] pcmData = new byte[1152];
                short[] encodedData = new short[1152];
                short[] recorderData = new short[1152];
                // The minimum buffer size is computed for the same 16000 Hz rate and the same
                // channel and encoding constants passed to the AudioRecord below, so the two calls
                // must be changed together.
                int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
                AudioRecord recorder = new AudioRecord(1, 16000, 16, 2, minBufferSize);

                try {
                    // If starting fails, the recording flag is cleared and status 2 goes to the
                    // session's onStatus, which posts message 2 to its handler when one is set;
                    // the encoder is never created.
                    recorder.startRecording();
                } catch (Exception ingored) {
                    // owner: SolmeRioSession
                    // recording: AtomicBoolean
                    owner.recording.set(false);
                    ingored.printStackTrace();
                    recorder.release();
                    // owner: SolmeRioSession
                    // deviceKey: String
                    owner.onStatus(2, owner.deviceKey);
                    return;
                }
                Mp2Encoder mp2Encoder = new Mp2Encoder();
                // A non-zero initEncoder result is treated as failure: status 2 is reported
                // through the session callback, and the recorder and encoder are freed.
                if (mp2Encoder.initEncoder(16000, 64000, 1) != 0) {
                    // owner: SolmeRioSession
                    // callback: SolmeRioStreamCallback
                    if (owner.callback != null) {
                        // owner: SolmeRioSession
                        // callback: SolmeRioStreamCallback
                        // deviceKey: String
                        owner.callback.onStatus(2, owner.deviceKey);
                        recorder.release();
                        mp2Encoder.delEncoder();
                        return;
                    }
                }
                // owner: SolmeRioSession
                // recording: AtomicBoolean
                while (owner.recording.get()) {
                    // read returns the number of samples filled. A negative error code makes the
                    // loop below run zero times, so nothing is queued on that pass.
                    int read = recorder.read(recorderData, 0, 1152);
                    for (int i = 0; i < read; i++) {
                        try {
                            // Each sample is autoboxed into a Short and put separately, so an
                            // interrupt drops only that one sample and the loop goes on.
                            owner.pcmQueue.put(recorderData[i]);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // encode only once a full frame of samples is queued
                    if (owner.pcmQueue.size() >= 1152) {
                        int i = 0;
                        // The index advances only after a successful take, so an interrupt retries
                        // the same slot instead of leaving a gap in the chunk.
                        while (i < 1152) {
                            try {
                                encodedData[i] = (Short) owner.pcmQueue.take();
                                i++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // owner: SolmeRioSession
                        // recording: AtomicBoolean
                        if (owner.recording.get()) {
                            // Runs only while recording is still on, so a chunk drained after stop
                            // is discarded unencoded. A frame is kept only when encodeFrame
                            // returns 0 with a length from 1 to 1152, the size of pcmData; a
                            // 300-byte result, for example, copies pcmData[0..299].
                            if (mp2Encoder.encodeFrame(pcmLen, pcmData, 1152, encodedData) == 0 && pcmLen[0] > 0 && pcmLen[0] <= 1152) {
                                // A new array is needed for each frame because pcmData is reused
                                // on every pass, and queuing it directly would let the next encode
                                // overwrite frames still waiting to be sent.
                                byte[] encodedBytes = new byte[pcmLen[0]];
                                System.arraycopy(pcmData, 0, encodedBytes, 0, encodedBytes.length);
                                try {
                                    // bufferReady becomes true once more than 6 frames are queued,
                                    // so the 7th frame is the first to wake the sender. Nothing
                                    // here resets it, so after that every frame triggers
                                    // notifyAll.
                                    owner.encodedQueue.put(encodedBytes);
                                    // owner: SolmeRioSession
                                    // bufferReady:boolean
                                    if (!owner.bufferReady) {
                                        // owner: SolmeRioSession
                                        // bufferReady:boolean
                                        owner.bufferReady = owner.encodedQueue.size() > 6;
                                    }
                                    // owner: SolmeRioSession
                                    // bufferReady:boolean
                                    if (owner.bufferReady) {
                                        // owner: SolmeRioSession
                                        // lock: Object
                                        synchronized (owner.lock) {
                                            // owner: SolmeRioSession
                                            // lock: Object
                                            owner.lock.notifyAll();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    // An interrupt during put drops this encoded frame.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // stop can throw IllegalStateException, so stop and release share one try. The
                // encoder is freed afterwards in either case.
                try {
                    recorder.stop();
                    recorder.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                mp2Encoder.delEncoder();
                return;
            }
            default: {
                // The first notifyAll and wait park the sender until the recorder's first notify
                // after bufferReady, so sending normally starts with at least 7 frames queued. A
                // sender started again later waits for the next frame's notify.
                try {
                    // owner: SolmeRioSession
                    // lock: Object
                    synchronized (owner.lock) {
                        // owner: SolmeRioSession
                        // lock: Object
                        owner.lock.notifyAll();
                        // owner: SolmeRioSession
                        // lock: Object
                        owner.lock.wait();
                    }
                    // owner: SolmeRioSession
                    // sending: AtomicBoolean
                    while (owner.sending.get()) {
                        // owner: SolmeRioSession
                        // lock: Object
                        synchronized (owner.lock) {
                            // owner: SolmeRioSession
                            // lock: Object
                            owner.lock.notifyAll();
                            // The sender waits only when no frame is queued, and it takes the
                            // frame outside the lock, so a blocking take never holds the lock the
                            // recorder needs for notifyAll.
                            if (owner.encodedQueue.isEmpty()) {
                                // owner: SolmeRioSession
                                // lock: Object
                                owner.lock.wait();
                            }
                        }
                        // take blocks until a frame arrives. An interrupt, such as one from
                        // shutdownNow, jumps to the outer catch and ends this sender.
                        byte[] frame = (byte[]) owner.encodedQueue.take();
                        if (frame != null) {
                            StreamManager manager = StreamManager.getInstance();
                            // The connection is looked up for every frame, so a change or removal
                            // in StreamManager takes effect on the next frame. Without an info
                            // entry the frame is dropped.
                            SolmeRioConnectionInfo info = (SolmeRioConnectionInfo) manager.solmeRioInfos.get(owner.deviceKey);
                            if (info != null) {
                                SolmeRioStreamConnection connection = info.getSolmeRioStreamConnection();
                                SolmeRioStreamCallback callback = info.getSolmeRioStreamCallback();
                                // With no connection but a callback, the frame is dropped and -1
                                // is reported through onMessage. With neither, the frame is
                                // dropped with no report.
                                if (connection == null
                                        && callback != null) {
                                    callback.onMessage(-1, owner.deviceKey);
                                } else {
                                    if (connection != null) {
                                        connection.sendAudio(frame);
                                    }
                                }
                            }
                        }
                    }
                } catch (InterruptedException e3) {
                    // The catch sits outside the loop, so unlike the recorder this worker stops on
                    // its first interrupt.
                    e3.printStackTrace();
                }
            }
        }
    }
}
