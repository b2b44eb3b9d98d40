/*
 * Keeps one CameraLiveConnection record per mac in connections and starts its connection attempts
 * through ConnectionManager. connect either reports connections the record already holds or,
 * guarded by the record's connecting flag, starts new attempts. On the local network that is one
 * local attempt. Otherwise it starts a p2p attempt, a relay attempt or both, whose
 * ConnectionMergers share one result list and two state counters. stopConnection drops the record
 * and releases its connections. startConnections, which the foreground message and the discovery
 * requests call, reconnects records that failed, but only after setNeedReconnect(true).
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.live;

import android.os.Handler;
import android.os.HandlerThread;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStream;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.configure.stream.LiveStreamConfig;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.device2.DeviceHelper;
import app.live2.CameraLiveCallback;
import app.live2.ConnectionCreateCallback;
import app.live2.ConnectionMerger;
import app.live2.LiveConnectionManagerHolder;
import eventbus.EditPasswordCallback;
import tasks.TaskQueue;

import org.apache.commons.lang.BooleanUtils;

/**
 * Creates the live connections of each camera: one local connection for a camera on this network,
 * otherwise a p2p and a relay attempt whose results are merged. The results go to the connection
 * callback, the StreamManager.
 */
public class LiveConnectionManager implements DeviceDiscoveryCallback {

    /**
     * Used only as the prefix of toString.
     */
    private static final String TAG = "LiveConnectionManager";

    public TaskQueue taskQueue;
    public EditPasswordCallback editPasswordCallback;
    /**
     * Keyed by mac: connect adds a record on first use and stopConnection removes it.
     */
    public ConcurrentHashMap<String, CameraLiveConnection> connections;
    public HandlerThread handlerThread;
    /**
     * Only stopReconnect and cancelReconnect use it here, and both skip it while it is null.
     */
    public MultiTypeHandler handler;
    public Handler timerHandler;
    public HandlerThread workerThread;
    public LiveConnectionCallback connectionCallback;
    /**
     * While false, startConnections does nothing.
     */
    public boolean needReconnect;

    public static LiveConnectionManager getInstance() {
        return LiveConnectionManagerHolder.liveConnectionManager;
    }

