/*
 * Keeps one playback client per device address and routes stream events to it, as a process-wide
 * singleton that also acts as the stream connection callback. Stream data and frames are queued on
 * the matching client, while connection state changes and errors become handler messages.
 * attachSurfaceView starts a client on the shared thread pool, and playLive and playVod then
 * choose between a live stream and a recording connection through StreamManager. Recording,
 * snapshot, pause and mute calls look the client up by address and do nothing when none is
 * registered. The synchronized methods share one monitor, so frame delivery, client creation and
 * client removal do not interleave.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display;

import app.device.avatar.NamedThreadFactory;
import app.stream.VodOccupiedCallback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.LiveStreamPtzCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.SavePtzSettingCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayClient;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.VodStreamDisplayCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.BaseGLRenderer;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.AbstractMp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnectionInfo;
import com.jaltatia.skylight.common.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;

public class StreamDisplayManager implements StreamConnectionCallback {

    private static final String TAG = "StreamDisplayManager";
    /**
     * Written last in getInstance, after executor and clientMap are set, so any thread that reads
     * it as non-null also sees both of them.
     */
    public static volatile StreamDisplayManager instance;
    /**
     * One pool shared by every client. A thread pool created this way grows as needed and reuses
     * idle threads.
     */
    public static ExecutorService executor;
    /**
     * Keyed by device address. A client stays here from creation until removeClient or destroyAll,
     * whether or not it has a surface or is active.
     */
    public ConcurrentHashMap<String, StreamDisplayClient> clientMap;

    /**
     * Uses double-checked locking: the unsynchronized read makes later calls cheap, and the second
     * check inside the lock stops two threads from both building an instance.
     */
    public static StreamDisplayManager getInstance() {
        if (instance == null) {
            synchronized (StreamDisplayManager.class) {
                if (instance == null) {
                    StreamDisplayManager manager = new StreamDisplayManager();
                    // 一个线程池管理所有StreamDisplayClient
                    executor = Executors.newCachedThreadPool(new NamedThreadFactory(15));
                    manager.clientMap = new ConcurrentHashMap<>();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    @Override
    public final synchronized void onMediaFrame(StreamMediaData frame) {
        // Frames for an address with no registered client are dropped.
        StreamDisplayClient target = clientMap.get(frame.mac);
        if (target != null) {
            target.enqueueData(frame);
        }

    }

    @Override
    public final void onConnecting(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Handler handler = target.handler;
            if (handler != null) {
                // Only queues a message on the client's handler, so the client reacts on that
                // handler's thread rather than on the connection thread.
                handler.sendEmptyMessage(13);
            }
        }
    }

    @Override
    public final void onConnected(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Handler handler = target.handler;
            if (handler != null) {
                handler.sendEmptyMessage(18);
            }
        }
    }

    @Override
    public final synchronized void onError(String mac, Exception e) {
        // Runs only when the message is exactly "401". An exception with a null message, such as
        // the one playVod passes, skips straight to notifying the client.
        if ("401".equals(e.getMessage())) {
            AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
            // The database row is keyed by the same address, and its cookie, token and password
            // are blanked before the update is saved.
            DeviceInfo data = (DeviceInfo) deviceInfoDao.load(mac);
            if (data != null) {
                data.setDeviceLoginCookie("");
                data.setDeviceLoginToken("");
                data.setDeviceLoginPwd("");
                deviceInfoDao.update(data);
            }
            // A fresh context with empty credentials and passwordCorrect set to false replaces the
            // cached device entry. Stored and cached credentials are therefore cleared together.
            DeviceContextImpl deviceContext = new DeviceContextImpl();
            deviceContext.setMacAddress(mac);
            deviceContext.setPassword("");
            deviceContext.setDeviceToken("");
            deviceContext.setCookie("");
            deviceContext.setPasswordCorrect(Boolean.FALSE);
            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
        }
        StreamDisplayClient target = clientMap.get(mac);
        // The credential reset above still runs even when no client is registered for the address.
        if (target == null) return;
        Log.logDebug(TAG, "设备： " + mac + " 视频播放发生严重异常！");
        if (target.handler != null) {
            // The exception travels to the handler inside a Bundle under the key "Exception" with
            // what = 8.
            Bundle data = new Bundle();
            data.putSerializable("Exception", e);
            Message msg = new Message();
            msg.setData(data);
            msg.what = 8;
            target.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onDisconnected(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Handler handler = target.handler;
            if (handler != null) {
                handler.sendEmptyMessage(19);
            }
        }
    }

    @Override
    public final synchronized void onMediaData(StreamMediaData data) {
        StreamDisplayClient target = clientMap.get(data.mac);
        if (target != null) {
            target.enqueueData(data);
        }
    }

    /**
     * Stops every client and empties the map, but unlike removeClient it leaves each client's
     * callbacks set.
     */
    public final void destroyAll() {
        Log.logDebug(TAG, "销毁全部播放客户端");
        // destroy streamClients
        Collection<StreamDisplayClient> clients = clientMap.values();
        for (StreamDisplayClient c : clients) {
            c.stop();
        }
        clientMap.clear();
    }

    /**
     * Returns a copy of the keys, so later changes to the map do not affect the list. It lists
     * every registered address, including ones registered only through callbacks.
     */
    public List<String> getPlayingDevices() {
        List<String> deviceList = new ArrayList<>();
        for (String key : clientMap.keySet()) {
            deviceList.add(key);
        }
        return deviceList;
    }

    public final void changePlayRate(String mac, float playRate) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Log.logDebug(TAG, "更改VOD的播放速率为：" + playRate);
            target.setVodPlayRate(playRate);
        }
    }

    public final void muteAudio(String mac, boolean mute) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            target.setMuteAudio(mute);
        }
    }

    public final void forcePause(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Log.logDebug(TAG, "视频强制暂停方法调用！");
            // The flag is set before the handler is touched, so the suspended state is visible
            // even if there is no handler.
            target.liveSuspended = true;
            Handler handler = target.handler;
            if (handler != null) {
                // Removes any what = 1 messages still queued so they cannot run after the what = 2
                // message sent next.
                handler.removeMessages(1);
                target.handler.sendEmptyMessage(2);
            }
        }
    }

    public final void forceResume(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            Log.logDebug(TAG, "视频强制恢复方法调用！");
            target.resumeLive();
        }
    }

    /**
     * The callback is stored before the renderer flags are set, so it is in place before the
     * screenshot is taken. Setting visible as well is the only difference from takeSnapshot.
     */
    public final void startSnapshotWithPtzCallback(String mac, SavePtzSettingCallback ptzCallback) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            target.setSavePtzSettingCallback(ptzCallback);
            GLSurfaceViewGPU surface = target.surfaceView;
            if (surface != null) {
                BaseGLRenderer renderer = surface.renderer;
                if (renderer != null) {
                    // Only sets a flag. The renderer acts on it when it next draws.
                    renderer.saveScreenshotPending = true;
                    renderer.visible = true;
                }
                Log.logDebug("StreamDisplayClient", "开始截图");
            }
        }
    }

    public final void takeSnapshot(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target == null) return;
        GLSurfaceViewGPU surface = target.surfaceView;
        if (surface == null) return;
        BaseGLRenderer renderer = surface.renderer;
        if (renderer != null) {
            renderer.saveScreenshotPending = true;
        }
        Log.logDebug("StreamDisplayClient", "开始截图");
    }

    public final void startRecording(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        if (target != null) {
            // The flag is set before the encoder starts, and stopRecording relies on it to decide
            // whether there is anything to stop.
            target.recording = true;
            StreamDisplayCommonCallback callback = target.commonCallback;
            if (callback != null) {
                callback.onStreamStarted();
            }
            AbstractMp4Encoder encoder = target.mp4Encoder;
            if (encoder != null) {
                // The file name is the current epoch milliseconds as a decimal string, so a clock
                // value of 123456 gives the name "123456".
                String fileName = String.valueOf(System.currentTimeMillis());
                encoder.start(target.width, target.height, fileName);
            }
        }
    }

    public final void stopRecording(String mac) {
        StreamDisplayClient target = clientMap.get(mac);
        // A second stop, or a stop without a start, does nothing because the flag is already
        // false.
        if (target != null && target.recording) {
            // The flag is cleared before the encoder is stopped.
            target.recording = false;
            AbstractMp4Encoder encoder = target.mp4Encoder;
            if(encoder != null){
                encoder.stop();
            }
            StreamDisplayCommonCallback callback = target.commonCallback;
            if (callback != null) {
                callback.onStreamStopped();
            }
        }
    }

    /**
     * Creates the client if the address has none, without starting it. Putting an existing client
     * back stores the same object again.
     */
    public final void registerCallback(String mac, StreamDisplayCommonCallback callback) {
        // 为某个设备注册播放客户端
        StreamDisplayClient client = clientMap.get(mac);
        if (client == null) {
            client = new StreamDisplayClient(mac);
            client.setStreamDisplayCommonCallback(callback);
        } else {
            client.setStreamDisplayCommonCallback(callback);
        }
        clientMap.put(mac, client);
    }

    public final void attachSurfaceView(String mac, GLSurfaceViewGPU surfaceView) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client == null) {
            client = new StreamDisplayClient(mac);
            client.setSurfaceView(surfaceView);
        } else {
            client.setSurfaceView(surfaceView);
        }

        // An active client is already running on the pool and is not submitted twice. Its queued
        // data is discarded so that frames from the previous stream are not shown on the new
        // surface.
        if (client.active) {
            // 已经在播放，则清空数据
            client.streamQueue.clear();
        } else {
            // 异步播放
            client.setActive(true);
            // The client is marked active before submission, so a second attach racing this one
            // finds it active.
            executor.submit(client);
            clientMap.put(mac, client);
        }
        client.resumeLive();
        surfaceView.onResume();
    }

    /**
     * Attaching first guarantees that the map holds a client for the address before it is read
     * back here. Any recording stream is destroyed before the live stream starts.
     */
    public final void playLive(String mac, GLSurfaceViewGPU surfaceView) {
        attachSurfaceView(mac, surfaceView);
        StreamDisplayClient target = clientMap.get(mac);
        target.resumeVod();
        StreamManager.getInstance().destroyVodStream(mac);
        StreamManager.getInstance().startLiveStream(mac, this);
        StreamDisplayCommonCallback streamDisplayCommonCallback = target.getStreamDisplayCommonCallback();
        if (streamDisplayCommonCallback != null) {
            streamDisplayCommonCallback.onDisplayStarted();
        }
    }

    public final void playVod(String mac, GLSurfaceViewGPU surfaceView, long resumeTimeInSecond) {
        attachSurfaceView(mac, surfaceView);
        StreamDisplayClient target = clientMap.get(mac);
        // 当前时间为：
        long realTime = System.currentTimeMillis() / 1000;
        // Any resume point within the last 60 seconds, or in the future, is treated as live. For
        // example, with the clock at 1000000 s, a value of 999950 passes the check against 999940
        // and plays live, while 999900 opens the recording.
        if (resumeTimeInSecond >= realTime - 60) {
            target.resumeVod();
            StreamManager.getInstance().destroyVodStream(mac);
            StreamManager.getInstance().startLiveStream(mac, this);
        } else {
            // The client is marked paused and given the target timestamp before the live stream
            // stops and the recording connection is opened.
            target.vodPaused = true;
            target.setResumeDisplayTimestamp(resumeTimeInSecond);
            StreamManager.getInstance().stopLiveStream(mac);
            StreamManager streamManager = StreamManager.getInstance();
            // Locks the StreamManager instance so that the lookup and the insert into
            // vodStreamInfos happen as one step for other code that locks the same object.
            synchronized (streamManager) {
                // A value of zero or less stops live playback but opens and seeks nothing.
                if (resumeTimeInSecond > 0L) {
                    VodStreamConnectionInfo info = streamManager.vodStreamInfos.get(mac);
                    if (info == null) {
                        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
                        LinkieManager.getInstance(AppContext.getUserContext());
                        CameraModules modules = LinkieManager.getCameraModules(deviceContext);
                        // Devices that support storage and report the recordings occupied state
                        // are queried first. The VodOccupiedCallback receives everything needed to
                        // continue with this address and time.
                        if (modules.isSupportStorage() && modules.getStorage().isSupportVodOccupiedState()) {
                            // 先查询VOD占用状态，再建立连接
                            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                            GetVodOccupiedStateRequest request = new GetVodOccupiedStateRequest();
                            request.setAppId(AppContext.getAppTerminalID());
                            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                            SmartDevice device;
                            try {
                                device = DeviceFactory.resolve(modules.getStorage().getModule().getVersion(),
                                        iotContext.getDeviceContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A device that cannot be resolved is reported to the client as an
                                // error. The message is null, so the credential reset is skipped,
                                // and return releases the lock.
                                onError(mac, new Exception());
                                return;
                            }
                            device.invoke(iotRequest, new VodOccupiedCallback(streamManager, this, mac, resumeTimeInSecond));
                        } else {
                            // Registering the info with this manager as its callback before
                            // connecting means that stream events for the recording return to
                            // onMediaData and the other callbacks above.
                            VodStreamConnectionInfo newInfo = new VodStreamConnectionInfo();
                            newInfo.setStreamConnectionCallBack(this);
                            newInfo.setStartPlayTime(resumeTimeInSecond);
                            streamManager.vodStreamInfos.put(mac, newInfo);
                            VodConnectionManager.getInstance().connectWithRetry(mac);
                            Log.logDebug("StreamManager", "调用Connection层，尝试获取端口号，建立Vod视频连接");
                        }
                    } else {
                        // 已有VOD连接，直接跳转到指定时间
                        info.setStartPlayTime(resumeTimeInSecond);
                        List<VodStreamConnection> vodStreamConnections = info.getVodStreamConnections();
                        if (vodStreamConnections != null) {
                            for (VodStreamConnection connection : vodStreamConnections) {
                                if (connection != null) {
                                    connection.sendSeekCommand(resumeTimeInSecond);
                                    Log.logDebug("StreamManager", "Vod 发送 seek命令, startPlayUTCTime: " + resumeTimeInSecond);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    public final void setLiveStreamPtzCallback(String mac, LiveStreamPtzCallback callback) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client != null) {
            client.setLiveStreamPtzCallback(callback);
        }
    }

    /**
     * Keeps the next shown frame as the device's preview picture.
     */
    public final void saveCachedPreview(String mac) {
        StreamDisplayClient client = clientMap.get(mac);
        // Each link is checked because the surface and its renderer are attached separately from
        // client creation.
        if (client != null && client.surfaceView != null && client.surfaceView.renderer != null) {
            client.surfaceView.renderer.shareScreenshotPending = true;
        }
    }

    /** Tells the client's screen that live video plays. */
    public final void notifyLiveStarted(String mac) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client != null && client.handler != null && client.commonCallback != null) {
            // Posted rather than called directly, so the callback runs on the handler's thread.
            client.handler.post(client.commonCallback::onDisplayStarted);
        }
    }

    /**
     * Tells the client's screen that a recording plays. It runs on the main thread and calls the
     * screen at once, so that the time the caller passes on next is taken in the recording's mode.
     */
    public final void notifyVodStarted(String mac) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client != null && client.handler != null && client.commonCallback != null) {
            client.commonCallback.onStreamReady();
        }
    }

    /**
     * Registers the recordings view's callback on the device's client, made if needed.
     */
    public final synchronized void tryCreateClient(String mac, VodStreamDisplayCallback callback) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client == null) {
            client = new StreamDisplayClient(mac);
            clientMap.put(mac, client);
        }
        client.setVodStreamDisplayCallback(callback);
    }

    /**
     * Keeps the client registered and running, and clears only the recordings view's callback.
     */
    public final synchronized void tryReleaseClient(String mac) {
        StreamDisplayClient client = clientMap.get(mac);
        if (client != null) {
            client.setVodStreamDisplayCallback(null);
        }
    }

    public final synchronized void removeClient(String mac) {
        // The client is removed from the map before it is stopped, so frames and events arriving
        // afterwards find no client. Clearing the callbacks afterwards means the stopped client
        // holds no references to screens.
        StreamDisplayClient client = clientMap.remove(mac);
        if (client != null) {
            Log.logDebug(TAG, "设备： " + mac + " 视频播放客户端被销毁！");
            client.stop();
            // 移除 Callback
            client.setLiveStreamPtzCallback(null);
            client.setVodStreamDisplayCallback(null);
            client.setStreamDisplayCommonCallback(null);
        }
    }

}
