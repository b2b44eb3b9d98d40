/*
 * Manages microphone streaming sessions keyed by a string. startSession creates a SolmeRioSession
 * and wires up its main-looper handler, two-thread executor and PCM and encoded queues. It then
 * probes the microphone and asks StreamManager for a stream on the session's device key.
 * pauseSession and resumeSession toggle the session's recording flag: pause schedules message 4 on
 * the session handler one minute out, and resume cancels it and resubmits the session's record
 * task. The clients and callbacks maps share the same keys. onEvent, onMessage and onStatus fan
 * out to the key's listeners and then forget both entries, while onFault only fans out.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.client.solmeRio;

import app.device.avatar.NamedThreadFactory;

import android.media.MediaRecorder;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import solmerio.SolmeRioManagerHolder;
import solmerio.SolmeRioSession;

/**
 * Tracks one SolmeRioSession and one listener list per key, the same key passed to startSession.
 * Each session reports back through this class, which fans the call out to that key's listeners.
 */
public class SolmeRioClientManager implements SolmeRioStreamCallback {
    /**
     * Live sessions by key. startSession skips any key already present, so a key must be removed
     * (by closeSession or by the onEvent, onMessage or onStatus callbacks) before a new session
     * can start for it.
     */
    public HashMap<String, SolmeRioSession> clients;
    /**
     * Listener lists by key. addCallback may add entries before a session exists for the key, and
     * they are dropped whenever the session entry for that key is dropped.
     */
    public HashMap<String, List<SolmeRioStreamCallback>> callbacks;

    /**
     * Returns the instance held by SolmeRioManagerHolder, so callers going through here share
     * these maps.
     */
    public static SolmeRioClientManager getInstance() {
        return SolmeRioManagerHolder.clientManager;
    }

    /**
     * Appends a listener for the key and creates the list on first use. A listener equal to one
     * already in the list is ignored, so registering twice does not double notifications.
     */
    public final void addCallback(String key, SolmeRioStreamCallback callback) {
        List listeners = this.callbacks.containsKey(key) ? this.callbacks.get(key) : null;
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (listeners.contains(callback)) {
            return;
        }
        listeners.add(callback);
        this.callbacks.put(key, listeners);
    }

    /**
     * Releases and forgets the session, then drops its listeners. No listener is notified from
     * here. A key that has listeners but no session still has its listeners removed.
     */
    public final void closeSession(String key) {
        if (this.clients.containsKey(key)) {
            this.clients.remove(key).release();
        }
        this.callbacks.remove(key);
    }

