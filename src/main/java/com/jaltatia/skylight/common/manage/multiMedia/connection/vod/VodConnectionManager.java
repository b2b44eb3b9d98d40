/*
 * Keeps one CameraVodConnection per camera id and starts connection attempts for it. start opens a
 * stream-type-1 connection, local or relay, and connectWithRetry opens stream-type-0 connections,
 * local, or p2p and relay as the app config allows. Both look up or create the map entry, copy the
 * shared callback onto it, and report an already stored connection as ready instead of connecting
 * again. Atomic flags keep a second attempt from starting while one is marked as connecting.
 * cancelAll removes and tears down every entry, while stop and cancelConnection act on one id and
 * ignore unknown ones.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.vod;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.BooleanUtils;

import camera.vod.CameraVodConnection;
import camera.vod.VodConnectionHolder;

public class VodConnectionManager {

    /**
     * Copied onto an entry each time start or connectWithRetry runs, so it must be set before
     * those calls to be used.
     */
    public VodConnectionCallback connectionCallback;

    /**
     * Keyed by camera id; entries are added by start and connectWithRetry and removed only by
     * cancelAll.
     */
    public ConcurrentHashMap<String, CameraVodConnection> connections;

    public static VodConnectionManager getInstance() {
        return VodConnectionHolder.vodConnectionManager;
    }

    public void setConnectionCallback(VodConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Start a connection
     */
    public final void start(String cid) {
        CameraVodConnection cameraVodConnection;
        // Reusing the existing entry keeps its flags, retry count and stored connections across
        // repeated calls for the same camera.
        if (connections.containsKey(cid)) {
            cameraVodConnection = connections.get(cid);
        } else {
            cameraVodConnection = new CameraVodConnection(cid);
            connections.put(cid, cameraVodConnection);
        }
        cameraVodConnection.callback = connectionCallback;
        cameraVodConnection.mainCanceled.set(false);

        // BooleanUtils.isTrue treats a null isLocal result as false, so a device of unknown
        // locality takes the relay branch.
        if (BooleanUtils.isTrue(DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                .getDevice(cameraVodConnection.cameraId).isLocal())) {
            // connection type 256: local
            CameraVodConnectionCreator.createConnection(cameraVodConnection.cameraId, 256, 1, cameraVodConnection.secondaryRelay);
        } else {
            // A stored picture connection is reported ready under its lock and the method returns
            // without creating another.
            synchronized (cameraVodConnection.pictureLock) {
                VodConnection relayConnection = cameraVodConnection.pictureConnection;
                if (relayConnection != null) {
                    VodConnectionCallback callback = cameraVodConnection.callback;
                    if (callback != null) {
                        callback.onConnectionReady(relayConnection);
                    }
                    return;
                }
            }
            // While mainRelayConnecting is true, later calls skip creating another relay
            // connection; relay results are delivered to secondaryRelay.
            if (!cameraVodConnection.mainRelayConnecting.get()) {
                cameraVodConnection.mainRelayConnecting.set(true);
                // connection type 0: relay
                CameraVodConnectionCreator.createConnection(cameraVodConnection.cameraId, 0, 1, cameraVodConnection.secondaryRelay);
            }
        }
    }

    /**
     * Same entry handling as start, but for stream type 0, using subCanceled instead of
     * mainCanceled.
     */
    public final void connectWithRetry(String cid) {
        CameraVodConnection cameraVodConnection;
        if (connections.containsKey(cid)) {
            cameraVodConnection = connections.get(cid);
        } else {
            cameraVodConnection = new CameraVodConnection(cid);
            connections.put(cid, cameraVodConnection);
        }
        cameraVodConnection.callback = connectionCallback;
        cameraVodConnection.subCanceled.set(false);

        if (BooleanUtils.isTrue(DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                .getDevice(cameraVodConnection.cameraId).isLocal())) {
            CameraVodConnectionCreator.createConnection(cameraVodConnection.cameraId, 256, 0, cameraVodConnection.secondaryRelay);
        } else {
            if (AppContext.getAppConfig().getStreamConnectConfig().getVodLiveStreamConfig().isP2p()) {
                // p2p attempts are capped by p2pRetryTime: after two attempts only an error is
                // logged, e.g. a third call with no stored p2p connection makes no p2p attempt
                // until cancelAll resets the count to 0.
                if (cameraVodConnection.p2pRetryTime >= 2) {
                    Log.e("CameraVodConnection", "p2pRetryTime " + cameraVodConnection.p2pRetryTime);
                } else {
                    VodConnection p2pConnection;
                    synchronized (cameraVodConnection.videoLock) {
                        p2pConnection = cameraVodConnection.primaryConnection;
                        if (p2pConnection != null) {
                            VodConnectionCallback callback = cameraVodConnection.callback;
                            if (callback != null) {
                                callback.onConnectionReady(p2pConnection);
                            }
                        }
                    }
                    // an existing p2p connection still lets the relay check below run
                    if (p2pConnection == null && !cameraVodConnection.loading.get()) {
                        // The count rises only when an attempt is actually made, and loading
                        // blocks overlapping p2p attempts; p2p results go to primaryRelay, not
                        // secondaryRelay.
                        cameraVodConnection.loading.set(true);
                        cameraVodConnection.p2pRetryTime++;
                        Log.d("CameraVodConnection", "p2pRetryTime ++ " + cameraVodConnection.p2pRetryTime);
                        // connection type 16: p2p
                        CameraVodConnectionCreator.createConnection(cameraVodConnection.cameraId, 16, 0, cameraVodConnection.primaryRelay);
                    }
                }
            }
            // The relay check is independent of the p2p branch, so one call can start both a p2p
            // and a relay attempt.
            if (AppContext.getAppConfig().getStreamConnectConfig().getVodLiveStreamConfig().isRelay()) {
                synchronized (cameraVodConnection.secondaryLock) {
                    VodConnection relayConnection = cameraVodConnection.secondaryConnection;
                    if (relayConnection != null) {
                        VodConnectionCallback callback = cameraVodConnection.callback;
                        if (callback != null) {
                            callback.onConnectionReady(relayConnection);
                        }
                        return;
                    }
                }
                // subRelayConnecting guards the stream-type-0 relay the same way
                // mainRelayConnecting guards the stream-type-1 one.
                if (!cameraVodConnection.subRelayConnecting.get()) {
                    cameraVodConnection.subRelayConnecting.set(true);
                    CameraVodConnectionCreator.createConnection(cameraVodConnection.cameraId, 0, 0, cameraVodConnection.secondaryRelay);
                }
            }
        }
    }


    /**
     * Cancel all connections
     */
    public final void cancelAll() {
        // Iterating a ConcurrentHashMap key set while removing from the map does not throw
        // ConcurrentModificationException, so every entry can be removed inside the loop.
        ConcurrentHashMap<String, CameraVodConnection> connectionMap = connections;
        for (String subKey : connectionMap.keySet()) {
            if (connectionMap.containsKey(subKey)) {
                CameraVodConnection cameraVodConnection = connectionMap.remove(subKey);
                // The shared callback is detached before teardown, and subCanceled is raised
                // before the p2p (16) and relay (0) connections are cancelled.
                cameraVodConnection.callback = null;
                cameraVodConnection.subCanceled.set(true);
                cameraVodConnection.cancelConnection(16);
                cameraVodConnection.cancelConnection(0);
                cameraVodConnection.stop();
                cameraVodConnection.p2pRetryTime = 0;
            }
        }
    }

    /**
     * 停止下载主码流
     */
    public final void stop(String cid) {
        // An id that has no entry is ignored; the entry itself stays in the map.
        ConcurrentHashMap<String, CameraVodConnection> connectionMap = connections;
        if (connectionMap.containsKey(cid)) {
            connectionMap.get(cid).stop();
        }
    }

    /**
     * type takes the same connection type values used elsewhere here, such as 16 for p2p and 0 for
     * relay; an unknown cid does nothing.
     */
    public final void cancelConnection(int type, String cid) {
        ConcurrentHashMap<String, CameraVodConnection> connectionMap = connections;
        if (connectionMap.containsKey(cid)) {
            connectionMap.get(cid).cancelConnection(type);
        }
    }
}
