/*
 * Coordinates the media streams to a camera device: live view, recorded playback (VOD),
 * single-picture download and the two-way SolmeRio channel. Each kind is tracked per device id in
 * its own concurrent map. A caller starts a stream, which stores an info record and asks the
 * matching connection manager to connect. That manager calls back here with the traversal result,
 * and this class records the NAT statistics and builds a stream connection task on the shared
 * executor, first sending an encryption key to the device when the connection type is 256. Stream
 * errors come back through the exception callbacks, which release connections, set stop reasons on
 * cached statistics and may post a reconnect to the main-thread handler.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateRequest;
import com.jaltatia.iot.devices.camera.linkie.modules.speaker.SpeakerOpts;
import com.jaltatia.iot.devices.common.SetEncryptKeyRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatStatistics;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.ConnectionInfoVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.OnceConnectionVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsStreamType;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StopReason;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.DownloadStreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamExceptionCallBack;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamExceptionCallBack;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamExceptionCallBack;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.play.download.ImageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import callback.MemoryDeleteCallback;
import devicecallback.StreamCallbackHandler;
import solmerio.SolmeRioSession;
import encrypt.LiveEncryptKeyCallback;
import talk.ConnectionHandler;
import app.device2.DeviceHelper;
import app.settings.DeviceSettingCallback;
import app.stream.SolmeRioConnectHandler;
import app.stream.ReconnectTask;
import camera.vod.CameraVodConnection;

import org.apache.commons.lang.StringUtils;


/**
 * One object serves as callback for both layers. The connection managers report traversal results
 * to it, and each live, VOD and download stream connection built here reports errors back to it
 * through setOnExceptionCallBack. That makes the maps below the one place where a device's streams
 * are found and released.
 */