    /**
     * Does nothing for a key that is already known. Otherwise the session is registered and its
     * callback is pointed at this manager before any setup, so callbacks from the session reach
     * the key's listeners.
     */
    public final void startSession(String key) {
        if (this.clients.containsKey(key)) {
            return;
        }
        SolmeRioSession solmeRioSession = new SolmeRioSession(key);
        this.clients.put(key, solmeRioSession);
        solmeRioSession.callback = this;
        String deviceKey = solmeRioSession.deviceKey;
        AtomicBoolean started = solmeRioSession.sending;
        // The sending flag guards the setup, so a session whose flag is already set gets no
        // handler, executor, queues or stream from here.
        if (!started.get()) {
            started.set(true);
            MultiTypeHandler multiTypeHandler = new MultiTypeHandler(Looper.getMainLooper(), 8);
            multiTypeHandler.target = new WeakReference<>(solmeRioSession).get();
            solmeRioSession.handler = multiTypeHandler;
            solmeRioSession.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(19));
            solmeRioSession.pcmQueue = new LinkedBlockingQueue<>();
            solmeRioSession.encodedQueue = new LinkedBlockingQueue<>();
            int minBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                // probe the microphone before opening the stream
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                // startRecording throws when the recorder could not be initialised, which sends
                // control to the catch below. The finally releases the recorder either way, so the
                // microphone is not held after the probe.
                try {
                    audioRecord.startRecording();
                    audioRecord.stop();
                } finally {
                    audioRecord.release();
                }
                StreamManager streamManager = StreamManager.getInstance();
                ConcurrentHashMap solmeRioInfos = streamManager.solmeRioInfos;
                // Three cases by device key. With no connection info, a new stream is started.
                // Info without a live connection is detached and replaced by a new stream. Info
                // with a live connection is left as it is, and no stream is started.
                SolmeRioConnectionInfo solmeRioConnectionInfo = (SolmeRioConnectionInfo) solmeRioInfos.get(deviceKey);
                if (solmeRioConnectionInfo == null) {
                    streamManager.startSolmeRioStream(deviceKey, solmeRioSession);
                } else if (solmeRioConnectionInfo.getSolmeRioStreamConnection() == null) {
                    solmeRioConnectionInfo.setSolmeRioStreamCallback(null);
                    solmeRioInfos.remove(deviceKey);
                    streamManager.startSolmeRioStream(deviceKey, solmeRioSession);
                }
            } catch (Exception e) {
                // Any failure in the probe or the stream start clears the recording flag and
                // reports status 2 through the session, keyed by the device key rather than the
                // session key.
                solmeRioSession.recording.set(false);
                e.printStackTrace();
                solmeRioSession.onStatus(2, deviceKey);
            }
        }
    }

    /**
     * Stops recording without releasing anything. The flag and bufferReady are cleared, the
     * connection's usage time is refreshed, and message 4 is queued on the session handler for
     * 60000 ms; resumeSession removes it if it is called within that minute.
     */
    public final void pauseSession(String key) {
        if (!this.clients.containsKey(key)) {
            return;
        }
        SolmeRioSession solmeRioSession = this.clients.get(key);
        solmeRioSession.recording.set(false);
        solmeRioSession.bufferReady = false;
        SolmeRioConnectionInfo solmeRioConnectionInfo = StreamManager.getInstance().solmeRioInfos.get(solmeRioSession.deviceKey);
        if (solmeRioConnectionInfo != null) {
            SolmeRioStreamConnection solmeRioStreamConnection = solmeRioConnectionInfo.getSolmeRioStreamConnection();
            if (solmeRioStreamConnection != null) {
                solmeRioStreamConnection.updateUsageTime();
            }
        }
        Handler handler = solmeRioSession.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4, 60000L);
        }
    }

    /**
     * Refreshes the connection start time and clears every pending callback and message on its
     * keep-alive and status handlers, then restarts recording only if it was off.
     */
    public final void resumeSession(String key) {
        if (!this.clients.containsKey(key)) {
            return;
        }
        SolmeRioSession solmeRioSession = this.clients.get(key);
        SolmeRioConnectionInfo solmeRioConnectionInfo = StreamManager.getInstance().solmeRioInfos.get(solmeRioSession.deviceKey);
        if (solmeRioConnectionInfo != null) {
            SolmeRioStreamConnection solmeRioStreamConnection = solmeRioConnectionInfo.getSolmeRioStreamConnection();
            if (solmeRioStreamConnection != null) {
                solmeRioStreamConnection.startTime = System.currentTimeMillis();
                Handler idleHandler = solmeRioStreamConnection.keepAliveHandler;
                if (idleHandler != null) {
                    idleHandler.removeCallbacksAndMessages(null);
                }
                Handler closeHandler = solmeRioStreamConnection.statusHandler;
                if (closeHandler != null) {
                    closeHandler.removeCallbacksAndMessages(null);
                }
            }
        }
        AtomicBoolean recording = solmeRioSession.recording;
        if (!recording.get()) {
            Handler handler = solmeRioSession.handler;
            if (handler != null) {
                handler.removeMessages(4);
            }
            // The flag is set before the task is submitted, so a second resume on the same thread
            // sees recording already on and does not submit the record task twice.
            recording.set(true);
            solmeRioSession.executor.execute(solmeRioSession.recordTask);
        }
    }

    @Override
    public final void onEvent(String key) {
        // Notifies the key's listeners in registration order, then forgets both the session and
        // the listeners, so a later startSession for this key builds a new session.
        List<SolmeRioStreamCallback> listeners = this.callbacks.get(key);
        if (listeners != null && listeners.size() > 0) {
            for (SolmeRioStreamCallback listener : listeners) {
                listener.onEvent(key);
            }
        }
        this.clients.remove(key);
        this.callbacks.remove(key);
    }

    @Override
    public final void onFault(String key) {
        // Unlike the other three callbacks, a fault only notifies listeners; the session and its
        // listeners stay registered.
        List<SolmeRioStreamCallback> listeners = this.callbacks.get(key);
        if (listeners != null && listeners.size() > 0) {
            for (SolmeRioStreamCallback listener : listeners) {
                listener.onFault(key);
            }
        }
    }

    @Override
    public final void onMessage(int type, String key) {
        // Same fan-out and removal as onEvent, passing the message type through to each listener.
        List<SolmeRioStreamCallback> listeners = this.callbacks.get(key);
        if (listeners != null && listeners.size() > 0) {
            for (SolmeRioStreamCallback listener : listeners) {
                listener.onMessage(type, key);
            }
        }
        this.clients.remove(key);
        this.callbacks.remove(key);
    }

    @Override
    public final void onStatus(int status, String key) {
        // Same fan-out and removal as onEvent, passing the status value through to each listener.
        List<SolmeRioStreamCallback> listeners = this.callbacks.get(key);
        if (listeners != null && listeners.size() > 0) {
            for (SolmeRioStreamCallback listener : listeners) {
                listener.onStatus(status, key);
            }
        }
        this.clients.remove(key);
        this.callbacks.remove(key);
    }
}