    public void setConnectionCallback(LiveConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    /**
     * Starts the live connections of mac unless they exist or are being made.
     */
    public final void connect(String mac) {
        // The get and the put are separate steps, so the first call for a mac creates the record
        // that later calls reuse.
        CameraLiveConnection camera = connections.get(mac);
        if (camera == null) {
            camera = new CameraLiveConnection(mac);
            connections.put(mac, camera);
        }
        // These flags are cleared so the record counts as wanted again, and later results go to
        // the current callback rather than an earlier one.
        camera.active = true;
        camera.released = false;
        camera.stopping.set(false);
        camera.activeCallback = connectionCallback;
        // The list is copied under the record's lock, so the callback gets a snapshot. When
        // connections exist they are reported at once and no new attempt starts.
        synchronized (camera.lock) {
            if (!camera.liveConnections.isEmpty()) {
                List<LiveConnection> made = new ArrayList<>(camera.liveConnections);
                if (connectionCallback != null) {
                    connectionCallback.onConnectionSuccess(made);
                }
                return;
            }
        }
        // A failed earlier attempt may leave connecting set; clearing it lets this call try again.
        if (camera.failed) {
            camera.connecting.set(false);
        }
        // Only the caller that flips connecting from false to true starts attempts; any concurrent
        // caller returns here.
        if (!camera.connecting.compareAndSet(false, true)) {
            return;
        }
        camera.updateStatus(1);
        int streamType = liveStreamType(mac);
        CameraLiveCallback result = new CameraLiveCallback(camera, 0);
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
        // isTrue counts a null isLocal as false, so a device of unknown locality takes the remote
        // route.
        if (deviceContext != null && BooleanUtils.isTrue(deviceContext.isLocal())) {
            // Connection type 256 is the only attempt made for a local device.
            LiveConnection local = newConnection(mac, streamType, 256);
            ConnectionManager.getInstance().createConnection(local, new ConnectionCreateCallback(local, result, 0));
            return;
        }
        LiveStreamConfig config = AppContext.getAppConfig().getStreamConnectConfig().getLiveLiveStreamConfig();
        // Each enabled path starts at state 0 and a disabled one at 2. With relay off, for
        // example, p2pState is 0 and relayState is 2.
        AtomicInteger p2pState = new AtomicInteger(config.isP2p() ? 0 : 2);
        AtomicInteger relayState = new AtomicInteger(config.isRelay() ? 0 : 2);
        ArrayList results = new ArrayList();
        if (config.isP2p()) {
            LiveConnection p2p = newConnection(mac, streamType, 16);
            // Each merger gets its own state first and the other path's second, and both share
            // results and result.
            ConnectionManager.getInstance().createConnection(p2p, new ConnectionCreateCallback(p2p,
                    new ConnectionMerger(results, p2pState, relayState, result, mac, 0), 0));
        }
        if (config.isRelay()) {
            LiveConnection relay = newConnection(mac, streamType, 0);
            ConnectionManager.getInstance().createConnection(relay, new ConnectionCreateCallback(relay,
                    new ConnectionMerger(results, relayState, p2pState, result, mac, 0), 0));
        }
        // With both paths off no attempt exists to finish, so the flag is cleared and the result
        // is reported finished here.
        if (!config.isP2p() && !config.isRelay()) {
            camera.connecting.set(false);
            result.onConnectionFinished(mac);
        }
    }

    /**
     * Sets the type before ConnectionUtils.configureConnection runs on the connection.
     */
    private static LiveConnection newConnection(String mac, int streamType, int connectionType) {
        LiveConnection connection = new LiveConnection(mac, streamType);
        connection.setConnectionType(connectionType);
        ConnectionUtils.configureConnection(connection);
        return connection;
    }

    /**
     * Mixed audio and video when the camera offers it, else video alone.
     */
    private static int liveStreamType(String mac) {
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
        CameraModules modules = deviceContext == null ? null : DeviceHelper.getCameraModules(deviceContext);
        LiveStream liveStream = modules == null ? null : modules.getLiveStream();
        // A null context, modules, module or list, or an empty list, falls through to 3.
        if (liveStream != null && liveStream.getModule() != null
                && liveStream.getModule().getLiveStreamMixAudioVideos() != null
                && !liveStream.getModule().getLiveStreamMixAudioVideos().isEmpty()) {
            return 1;
        }
        return 3;
    }

    /**
     * Only a known record counts the retry; connect then runs with all its guards.
     */
    public final void reconnect(String mac) {
        CameraLiveConnection camera = connections.get(mac);
        if (camera != null) {
            camera.retryCount++;
        }
        connect(mac);
    }

    /**
     * Closes the connections of one type for mac.
     */
    public final void cancelConnectionType(int connectionType, String mac) {
        CameraLiveConnection camera = connections.get(mac);
        if (camera != null) {
            camera.release(connectionType);
        }
    }

    /**
     * Closes every live connection of mac.
     */
    public final void stopConnection(String mac) {
        // Removing first means a later connect builds a fresh record. stopping and the cleared
        // flags are the same ones connect resets.
        CameraLiveConnection camera = connections.remove(mac);
        if (camera != null) {
            camera.stopping.set(true);
            camera.active = false;
            camera.released = true;
            camera.activeCallback = null;
            camera.release(-1);
            camera.connecting.set(false);
        }
    }

    public final void stopConnections() {
        // The ConcurrentHashMap key view tolerates the removals stopConnection makes during the
        // loop.
        for (String mac : connections.keySet()) {
            stopConnection(mac);
        }
    }

    /**
     * Reconnects the cameras whose connections failed while the app was away.
     */
    public final void startConnections() {
        if (!needReconnect) {
            return;
        }
        for (CameraLiveConnection camera : connections.values()) {
            // Stopped cameras are no longer in the map, so this reaches only records that are both
            // failed and still wanted.
            if (camera.failed && camera.active) {
                reconnect(camera.name);
            }
        }
    }

    /** Handler message 1: the app is back in front. */
    public final void startLive() {
        startConnections();
    }

    /** Handler message 2: the app stayed in the background for two minutes. */
    public final void stopLive() {
        stopConnections();
    }

    /**
     * Drops only pending message 1; cancelReconnect also drops message 2.
     */
    public final void stopReconnect() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public final void cancelReconnect() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    /**
     * The start and stop discovery hooks are empty; only the one-shot requests below reconnect.
     */
    @Override
    public void startLocalDiscovery() {
    }

    @Override
    public void stopLocalDiscovery() {
    }

    @Override
    public void startCloudDiscovery() {
    }

    @Override
    public void requestLocalDiscoveryOnce() {
        startConnections();
    }

    @Override
    public void requestCloudDiscoveryOnce() {
        startConnections();
    }

    @Override
    public String toString() {
        return TAG + connections.keySet();
    }
}