public class StreamManager implements LiveConnectionCallback, VodConnectionCallback, LiveStreamExceptionCallBack,
        VodStreamExceptionCallBack, SolmeRioConnectionCallback, DownloadStreamExceptionCallBack {

    private static final String TAG = "StreamManager";
    /**
     * Set by getInstance and cleared by destroy, so it is null both before first use and after
     * teardown.
     */
    public static StreamManager instance;

    /**
     * Keyed by device id. Each entry holds the display callback and a list of live stream
     * connections. The list can hold several connection types at once until liveStreamError or
     * liveStreamNetworkException prunes them.
     */
    public final ConcurrentHashMap<String, LiveStreamConnectionInfo> liveStreamInfos;
    /**
     * Keyed by device id. Each entry holds the display callback, the resume timestamp and the VOD
     * stream connections built for it.
     */
    public final ConcurrentHashMap<String, VodStreamConnectionInfo> vodStreamInfos;
    /**
     * Each entry holds the SolmeRio callback and at most one stream connection, which is released
     * and replaced on every connection success for that device.
     */
    public final ConcurrentHashMap<String, SolmeRioConnectionInfo> solmeRioInfos;
    /**
     * Each entry holds the latest requested file id and image type, the download callback and at
     * most one download stream connection.
     */
    public final ConcurrentHashMap<String, DownloadStreamConnectionInfo> downloadStreamInfos;
    public final SolmeRioConnectionManager solmeRioConnectionManager;

    /**
     * Every live, VOD, download and SolmeRio stream connection is submitted here as a task
     * returning Boolean, and its Future is stored back on the connection through setResult.
     */
    public final ExecutorService executor;
    /**
     * Not final and null-checked in the exception paths. destroy empties it of pending reconnect
     * tasks.
     */
    public Handler handler;

    /**
     * Lazily creates the one shared instance, from any thread.
     */
    public static StreamManager getInstance() {
        // The unlocked first check skips the class lock once an instance exists; the second check
        // inside the lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (StreamManager.class) {
                if (instance == null) {
                    instance = new StreamManager();
                }
            }
        }
        return instance;
    }

    public StreamManager() {
        // Registration happens in the constructor, so each construction makes the live, VOD and
        // SolmeRio managers report to the instance being built.
        LiveConnectionManager.getInstance().setConnectionCallback(this);
        VodConnectionManager.getInstance().setConnectionCallback(this);
        solmeRioConnectionManager = SolmeRioConnectionManager.getInstance();
        solmeRioConnectionManager.setSolmeRioConnectionCallback(this);
        liveStreamInfos = new ConcurrentHashMap<>();
        vodStreamInfos = new ConcurrentHashMap<>();
        // The argument is only an initial table size; more than one device can still be stored.
        solmeRioInfos = new ConcurrentHashMap<>(1);
        downloadStreamInfos = new ConcurrentHashMap<>();

        // Bound to the main looper, so delayed reconnects run on the main thread whichever
        // thread created this instance.
        handler = new Handler(Looper.getMainLooper());

        // A cached pool creates threads on demand and reuses idle ones, so each concurrently
        // running stream gets its own thread. All of them carry the same name.
        executor = Executors.newCachedThreadPool(r -> new Thread(r, "pool-StreamManager.executor"));
    }

    /**
     * 重试VOD或直播连接
     *
     * @param deviceId 设备ID
     */
    public synchronized void retryConnection(String deviceId) {
        // VOD is checked first. A device with both a VOD and a live entry retries only VOD, via
        // connectWithRetry rather than a plain connect.
        if (null != vodStreamInfos.get(deviceId)) {
            VodConnectionManager.getInstance().connectWithRetry(deviceId);
            Log.logDebug(TAG, "VOD重试！");
        } else if (null != liveStreamInfos.get(deviceId)) {
            LiveConnectionManager.getInstance().connect(deviceId);
            Log.logDebug(TAG, "直播重试！");
        }
    }

    public synchronized void destroyAllStreams(String deviceId) {
        // isEmpty is true for both null and the empty string, so neither reaches the map removals
        // below.
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }

        // Live and VOD go first, then the SolmeRio entry and its manager connection, then the
        // download stream. Each step removes its own map entry, so a repeat call finds nothing
        // left to release.
        stopLiveStream(deviceId);
        destroyVodStream(deviceId);

        // The entry is removed before release, so a success callback arriving afterwards finds no
        // info and builds no new stream.
        SolmeRioConnectionInfo solmeRioConnectionInfo = solmeRioInfos.remove(deviceId);
        if (solmeRioConnectionInfo != null) {
            SolmeRioStreamConnection solmeRioConnection = solmeRioConnectionInfo.getSolmeRioStreamConnection();
            if (solmeRioConnection != null) {
                solmeRioConnection.release();
            }
        }
        // Called even when no SolmeRio info existed, so a connection still being traversed is
        // stopped too.
        solmeRioConnectionManager.stopConnection(deviceId);

        destroyDownloadStream(deviceId);
        Log.logDebug(TAG, "设备：" + deviceId + " vod、Live、download 流被销毁！");
    }

    //*****************************************  Live Stream Method  *******************************************//

    public synchronized void startLiveStream(String deviceId, StreamDisplayManager manager) {
        // A second start for a device that already has an entry is ignored entirely. The new
        // display manager is not attached, and no new connect is issued.
        if (liveStreamInfos.get(deviceId) == null) {
            LiveStreamConnectionInfo liveStreamConnectionInfo = new LiveStreamConnectionInfo();
            liveStreamConnectionInfo.setStreamConnectionCallBack(manager);
            // The info is stored before connect so that onConnectionSuccess, which returns early
            // when no info is found, can find it even if the result arrives quickly.
            liveStreamInfos.put(deviceId, liveStreamConnectionInfo);
            LiveConnectionManager.getInstance().connect(deviceId);
            Log.logDebug(TAG, "调用Connection层，尝试获取端口号，建立直播视频连接");
        }
    }

    /**
     * 销毁指定Live Stream
     *
     * @param deviceId 设备ID
     */
    public synchronized void stopLiveStream(String deviceId) {
        // Removing the entry first means later connection callbacks for this device find no info
        // and return without building streams.
        LiveStreamConnectionInfo liveStreamInfo = liveStreamInfos.remove(deviceId);
        if (liveStreamInfo != null) {
            List<LiveStreamConnection> connectionList = liveStreamInfo.getLiveStreamConnections();
            if (connectionList != null) {
                for (LiveStreamConnection liveStreamConnection : connectionList) {
                    if (liveStreamConnection != null) {
                        liveStreamConnection.release();
                    }
                }
            }

        }
        // Called whether or not an entry existed, so a connection still in progress at the
        // connection layer is stopped as well.
        LiveConnectionManager.getInstance().stopConnection(deviceId);
    }


    /**
     * 销毁所有的Live Stream
     */
    public synchronized void destroyAllLiveStreams() {
        Log.logDebug(TAG, "整个APP的Live Stream被销毁");
        // The entry set of a ConcurrentHashMap is weakly consistent, so walking it does not throw
        // even if entries change during the loop.
        Set<Map.Entry<String, LiveStreamConnectionInfo>> entries = liveStreamInfos.entrySet();
        for (Map.Entry<String, LiveStreamConnectionInfo> entry : entries) {
            List<LiveStreamConnection> connectionList = entry.getValue().getLiveStreamConnections();
            if (connectionList != null) {
                Iterator<LiveStreamConnection> iterator = connectionList.iterator();
                while (iterator.hasNext()) {
                    LiveStreamConnection liveStreamConnection = null;
                    // Any exception from next(), for example a concurrent modification of the
                    // list, ends the walk over this device's list instead of propagating. The
                    // connections read so far are still released, and the list is still cleared
                    // below.
                    try {
                        liveStreamConnection = iterator.next();
                    } catch (Exception ignored) {
                        break;
                    }
                    if (liveStreamConnection != null) {
                        liveStreamConnection.release();
                    }
                }
                // Only devices whose list is non-null get stopConnection here. Devices with a null
                // list are still dropped by the clear below.
                connectionList.clear();
                LiveConnectionManager.getInstance().stopConnection(entry.getKey());
            }
        }
        liveStreamInfos.clear();
    }

    /**
     * Releases the handler's pending reconnects and the executor; the next getInstance() makes a new manager.
     */
    public synchronized void destroy() {
        // A null token removes every pending callback and message on this handler, including
        // delayed ReconnectTask posts.
        handler.removeCallbacksAndMessages(null);
        // shutdown lets stream tasks already running continue but makes this executor reject any
        // later submit. Clearing the field makes the next getInstance build a new manager with a
        // new executor.
        executor.shutdown();
        instance = null;
    }

    public void createLiveStreamConnection(LiveConnection liveConnection,
                                           LiveStreamConnectionInfo liveStreamConnectionInfo, String encryptKey, String session) {
        // Without a display callback nothing is built, submitted or added to the list.
        StreamConnectionCallback streamConnectionCallBack = liveStreamConnectionInfo
                .getStreamConnectionCallBack();
        if (streamConnectionCallBack != null) {
            LiveStreamConnection liveStreamConnection = new LiveStreamConnection();
            liveStreamConnection.setCallBack(streamConnectionCallBack);
            liveStreamConnection.setMac(liveConnection.getMacAddress());
            liveStreamConnection.setOnExceptionCallBack(StreamManager.this);
            liveStreamConnection.setStreamType(liveConnection.getStreamType());
            liveStreamConnection.setUrl(liveConnection.getUrl());
            liveStreamConnection.setResolution(liveConnection.getResolution());
            liveStreamConnection.setConnectionType(liveConnection.getConnectionType());
            liveStreamConnection.setEncryptKey(encryptKey);
            liveStreamConnection.setSession(session);
            // The task is submitted before it is added to the list, and its Future is stored on
            // the connection so the connection holds its own running task.
            Future<Boolean> future = executor.submit(liveStreamConnection);
            liveStreamConnection.setResult(future);
            // The method itself is not synchronized. This lock guards the lazy list creation and
            // the add against the synchronized methods that iterate and remove from the same list.
            synchronized (this) {
                if (liveStreamConnectionInfo.liveStreamConnections == null) {
                    liveStreamConnectionInfo.liveStreamConnections = new ArrayList<>();
                }
                liveStreamConnectionInfo.liveStreamConnections.add(liveStreamConnection);
            }
        }
    }

    @Override
    public synchronized void liveStreamNetworkException(String mac, int streamType, boolean connectionAlive) {
        // The mac argument is the same device id used as the map key by startLiveStream.
        LiveStreamConnectionInfo liveStreamInfo = liveStreamInfos.get(mac);
        if (liveStreamInfo != null) {
            List<LiveStreamConnection> connectionList = liveStreamInfo.getLiveStreamConnections();
            if (connectionList != null) {
                Iterator<LiveStreamConnection> iterator = connectionList.iterator();
                while (iterator.hasNext()) {
                    LiveStreamConnection next = iterator.next();
                    // The streamType argument is compared with each connection's connection type,
                    // and each matching connection is released, removed through the iterator, and
                    // cancelled at the connection layer for that type.
                    if (next.getConnectionType() == streamType) {
                        next.release();
                        iterator.remove();

                        LiveConnectionManager.getInstance().cancelConnectionType(streamType, mac);
                        StatisticsStreamType type;

                        // Maps the connection's stream type to a statistics bucket: 1 gives MIXED,
                        // 3 gives VIDEO, and anything else, for example 2, gives AUDIO.
                        if (next.getStreamType() == 1) {
                            type = StatisticsStreamType.MIXED;
                        } else if (next.getStreamType() == 3) {
                            type = StatisticsStreamType.VIDEO;
                        } else {
                            type = StatisticsStreamType.AUDIO;
                        }
                        // Only successful attempts are cached under this key by the success
                        // callbacks. A connection whose traversal had no cached success yields
                        // null here and gets no stop reason.
                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(next.getMac(), type, next.getConnectionType());
                        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                        if (onceConnectionVO != null) {
                            onceConnectionVO.setStopReason(StopReason.NETWORK_ERROR.value());
                        }
                    }
                }
            }
            // A reconnect is scheduled only if the caller says the connection is alive and no live
            // stream is left. Example: the list held one type-16 connection; it is removed, the
            // size becomes 0, and a ReconnectTask is posted to the main thread after 3000 ms. If
            // another type remained, nothing is posted.
            if (connectionAlive && (connectionList == null || connectionList.size() == 0) && handler != null) {
                handler.postDelayed(new ReconnectTask(this, mac, 0), 3000);
            }
        }
    }

    @Override
    public synchronized void liveStreamError(int streamType, int connectionType,
                                             String mac) {
        // The bucket comes from the streamType argument and is used for every statistics key in
        // this call, whatever the removed connection's own stream type.
        StatisticsStreamType type;
        if (streamType == 1) {
            type = StatisticsStreamType.MIXED;
        } else if (streamType == 3) {
            type = StatisticsStreamType.VIDEO;
        } else {
            type = StatisticsStreamType.AUDIO;
        }

        LiveStreamConnectionInfo liveStreamInfo = liveStreamInfos.get(mac);

        boolean p2pSuccess = false;
        if (liveStreamInfo != null) {
            List<LiveStreamConnection> connectionList = liveStreamInfo
                    .getLiveStreamConnections();
            if (connectionList != null) {
                Iterator<LiveStreamConnection> iterator = connectionList.iterator();
                while (iterator.hasNext()) {
                    LiveStreamConnection next = iterator.next();
                    // First pass: every connection of a lower type than the reported one is
                    // released and cancelled. Each connection of a higher type that has already
                    // succeeded sets the flag for the second pass.
                    if (next.getConnectionType() < connectionType) {
                        next.release();
                        iterator.remove();
                        LiveConnectionManager.getInstance().cancelConnectionType(next.getConnectionType(), mac);
                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(next.getMac(), type, next.getConnectionType());
                        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                        if (onceConnectionVO != null) {
                            // RELAY_TO_P2P is recorded only when the reported type is 16 and the
                            // removed connection is type 0. Other removals in this pass leave the
                            // stop reason unchanged.
                            if (connectionType == 16 && next.getConnectionType() == 0) {
                                onceConnectionVO.setStopReason(StopReason.RELAY_TO_P2P.value());
                            }
                        }
                    } else if (next.getConnectionType() > connectionType && next.isStreamConnectionSuccess()) {
                        p2pSuccess = true;
                    }
                }

                // Second pass: when a higher type already succeeded, the reported type is dropped
                // too. Example: types 0, 16 and 256 are present, 256 has succeeded, and 16 is
                // reported. Pass one removes 0 and sees 256; pass two removes 16, leaving only
                // 256.
                if (p2pSuccess) {
                    iterator = connectionList.iterator();
                    while (iterator.hasNext()) {
                        LiveStreamConnection next = iterator.next();
                        if (next.getConnectionType() == connectionType) {
                            next.release();
                            iterator.remove();
                            LiveConnectionManager.getInstance().cancelConnectionType(connectionType, mac);
                            String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(mac, type, connectionType);
                            OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                            if (onceConnectionVO != null) {
                                // In this pass the stop reason is set only when the reported type
                                // is 0.
                                if (connectionType == 0) {
                                    onceConnectionVO.setStopReason(StopReason.RELAY_TO_P2P.value());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionSuccess(List<LiveConnection> connections) {
        Log.logDebug(TAG, "Connection层直播穿透成功！");
        // A null or empty list does nothing. The first entry's mac is used to find the info for
        // every entry, so all entries are taken to belong to one device.
        if (connections != null && connections.size() > 0) {
            LiveConnection connection = connections.get(0);
            String mac = connection.getMacAddress();
            LiveStreamConnectionInfo liveStreamInfo = liveStreamInfos
                    .get(mac);
            // No info means the live stream was stopped or never started, so neither statistics
            // nor streams are produced.
            if (liveStreamInfo == null) {
                return;
            }
            StreamConnectionCallback streamConnectionCallBack = liveStreamInfo
                    .getStreamConnectionCallBack();
            for (final LiveConnection liveConnection : connections) {
                final int connectionType = liveConnection.getConnectionType();
                StatisticsStreamType type;
                if (liveConnection.getStreamType() == 1) {
                    type = StatisticsStreamType.MIXED;
                } else if (liveConnection.getStreamType() == 3) {
                    type = StatisticsStreamType.VIDEO;
                } else {
                    type = StatisticsStreamType.AUDIO;
                }
                // One ConnectionInfoVO per device and bucket is created on first use and then
                // shared by later attempts.
                String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(liveConnection.getMacAddress(), type);
                ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
                if (connectionInfoVO == null) {
                    connectionInfoVO = new ConnectionInfoVO();
                    StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
                }

                List<NatStatistics> natStatistics = liveConnection.getStatistics();
                if (natStatistics != null) {
                    for (NatStatistics attempt : natStatistics) {
                        OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                        int failureReason = attempt.getFailureReason();
                        onceConnectionVO.setSuccess(failureReason);
                        // The penetration time is divided by 1000 and rounded half up, so 2499
                        // gives 2 and 2500 gives 3.
                        onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                        // A non-zero failure reason marks a failed attempt. It is added to the P2P
                        // list for type 16 or the relay list for type 0 with stop reason -1, and
                        // is not cached, so later lookups by key find nothing for it.
                        if (failureReason != 0) {// failure
                            onceConnectionVO.setStopReason(-1);
                            if (connectionType == 16) {
                                connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                            } else if (connectionType == 0) {
                                connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                            }
                            continue;
                        }
                        // A successful attempt is cached under device, bucket and connection type,
                        // so the exception and pruning methods can later set its stop reason.
                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(liveConnection.getMacAddress(), type, connectionType);
                        StatisticsManager.getInstance().insertOnceConnectionVO(onceConnectionCacheKey, onceConnectionVO);
                    }

                }
                // Statistics are recorded even without a display callback, but streams are built
                // only when one exists.
                if (streamConnectionCallBack != null) {
                    if (256 == liveConnection.getConnectionType()) {
                        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
                        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                        // For type 256 the stream is not built here. A SetEncryptKeyRequest
                        // carrying this key goes to the device first, together with a
                        // LiveEncryptKeyCallback holding this manager, the connection, the info
                        // and the same key.
                        final String encryptionKey = LocalStreamEncryptManager.getInstance().getEncryptKey();
                        // 本地连接：先通过setEncryptKey把加密密钥发给设备
                        SetEncryptKeyRequest encryptKeyRequest = new SetEncryptKeyRequest();
                        encryptKeyRequest.setEncryptKey(encryptionKey);
                        IOTRequest<SetEncryptKeyRequest> target = new IOTRequest<>(iotContext, encryptKeyRequest);
                        SmartDevice device;
                        try {
                            // If the device cannot be resolved, the stream is built without key or
                            // session. The return then leaves the method, so later entries in the
                            // list and the final log line are skipped.
                            device = DeviceFactory.resolve(null, deviceContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                            createLiveStreamConnection(liveConnection, liveStreamInfo, null, null);
                            return;
                        }
                        device.invoke(target, new LiveEncryptKeyCallback(this, liveConnection, liveStreamInfo, encryptionKey));
                    } else {
                        createLiveStreamConnection(liveConnection, liveStreamInfo, null, null);
                    }
                }
            }
            Log.logDebug(TAG, "设备：" + mac + " onLiveConnectionSuccess()");

        }
    }

    @Override
    public void onConnectionFinished(String mac) {
        Log.logDebug(TAG, "设备：" + mac + " onLiveConnectionFailure()");
        LiveStreamConnectionInfo liveStreamInfo = liveStreamInfos.get(mac);
        if (liveStreamInfo == null) {
            return;
        }
        StreamConnectionCallback streamConnectionCallBack = liveStreamInfo
                .getStreamConnectionCallBack();
        // Only reports the failure to the display callback. The info stays in the map, and no
        // statistics are recorded here.
        streamConnectionCallBack.onError(mac, new Exception(
                "Live Connection Failure!"));
    }

    @Override
    public void onConnectionFailure(List<LiveConnection> connections) {
        // A null list is ignored. Every attempt is recorded as failed with stop reason -1 in the
        // P2P list for type 16 or the relay list for type 0. Other types still get a
        // ConnectionInfoVO but no entries.
        if (connections != null) {
            for (LiveConnection connection : connections) {
                final int connectionType = connection.getConnectionType();
                StatisticsStreamType type;
                if (connection.getStreamType() == 1) {
                    type = StatisticsStreamType.MIXED;
                } else if (connection.getStreamType() == 3) {
                    type = StatisticsStreamType.VIDEO;
                } else {
                    type = StatisticsStreamType.AUDIO;
                }
                String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), type);
                ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
                if (connectionInfoVO == null) {
                    connectionInfoVO = new ConnectionInfoVO();
                    StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
                }
                List<NatStatistics> natStatistics = connection.getStatistics();
                if (natStatistics != null) {
                    for (NatStatistics attempt : natStatistics) {
                        OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                        onceConnectionVO.setSuccess(attempt.getFailureReason());
                        onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                        onceConnectionVO.setStopReason(-1);
                        if (connectionType == 16) {
                            connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                        } else if (connectionType == 0) {
                            connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                        }
                    }
                }
            }
        }
    }

    public void startSolmeRioStream(final String mac,
                                      final SolmeRioSession callback) {
        // Putting a new info replaces any earlier one for this device, so the latest callback is
        // the one that success callbacks use.
        SolmeRioConnectionInfo solmeRioConnectionInfo = new SolmeRioConnectionInfo();
        solmeRioConnectionInfo.setSolmeRioStreamCallback(callback);
        solmeRioInfos.put(mac, solmeRioConnectionInfo);
        // Any running connection and its cached entry are dropped first, so this start does not
        // reuse an earlier connection for the device.
        solmeRioConnectionManager.stopConnection(mac);
        solmeRioConnectionManager.connectionCache.remove(mac);

        // When the check fails, failure code 5 is reported through the SolmeRio manager and the
        // method returns. The info just stored stays in the map.
        if (!ConnectionUtils.isSupported(2, mac)) {
            solmeRioConnectionManager.notifyConnectionFailure(5, mac);
            return;
        }
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
        boolean supportSpeakerInfo = false;
        LinkieManager.getInstance(AppContext.getUserContext());

        // supportSpeakerInfo becomes true only if the speaker options and their connect status are
        // both non-null. It is passed on to the connection or to the settings callback.
        SpeakerOpts opts = LinkieManager.getCameraModules(deviceContext).getSpeaker().getOpts();
        if (opts != null && opts.getConnectStatus() != null) {
            supportSpeakerInfo = true;
        }
        // isLocal() returns a Boolean, and null is treated like false, sending the device down the
        // remote path.
        if (deviceContext.isLocal() != null && deviceContext.isLocal()) {
            String deviceId = deviceContext.getMacAddress();
            // A local device gets a connection built directly with media type 2 and connection
            // type 256. It is handed to ConnectionManager with a MemoryDeleteCallback, and no
            // device query is made.
            SolmeRioConnection connection = new SolmeRioConnection(deviceId);
            connection.setMediaType(2);
            connection.setConnectionType(256);
            connection.setSupportGetConnectionStatus(supportSpeakerInfo);
            ConnectionUtils.configureConnection(connection);
            ConnectionManager.getInstance().createConnection(connection, new MemoryDeleteCallback(solmeRioConnectionManager, connection, 24, false));
        } else {
            // For a remote device the device is first asked for its state with this app's terminal
            // id. The DeviceSettingCallback receives the SolmeRio manager, the context, the
            // speaker flag and the mac.
            CheckSolmeRioStateRequest checkStateRequest = new CheckSolmeRioStateRequest();
            checkStateRequest.setTerminalUUID(AppContext.getAppTerminalID());
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<CheckSolmeRioStateRequest> target = new IOTRequest<>(iotContext, checkStateRequest);

            Camera camera = null;
            try {
                // Any exception from resolve or from the cast leaves camera null, which reports
                // failure code 2 instead of sending the request.
                camera = (Camera) DeviceFactory.resolve("0.0", iotContext.getDeviceContext());
            } catch (Exception ignored) {
            }
            if (camera == null) {
                solmeRioConnectionManager.notifyConnectionFailure(2, mac);
            } else {
                camera.invoke(target, new DeviceSettingCallback(solmeRioConnectionManager, deviceContext, supportSpeakerInfo, mac, 1));
            }
        }
    }

    @Override
    public void onSolmeRioConnectionSuccess(SolmeRioConnection connection) {
        if (connection != null) {
            if (connection.getConnectionType() != 256 && connection.getConnectionType() != 16) {
                connection.getConnectionType();
            }
            List<NatStatistics> natStatistics = connection.getStatistics();
            if (natStatistics != null) {
                for (NatStatistics attempt : natStatistics) {
                }
            }
            String mac = connection.getMacAddress();
            // Without an info entry the success is ignored. destroyAllStreams removes the entry
            // before stopping, so a late success after teardown ends here.
            SolmeRioConnectionInfo solmeRioInfo = solmeRioInfos.get(mac);
            if (solmeRioInfo != null) {
                SolmeRioStreamCallback solmeRioStreamCallback = solmeRioInfo.getSolmeRioStreamCallback();
                SolmeRioStreamConnection solmeRioStreamConnection = solmeRioInfo.getSolmeRioStreamConnection();
                // The earlier stream connection is released before a new one is built, keeping at
                // most one per device.
                if (solmeRioStreamConnection != null) {
                    solmeRioStreamConnection.release();
                }
                if (solmeRioStreamCallback != null) {
                    // For type 256 the key goes to the device first, and the stream is left to a
                    // StreamCallbackHandler with this manager, the connection, the info, the mac
                    // and the key. The VOD and download paths pass 1 and 2 to the same handler
                    // class where this passes 3.
                    if (256 == connection.getConnectionType()) {
                        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
                        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                        final String encryptionKey = LocalStreamEncryptManager.getInstance().getEncryptKey();
                        // 本地连接：先通过setEncryptKey把加密密钥发给设备
                        SetEncryptKeyRequest encryptKeyRequest = new SetEncryptKeyRequest();
                        encryptKeyRequest.setEncryptKey(encryptionKey);
                        IOTRequest<SetEncryptKeyRequest> target = new IOTRequest<>(iotContext, encryptKeyRequest);
                        SmartDevice device;
                        try {
                            device = DeviceFactory.resolve(null, deviceContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fallback builds an unencrypted stream and returns, so no
                            // DOUBLE_TALK statistics are recorded for this success.
                            createSolmeRioStreamConnection(connection, solmeRioInfo, mac, null, null);
                            return;
                        }
                        device.invoke(target, new StreamCallbackHandler(StreamManager.this, connection, solmeRioInfo, mac, encryptionKey, 3));
                    } else {
                        createSolmeRioStreamConnection(connection, solmeRioInfo, mac, null, null);
                    }
                    // Statistics are recorded after the stream is started or the key request is
                    // sent, under the DOUBLE_TALK bucket.
                    StatisticsStreamType type = StatisticsStreamType.DOUBLE_TALK;
                    String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), type);
                    ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
                    if (connectionInfoVO == null) {
                        connectionInfoVO = new ConnectionInfoVO();
                        StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
                    }
                    List<NatStatistics> statisticsList = connection.getStatistics();
                    if (statisticsList != null) {
                        for (NatStatistics statistics : statisticsList) {
                            OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                            int failureReason = statistics.getFailureReason();
                            onceConnectionVO.setSuccess(failureReason);
                            onceConnectionVO.setTraverseTime(Math.round(statistics.getPenetrationTime() / 1000f));
                            if (failureReason != 0) {// failure
                                onceConnectionVO.setStopReason(-1);
                                if (connection.getConnectionType() == 16) {
                                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                                } else if (connection.getConnectionType() == 0) {
                                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                                }
                                continue;
                            }
                            String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(connection.getMacAddress(), StatisticsStreamType.DOUBLE_TALK, connection.getConnectionType());
                            StatisticsManager.getInstance().insertOnceConnectionVO(onceConnectionCacheKey, onceConnectionVO);
                        }
                    } else if (connection.getConnectionType() == 256) {
                        // 本地连接没有穿透统计，直接记一次成功
                        OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                        // A local connection without attempt statistics still gets one cached
                        // success with zero time, so later lookups under this key find a record.
                        onceConnectionVO.setSuccess(0);
                        onceConnectionVO.setTraverseTime(0);
                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(connection.getMacAddress(), type, connection.getConnectionType());
                        StatisticsManager.getInstance().insertOnceConnectionVO(onceConnectionCacheKey, onceConnectionVO);
                    }
                } else {
                    // With no callback to deliver to, the connection is stopped at the manager
                    // instead of being kept open.
                    solmeRioConnectionManager.stopConnection(mac);
                }
            }
        }
    }

    @Override
    public void onSolmeRioStatusChanged(List<SolmeRioConnection> connections) {
        // Only the first connection in the list is read. Its status goes to the device's SolmeRio
        // callback, if one is registered.
        SolmeRioConnection connection = connections.get(0);
        SolmeRioConnectionInfo solmeRioInfo = solmeRioInfos.get(connection.getMacAddress());
        if (solmeRioInfo != null) {
            SolmeRioStreamCallback solmeRioStreamCallback = solmeRioInfo.getSolmeRioStreamCallback();
            if (solmeRioStreamCallback != null) {
                String mac = connection.getMacAddress();
                solmeRioStreamCallback.onStatus(connection.getStatus(), mac);
            }
        }
    }

    @Override
    public void onLocalFailed(String mac) {
        Log.logDebug(TAG, "设备：" + mac + " onVodConnectionFailure()");
        Log.logError(TAG, "onVodVideoConnectionFailure " + mac);
        // This reports a VOD error to the stored display callback by device id and leaves the VOD
        // info in the map.
        VodStreamConnectionInfo vodStreamInfo = vodStreamInfos.get(mac);

        if (vodStreamInfo == null) {
            return;
        }
        StreamConnectionCallback streamConnectionCallBack = vodStreamInfo
                .getStreamConnectionCallBack();
        streamConnectionCallBack.onError(mac, new Exception(
                "VOD Connection Failure!"));
    }

    @Override
    public void onConnecting(final VodConnection connection) {
        Log.logError(TAG, "onSingleVodPictureConnectionFailure" + connection.toString());
        // Records every attempt of this connection as failed, with stop reason -1, under the
        // SD_DOWNLOAD bucket. It builds no stream.
        int connectionType = connection.getConnectionType();
        String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_DOWNLOAD);
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
        }
        List<NatStatistics> natStatistics = connection.getStatistics();
        if (natStatistics != null) {
            for (NatStatistics attempt : natStatistics) {
                OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                onceConnectionVO.setSuccess(attempt.getFailureReason());
                onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                onceConnectionVO.setStopReason(-1);
                if (connectionType == 16) {
                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                } else if (connectionType == 0) {
                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                }
            }

        }
    }

    @Override
    public void onPreparing(final VodConnection connection) {
        Log.logError(TAG, "onSingleVodVideoConnectionFailure" + connection.toString());
        // Same recording as onConnecting, but under the SD_VOD bucket.
        int connectionType = connection.getConnectionType();
        String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_VOD);
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
        }
        List<NatStatistics> natStatistics = connection.getStatistics();
        if (natStatistics != null) {
            for (NatStatistics attempt : natStatistics) {
                OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                onceConnectionVO.setSuccess(attempt.getFailureReason());
                onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                onceConnectionVO.setStopReason(-1);
                if (connectionType == 16) {
                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                } else if (connectionType == 0) {
                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                }
            }

        }
    }

    /**
     * @param connection 穿透结果
     */
    @Override
    public void onConnectionReady(final VodConnection connection) {
        Log.logDebug(TAG, "Connection层VOD穿透成功！");
        Log.logError(TAG, "onVodVideoConnectionSuccess" + connection.toString());
        final String mac = connection.getMacAddress();
        final VodStreamConnectionInfo vodStreamInfo = vodStreamInfos
                .get(mac);
        // Without VOD info nothing is built and no statistics are recorded, since the return comes
        // before both.
        if (vodStreamInfo == null) {
            return;
        }
        // Same key exchange as the live path. On a resolve failure the VOD stream is built without
        // key or session, and statistics are skipped by the return.
        if (256 == connection.getConnectionType()) {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            final String encryptionKey = LocalStreamEncryptManager.getInstance().getEncryptKey();
            // 本地连接：先通过setEncryptKey把加密密钥发给设备
            SetEncryptKeyRequest encryptKeyRequest = new SetEncryptKeyRequest();
            encryptKeyRequest.setEncryptKey(encryptionKey);
            IOTRequest<SetEncryptKeyRequest> target = new IOTRequest<>(iotContext, encryptKeyRequest);
            SmartDevice device;
            try {
                device = DeviceFactory.resolve(null, deviceContext);
            } catch (Exception e) {
                createVodStreamConnection(vodStreamInfo, connection, mac, null, null);
                return;
            }
            device.invoke(target, new StreamCallbackHandler(StreamManager.this, vodStreamInfo, connection, mac, encryptionKey, 1));
        } else {
            createVodStreamConnection(vodStreamInfo, connection, mac, null, null);
        }
        // Statistics for this VOD connection go under SD_VOD, recorded after the stream is started
        // or the key request is sent.
        int connectionType = connection.getConnectionType();
        String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_VOD);
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
        }
        List<NatStatistics> natStatistics = connection.getStatistics();
        if (natStatistics != null) {
            for (NatStatistics attempt : natStatistics) {
                OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                int failureReason = attempt.getFailureReason();
                onceConnectionVO.setSuccess(failureReason);
                onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                if (failureReason != 0) {// failure
                    onceConnectionVO.setStopReason(-1);
                    if (connectionType == 16) {
                        connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                    } else if (connectionType == 0) {
                        connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                    }
                    continue;
                }
                String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_VOD, connectionType);
                StatisticsManager.getInstance().insertOnceConnectionVO(onceConnectionCacheKey, onceConnectionVO);
            }
        }
    }

    @Override
    public void onRelayFailed(String mac) {
        // The download entry is removed and its callback gets the pending file id and image type,
        // so the next downloadStream call starts again from a fresh entry.
        DownloadStreamConnectionInfo downloadStreamInfo = downloadStreamInfos.remove(mac);

        if (downloadStreamInfo != null) {
            DownloadStreamConnectionCallback downloadStreamConnectionCallback = downloadStreamInfo
                    .getDownloadStreamConnectionCallback();
            if (downloadStreamConnectionCallback != null) {
                downloadStreamConnectionCallback.onDownloadFailed(
                        downloadStreamInfo.getFileId(),
                        downloadStreamInfo.getImageType());
            }
        }
        Log.logError(TAG, "onVodPictureConnectionFailure " + mac);
    }

    /**
     * @param connection 穿透结果
     */
    @Override
    public void onConnectionClosed(final VodConnection connection) {
        Log.logError(TAG, "onVodPictureConnectionSuccess" + connection.toString());
        final String mac = connection.getMacAddress();
        // This builds the download stream for the pending picture request. It needs the entry that
        // downloadStream stored, or nothing is built and no statistics are recorded.
        final DownloadStreamConnectionInfo downloadStreamInfo = downloadStreamInfos.get(mac);
        if (downloadStreamInfo == null) {
            return;
        }
        // Local connections send the key first through a StreamCallbackHandler that is passed 2.
        // On a resolve failure the stream is built unencrypted, and the return skips the
        // statistics.
        if (256 == connection.getConnectionType()) {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            final String encryptionKey = LocalStreamEncryptManager.getInstance().getEncryptKey();
            // 本地连接：先通过setEncryptKey把加密密钥发给设备
            SetEncryptKeyRequest encryptKeyRequest = new SetEncryptKeyRequest();
            encryptKeyRequest.setEncryptKey(encryptionKey);
            IOTRequest<SetEncryptKeyRequest> target = new IOTRequest<>(iotContext, encryptKeyRequest);
            SmartDevice device;
            try {
                device = DeviceFactory.resolve(null, deviceContext);
            } catch (Exception e) {
                e.printStackTrace();
                createDownloadStreamConnection(downloadStreamInfo, connection, mac, null, null);
                return;
            }
            device.invoke(target, new StreamCallbackHandler(StreamManager.this, downloadStreamInfo, connection, mac, encryptionKey, 2));
        } else {
            createDownloadStreamConnection(downloadStreamInfo, connection, mac, null, null);
        }

        // Statistics here go under SD_DOWNLOAD, the same bucket onConnecting uses for its failed
        // attempts.
        int connectionType = connection.getConnectionType();
        String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_DOWNLOAD);
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
        }

        List<NatStatistics> statisticsList = connection.getStatistics();
        if (statisticsList != null) {
            for (NatStatistics natStatistics : statisticsList) {
                OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                int failureReason = natStatistics.getFailureReason();
                onceConnectionVO.setSuccess(failureReason);
                onceConnectionVO.setTraverseTime(Math.round(natStatistics.getPenetrationTime() / 1000f));
                if (failureReason != 0) {// failure
                    onceConnectionVO.setStopReason(-1);
                    if (connectionType == 16) {
                        connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                    } else if (connectionType == 0) {
                        connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                    }
                    continue;
                }
                String cacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(connection.getMacAddress(), StatisticsStreamType.SD_DOWNLOAD, connectionType);
                StatisticsManager.getInstance().insertOnceConnectionVO(cacheKey, onceConnectionVO);
            }
        }
    }

    public void createDownloadStreamConnection(DownloadStreamConnectionInfo downloadStreamInfo, VodConnection connection, String mac, String encryptionKey, String session) {

        DownloadStreamConnectionCallback downloadStreamConnectionCallback = downloadStreamInfo
                .getDownloadStreamConnectionCallback();
        DownloadStreamConnection downloadStreamConnection = new DownloadStreamConnection();
        downloadStreamConnection
                .setCallBack(downloadStreamConnectionCallback);
        downloadStreamConnection.setMac(connection.getMacAddress());
        downloadStreamConnection
                .setOnExceptionCallBack(StreamManager.this);
        downloadStreamConnection.setUrl(connection.getUrl());
        downloadStreamConnection.setDownloadCommandUrl(connection.getDownloadUrl());
        downloadStreamConnection
                .setHeartbeatUrl(connection.getHeartbeatUrl());
        // The file id and image type are read from the entry at build time. If downloadStream was
        // called twice before this point, only the second request's values are used.
        downloadStreamConnection.pendingFileName = downloadStreamInfo.getFileId();
        downloadStreamConnection.pendingImageType = downloadStreamInfo.getImageType();
        downloadStreamConnection.setConnectionType(connection
                .getConnectionType());
        // A null key and session are passed when no key exchange took place.
        downloadStreamConnection.setEncryptKey(encryptionKey);//增加数据加密传输方式
        downloadStreamConnection.setSession(session);
        // The task runs on the shared executor. Storing the connection on the entry lets later
        // downloadStream calls send commands over it directly.
        Future<Boolean> future = executor.submit(downloadStreamConnection);
        downloadStreamConnection.setResult(future);
        downloadStreamInfo
                .setDownloadStreamConnection(downloadStreamConnection);
        DeviceHelper.appendAndLog(new StringBuilder("设备："), mac, " onDownloadConnectionSuccess()图片", TAG);
    }

    /**
     * Downloads one picture (fileId, imageType) from the camera's storage: over the running
     * download connection, else over a new picture connection that sends it once ready.
     */
    public synchronized void downloadStream(String mac, String fileId, ImageType imageType,
                                            DownloadStreamConnectionCallback callback) {
        // The entry is created on first use and reused afterwards, so one device has one download
        // entry.
        DownloadStreamConnectionInfo downloadStreamInfo = downloadStreamInfos.get(mac);
        if (downloadStreamInfo == null) {
            downloadStreamInfo = new DownloadStreamConnectionInfo();
            downloadStreamInfos.put(mac, downloadStreamInfo);
        }
        // Each call overwrites the pending request and callback, so only the most recent request
        // is kept.
        downloadStreamInfo.setFileId(fileId);
        downloadStreamInfo.setImageType(imageType);
        downloadStreamInfo.setDownloadStreamConnectionCallback(callback);
        DownloadStreamConnection connection = downloadStreamInfo.getDownloadStreamConnection();
        // With a connection already open, the command is sent at once and the connection's
        // callback is switched to this caller's.
        if (connection != null) {
            connection.setCallBack(callback);
            connection.sendDownloadCommand(fileId, imageType);
        } else {
            // With no connection yet, the VOD manager is started for this device. The download
            // connection is then built in onConnectionClosed from the pending values stored above.
            VodConnectionManager.getInstance().start(mac);
        }
    }

    public void createSolmeRioStreamConnection(SolmeRioConnection connection, SolmeRioConnectionInfo solmeRioInfo, final String mac, String encryptionKey, String session) {
        SolmeRioStreamCallback solmeRioStreamCallback = solmeRioInfo.getSolmeRioStreamCallback();
        SolmeRioStreamConnection solmeRioConnection = new SolmeRioStreamConnection();
        // The plain defaults are set first. The key and session given to this method are applied
        // separately through setEncryptKey and setSession below.
        solmeRioConnection.encrypted = false;
        solmeRioConnection.encryptType = "PLAIN";
        solmeRioConnection.sessionKey = null;
        solmeRioConnection.setMac(mac);
        // 心跳和状态检查各自在独立的线程上处理
        solmeRioConnection.keepAliveThread = new HandlerThread(SolmeRioStreamConnection.class.getName().concat("_heartbeat"));
        solmeRioConnection.keepAliveThread.start();
        solmeRioConnection.keepAliveHandler = new ConnectionHandler(solmeRioConnection, solmeRioConnection.keepAliveThread.getLooper());
        solmeRioConnection.statusThread = new HandlerThread(SolmeRioStreamConnection.class.getName().concat("_checkStatus"));
        solmeRioConnection.statusThread.start();
        solmeRioConnection.statusHandler = new ConnectionHandler(solmeRioConnection, solmeRioConnection.statusThread.getLooper());
        solmeRioConnection.setIp(connection.getIp());
        solmeRioConnection.setPort(connection.getPort());
        solmeRioConnection.setSolmeRioStreamCallback(solmeRioStreamCallback);
        solmeRioConnection.setEncryptKey(encryptionKey);
        solmeRioConnection.setSession(session);
        solmeRioConnection.setConnectionType(connection.getConnectionType());
        final SolmeRioStreamCallback callback = solmeRioStreamCallback;
        solmeRioConnection.setSolmeRioConnectListener(new SolmeRioConnectHandler(StreamManager.this, callback, connection, solmeRioConnection));
        // The connected flag is reset to false before the task is submitted, so the running task
        // starts from a fresh flag.
        solmeRioConnection.connected = new AtomicBoolean(false);
        Future<Boolean> future = executor.submit(solmeRioConnection);
        solmeRioConnection.setResult(future);
        // Storing the connection on the info is what lets the next success or destroyAllStreams
        // release it.
        solmeRioInfo.setSolmeRioStreamConnection(solmeRioConnection);
        // Message 2 is sent to the status handler only after every field is set and the task is
        // running.
        solmeRioConnection.statusHandler.sendEmptyMessage(2);
    }

    @Override
    public void reportSolmeRioFailure(SolmeRioConnection connection) {
        if (connection.getConnectionType() != 256 && connection.getConnectionType() != 16) {
            connection.getConnectionType();
        }
        List<NatStatistics> natStatistics = connection.getStatistics();
        if (natStatistics != null) {
            for (NatStatistics attempt : natStatistics) {
            }
        }
        String mac = connection.getMacAddress();

        // Unlike the other recorders, this one also files type-256 attempts, into the local list.
        // Types other than 16, 0 and 256 get no entry.
        final int connectionType = connection.getConnectionType();
        String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(mac, StatisticsStreamType.DOUBLE_TALK);
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
        }
        List<NatStatistics> natStatisticses = connection.getStatistics();
        if (natStatisticses != null) {
            for (NatStatistics attempt : natStatisticses) {
                OnceConnectionVO onceConnectionVO = new OnceConnectionVO();
                onceConnectionVO.setSuccess(attempt.getFailureReason());
                onceConnectionVO.setTraverseTime(Math.round(attempt.getPenetrationTime() / 1000f));
                // The stop reason depends on the connection's status: -1 when the status is 2,
                // otherwise 0.
                if (connection.getStatus() == 2) {
                    onceConnectionVO.setStopReason(-1);
                } else {
                    onceConnectionVO.setStopReason(0);
                }
                if (connectionType == 16) {
                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                } else if (connectionType == 0) {
                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                } else if (connectionType == 256) {
                    connectionInfoVO.getLocalConnectionVO().addData(onceConnectionVO);
                }
            }

        }
    }

    @Override
    public synchronized void vodStreamNetworkException(String mac, int connectionType, boolean connectionAlive, Exception exception) {
        // VOD counterpart of liveStreamNetworkException. Matching connections are released,
        // cancelled through VodConnectionManager and marked NETWORK_ERROR.
        VodStreamConnectionInfo vodStreamInfo = vodStreamInfos.get(mac);
        if (vodStreamInfo != null) {
            List<VodStreamConnection> vodStreamConnections = vodStreamInfo
                    .getVodStreamConnections();
            if (vodStreamConnections != null) {
                Iterator<VodStreamConnection> iterator = vodStreamConnections.iterator();
                while (iterator.hasNext()) {
                    VodStreamConnection next = iterator.next();
                    if (next.getConnectionType() == connectionType) {
                        next.release();
                        iterator.remove();
                        VodConnectionManager.getInstance().cancelConnection(connectionType, mac);

                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(next.getMac(), StatisticsStreamType.SD_VOD, next.getConnectionType());
                        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                        if (onceConnectionVO != null) {
                            onceConnectionVO.setStopReason(StopReason.NETWORK_ERROR.value());
                        }
                    }
                }
            }
            // As in the live case, a reconnect is posted after 3000 ms only when the connection is
            // alive and no VOD stream is left. Here the ReconnectTask gets 1 where the live path
            // passes 0.
            if (connectionAlive && (vodStreamConnections == null || vodStreamConnections.size() == 0)) {
                if (handler != null) {
                    handler.postDelayed(new ReconnectTask(StreamManager.this, mac, 1), 3000);
                }
            }
        }
    }

    @Override
    public synchronized void vodStreamConnectionSuccess(String mac, int connectionType) {
        // VOD counterpart of liveStreamError. Lower types are dropped, and the reported type is
        // dropped too if a higher type already succeeded.
        VodStreamConnectionInfo vodStreamInfo = vodStreamInfos.get(mac);
        if (vodStreamInfo != null) {

            boolean p2pSuccess = false;
            List<VodStreamConnection> vodStreamConnections = vodStreamInfo
                    .getVodStreamConnections();
            if (vodStreamConnections != null) {
                Iterator<VodStreamConnection> iterator = vodStreamConnections.iterator();
                while (iterator.hasNext()) {
                    VodStreamConnection next = iterator.next();
                    if (next.getConnectionType() < connectionType) {
                        next.release();
                        iterator.remove();
                        VodConnectionManager.getInstance().cancelConnection(
                                next.getConnectionType(), mac);
                        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(next.getMac(), StatisticsStreamType.SD_VOD, next.getConnectionType());
                        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                        if (onceConnectionVO != null) {
                            // RELAY_TO_P2P is set only when the reported type is 16 and the
                            // removed connection is type 0.
                            if (connectionType == 16 && next.getConnectionType() == 0) {
                                onceConnectionVO.setStopReason(StopReason.RELAY_TO_P2P.value());
                            }
                        }
                    } else if (next.getConnectionType() > connectionType && next.isStreamConnectionSuccess()) {
                        p2pSuccess = true;
                    }
                }
                if (p2pSuccess) {
                    iterator = vodStreamConnections.iterator();
                    while (iterator.hasNext()) {
                        VodStreamConnection next = iterator.next();
                        if (next.getConnectionType() == connectionType) {
                            next.release();
                            iterator.remove();
                            VodConnectionManager.getInstance().cancelConnection(
                                    connectionType, mac);
                            String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(mac, StatisticsStreamType.SD_VOD, connectionType);
                            OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
                            if (onceConnectionVO != null) {
                                if (connectionType == 0) {
                                    onceConnectionVO.setStopReason(StopReason.RELAY_TO_P2P.value());
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void createVodStreamConnection(VodStreamConnectionInfo vodStreamInfo, VodConnection connection, String mac, String encryptionKey, String session) {
        StreamConnectionCallback streamConnectionCallBack = vodStreamInfo
                .getStreamConnectionCallBack();
        VodStreamConnection videoStreamConnection = new VodStreamConnection();
        videoStreamConnection
                .setCallBack(streamConnectionCallBack);
        videoStreamConnection
                .setMac(connection.getMacAddress());
        videoStreamConnection
                .setOnExceptionCallBack(StreamManager.this);
        videoStreamConnection.setStreamType(connection
                .getStreamType());
        videoStreamConnection.setUrl(connection.getUrl());
        videoStreamConnection
                .setHeartbeatUrl(connection.getHeartbeatUrl());
        videoStreamConnection.setPausePlayUrl(connection.getPauseUrl());
        videoStreamConnection.setPlayUrl(connection.getPlayUrl());
        videoStreamConnection.setResolution(connection
                .getResolution());
        // The start timestamp comes from the info, which updateStartPlayTime keeps current, so a
        // rebuilt VOD connection starts at the last stored position.
        videoStreamConnection.setStartPlayTimestamp(vodStreamInfo
                .getStartPlayTime());
        videoStreamConnection.setConnectionType(connection
                .getConnectionType());
        videoStreamConnection.setEncryptKey(encryptionKey);//增加数据加密传输方式
        videoStreamConnection.setSession(session);
        Future<Boolean> future = executor.submit(videoStreamConnection);
        videoStreamConnection.setResult(future);
        // The connection is appended to the entry's list, where the pruning and destroy methods
        // later find it.
        vodStreamInfo
                .addVodStreamConnection(videoStreamConnection);
        DeviceHelper.appendAndLog(new StringBuilder("设备："), mac, " onVodConnectionSuccess()", TAG);
    }

    /**
     * Remembers where the recording plays now, so a reconnect resumes there.
     */
    public void updateStartPlayTime(String mac, long seconds) {
        // No VOD entry means the position is simply dropped.
        VodStreamConnectionInfo vodStreamInfo = vodStreamInfos.get(mac);
        if (vodStreamInfo != null) {
            vodStreamInfo.setStartPlayTime(seconds);
        }
    }

    /**
     * 销毁指定VOD Stream
     */
    public synchronized void destroyVodStream(String mac) {

        // The entry is removed before its connections are released, so callbacks that look it up
        // afterwards find nothing.
        VodStreamConnectionInfo vodStreamInfo = vodStreamInfos
                .remove(mac); // 从VodStreamInfos获取Vod连接信息。
        if (vodStreamInfo != null) {
            List<VodStreamConnection> vodStreamConnections = vodStreamInfo
                    .getVodStreamConnections();
            if (vodStreamConnections != null) {
                for (VodStreamConnection vodStreamConnection : vodStreamConnections) {
                    if (vodStreamConnection != null) {
                        vodStreamConnection.release();
                    }
                }
                vodStreamConnections.clear();
            }
        }

        // After the streams are released, the connection-layer object for this device is marked as
        // closing and its type-16 and type-0 connections are released. Setting the flag first
        // means it is already set while those releases run.
        ConcurrentHashMap<String, CameraVodConnection> connections = VodConnectionManager.getInstance().connections;
        if (connections.containsKey(mac)) {
            CameraVodConnection vodConnection = connections.get(mac);
            vodConnection.closing.set(true);
            vodConnection.releaseByType(16);
            vodConnection.releaseByType(0);
        }
    }

    public synchronized void destroyDownloadStream(String mac) {
        Log.logDebug(TAG, "设备：" + mac + "Download Stream被销毁");
        // VodConnectionManager.stop runs only when a download entry existed for this device.
        DownloadStreamConnectionInfo downloadStreamInfo = downloadStreamInfos.remove(mac);
        if (downloadStreamInfo != null) {
            DownloadStreamConnection connection = downloadStreamInfo.getDownloadStreamConnection();

            if (connection != null) {
                connection.release();
            }
            VodConnectionManager.getInstance().stop(mac);
        }
    }

    @Override
    public void onStreamError(int connectionType, String mac) {
        // The entry is removed and its connection released and cleared, so the next downloadStream
        // call starts a new connection.
        DownloadStreamConnectionInfo remove = downloadStreamInfos.remove(mac);
        if (remove != null) {
            remove.getDownloadStreamConnection().release();
            remove.setDownloadStreamConnection(null);
        }
        // The VOD manager is stopped even if no entry was found.
        VodConnectionManager.getInstance().stop(mac);

        // Marks the cached SD_DOWNLOAD success for this connection type as ended by NETWORK_ERROR.
        // The key matches the one onConnectionClosed used when caching it.
        String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(mac, StatisticsStreamType.SD_DOWNLOAD, connectionType);
        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(onceConnectionCacheKey);
        if (onceConnectionVO != null) {
            onceConnectionVO.setStopReason(StopReason.NETWORK_ERROR.value());
        }
    }

}
