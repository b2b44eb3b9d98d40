/*
 * Plays one device's media stream using a producer and a consumer. Producers call enqueueData,
 * which counts bytes for the network-speed thread, sets up a renderer from the first video frame's
 * resolution and queues the frame. run() takes frames on a separate thread and sends them to
 * lazily created video and audio decoders. Each audio and video frame also goes to an MP4 encoder,
 * so recording can start at any frame. Queue length drives flow control, pausing the device's
 * playback connections above 5000 items and resuming them below 2500. Results reach the main
 * thread as numbered handler messages, and stop() ends the loop and releases the decoders.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.client;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.jni.MP4Decoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio.AudioDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio.AudioHardwareDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.audio.AudioSoftwareDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.DecoderListener;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoHardwareDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoSoftwareDecoder;
import com.jaltatia.skylight.common.manage.multiMedia.display.networkspeed.NetworkSpeedCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.networkspeed.NetworkSpeedDisplayThread;
import com.jaltatia.skylight.common.manage.multiMedia.display.screenshot.ScreenshotListener;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.GLImageRender;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.GLSurfaceRenderer;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.AbstractMp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.H264_AAC_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.JEPG_PCM_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.Mp4EncoderCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamMediaData;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamMediaData;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import device.cache.DeviceCacheCleanupTask;
import play.handlers.BitmapSaveTask;
import preview.PreviewSaveTask;
import avatar.AvatarDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Implements the decoder, screenshot, encoder and network-speed listener interfaces, so each of
 * those components calls back into this same instance.
 */
public class StreamDisplayClient implements DisplayClient, Runnable, ScreenshotListener, DecoderListener, Mp4EncoderCallback, NetworkSpeedCallback {

    /**
     * Device MAC address: the key into StreamManager's playback connection map and the device
     * cache, and stored on saved recordings.
     */
    public final String mac;

    /*** 与流服务交互的线程是否活动
     *
     */
    public boolean active = false;

    /*** 客户端是否正在录制
     *
     */
    public boolean recording;

    /*** 前端是否通知暂停视频码流接收
     *
     */
    public boolean vodPaused = false;

    /*** 是否暂停直播
     *
     */
    public boolean liveSuspended = false;

    /*** 暂停后重新恢复渲染时间戳
     */
    public long resumeDisplayTimestamp = 0;
    /*** 视频的宽
     *
     */
    public int width;

    /*** 视频的高
     *
     */
    public int height;

    /*** 渲染器是否已配置
     *
     */
    public boolean rendererConfigured;

    /*** GLSurfaceView句柄
     *
     */
    public GLSurfaceViewGPU surfaceView;

    /*** 流队列
     *
     */
    public final LinkedBlockingQueue streamQueue;

    /*** VideoDecoder
     *
     */
    public VideoDecoder videoDecoder;

    /*** AudioDecoder
     *
     */
    public AudioDecoder audioDecoder;

    /*** MP4编码器
     *
     */
    public AbstractMp4Encoder mp4Encoder = null;

    /*** 流信息显示回调
     *
     */
    public StreamDisplayCommonCallback commonCallback;
    /*** 截图
     *
     */
    public Bitmap screenshot = null;
    /**
     * Created by the first enqueueData call. Its totalBytes grows by each frame's raw length, and
     * its updates arrive in onSpeedUpdate.
     */
    public NetworkSpeedDisplayThread networkSpeedThread;
    /**
     * PTZ values from decoded live frames are posted to the handler as message 3 under the key
     * ptzInfo.
     */
    public LiveStreamPtzCallback liveStreamPtzCallback;

    public SavePtzSettingCallback savePtzSettingCallback;

    public VodStreamDisplayCallback vodStreamDisplayCallback;
    /*** 播放音频暂停锁的对象
     */
    public final Object audioLock = new Object();
    //播放回放暂停锁的对象
    public final Object vodLock = new Object();
    //播放直播暂停锁的对象
    public final Object liveLock = new Object();

    /*** 预览图
     */
    public Bitmap previewBitmap = null;
    /**
     * Set by the owner when a preview image is wanted. Together with previewGenerated, it decides
     * whether stop() flags the renderer to share a screenshot.
     */
    public boolean generatingPreview = false;
    public boolean previewGenerated = false;
    /**
     * Playback speed multiplier for VOD data. It divides the audio pacing wait in run() and is
     * passed to the audio decoder.
     */
    public float vodPlayRate = 1.0f;

    /**
     * Posts notifications on the main looper. stop() clears and nulls it, so later callbacks from
     * decoder or stream threads must check for null.
     */
    public MultiTypeHandler handler = new MultiTypeHandler(StreamDisplayClient.this, Looper.getMainLooper(), 7);
    /**
     * When true, audio frames still feed the MP4 encoder but not the audio decoder, and no audio
     * decoder is created.
     */
    public boolean muteAudio = false;

    /**
     * Only the MAC and an empty unbounded queue are set up here. Decoders, encoder, renderer and
     * speed thread are all created on demand later.
     */
    public StreamDisplayClient(String mac) {

        this.mac = mac;
        streamQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        // Null captures are dropped without starting a save task.
        if (bitmap == null)
            return;
        Log.d("StreamDisplayClient", "\u9884\u89c8\u56fe\u751f\u6210\u5b8c\u6210");
        // The bitmap is written by PreviewSaveTask on a new thread with argument 1; onSaved uses 0
        // for the same task.
        Thread t = new Thread(new PreviewSaveTask(this,bitmap,1));
        t.start();
    }

    @Override
    public void onFailed(Bitmap bitmap) {
        // The bitmap is kept in the screenshot field for whoever handles message 9. It is stored
        // even when the handler is already gone.
        screenshot = bitmap;
        if (handler != null) {
            handler.sendEmptyMessage(9);
            Log.d("StreamDisplayClient", "\u622a\u56fe\u5b8c\u6210");
        }
    }

    @Override
    public void onSaved(Bitmap bitmap) {
        Thread t = new Thread(new PreviewSaveTask(this,bitmap,0));
        t.start();
    }

    @Override
    public void run() {

        // Set before the first wait. stop() clears it and wakes both locks so the loop exits.
        active = true;

        if (handler != null) {
            // Posted once at start; onFrameDecoded later pushes message 1 five seconds out on each
            // frame.
            handler.sendEmptyMessage(1);
        }

        StreamMediaData data = null;
        while (active) {

            try {
                // Blocks while the live view is suspended, until resumeLive() or stop() notifies.
                // The active check stops an already-stopped loop from waiting.
                synchronized (liveLock) {
                    if (liveSuspended && active) {
                        liveLock.wait();
                    }
                }

                // Same pattern for the VOD pause, woken by resumeVod() or stop(). enqueueData
                // calls resumeVod() when a frame near resumeDisplayTimestamp arrives.
                synchronized (vodLock) {
                    if (vodPaused && active) {
                        vodLock.wait();
                    }
                }

                // Lower edge of the flow-control band: below 2500 queued items, each playback
                // connection for this MAC is told to resume on every pass. The gap to the 5000
                // pause limit in enqueueData keeps connections from toggling on every frame.
                if (streamQueue.size() < 2500) {
                    VodStreamConnectionInfo info = StreamManager.getInstance().vodStreamInfos.get(mac);
                    List<VodStreamConnection> conns = (info != null) ? info.getVodStreamConnections() : null;
                    if (conns != null) {
                        for (VodStreamConnection vodStreamConnection : conns) {
                            if (vodStreamConnection != null) {
                                vodStreamConnection.sendResumePlayCommand();
                            }
                        }
                    }
                }

                // Blocks until a frame is queued. stop() offers an empty StreamMediaData to
                // release this wait.
                data = (StreamMediaData) streamQueue.take();

                // End-of-playback markers post message 12, replacing any pending one, and are not
                // decoded. Without a handler, the marker falls through to the type checks below.
                if (MediaDataFormat.VOD_END_FRAME == data.streamDataType) {

                    if (handler != null) {
                        handler.removeMessages(12);
                        handler.sendEmptyMessage(12);
                        continue;
                    }
                }

                // H264 frames use the hardware decoder bound to the surface. Until a surface is
                // set, no decoder exists and the frame is not shown, but it still feeds the
                // encoder.
                if (MediaDataFormat.VIDEO_H264 == data.streamDataType) {

                    if (videoDecoder == null) {
                        if (surfaceView != null) {
                            videoDecoder = new VideoHardwareDecoder(surfaceView, this.width, this.height);
                            videoDecoder.setOnDecoderListener(this);
                            videoDecoder.decode(data);
                        }
                    } else {/*video decoder already exist*/
                        videoDecoder.decode(data);
                    }

                    // The first media frame picks the encoder type: H264 or AAC create the
                    // H264/AAC encoder, and JPEG or WAV create the JPEG/PCM one. Later frames feed
                    // whichever already exists. The encoder gets a clone, so it holds its own copy
                    // apart from the instance given to the decoder.
                    if (mp4Encoder == null) {

                        mp4Encoder = new H264_AAC_Mp4Encoder();
                        mp4Encoder.setMp4EncoderCallback(this);
                        mp4Encoder.feed(data.clone());
                    } else {
                        /*mp4 encoder already exist*/
                        mp4Encoder.feed(data.clone());
                    }

                    // The encoder is fed even when not recording. Setting recording only starts
                    // it, once, with the current size and the current time in milliseconds as a
                    // string.
                    if (recording) {

                        if (mp4Encoder != null && !mp4Encoder.running) {
                            mp4Encoder.start(width, height, String.valueOf(System.currentTimeMillis()));
                        }
                    }
                } else if (MediaDataFormat.VIDEO_JPEG == data.streamDataType) {

                    // JPEG frames use the software decoder, which draws on the surface view itself
                    // and is marked running before its first decode.
                    if (videoDecoder == null) {
                        if (surfaceView != null) {

                            videoDecoder = new VideoSoftwareDecoder();
                            ((VideoSoftwareDecoder) videoDecoder).surfaceView = surfaceView;
                            ((VideoSoftwareDecoder) videoDecoder).running = true;
                            videoDecoder.setOnDecoderListener(this);
                            videoDecoder.decode(data);
                        }
                    } else {/*video decoder already exist*/
                        videoDecoder.decode(data);
                    }

                    if (mp4Encoder == null) {

                        mp4Encoder = new JEPG_PCM_Mp4Encoder();
                        mp4Encoder.setMp4EncoderCallback(this);
                        mp4Encoder.feed(data.clone());
                    } else {
                        /*mp4 encoder already exist*/
                        mp4Encoder.feed(data.clone());
                    }


                    if (recording) {

                        if (mp4Encoder != null && !mp4Encoder.running) {
                            mp4Encoder.start(width, height, String.valueOf(System.currentTimeMillis()));
                        }
                    }


                } else if (MediaDataFormat.AUDIO_AAC == data.streamDataType) {
                    // AAC frames reach the encoder and the audio decoder as the same instance,
                    // without a clone.
                    if (mp4Encoder == null) {

                        mp4Encoder = new H264_AAC_Mp4Encoder();
                        mp4Encoder.setMp4EncoderCallback(this);
                        mp4Encoder.feed(data);
                    } else {
                        /*mp4 encoder already exist*/
                        mp4Encoder.feed(data);
                    }

                    // While muted, audio is not played and no decoder is created; setMuteAudio
                    // pauses or resumes an existing decoder.
                    if (!muteAudio) {

                        if (audioDecoder == null) {
                            audioDecoder = new AudioHardwareDecoder();
                            audioDecoder.feed(data);
                        } else {
                            audioDecoder.feed(data);
                        }
                    }

                } else if (MediaDataFormat.AUDIO_WAV == data.streamDataType) {

                    // WAV frames pair with the JPEG/PCM encoder and the software audio decoder.
                    if (mp4Encoder == null) {

                        mp4Encoder = new JEPG_PCM_Mp4Encoder();
                        mp4Encoder.setMp4EncoderCallback(this);
                        mp4Encoder.feed(data.clone());
                    } else {
                        /*mp4 encoder already exist*/
                        mp4Encoder.feed(data.clone());
                    }

                    if (!muteAudio) {

                        if (audioDecoder == null) {
                            audioDecoder = new AudioSoftwareDecoder();
                            audioDecoder.feed(data);
                        } else {
                            audioDecoder.feed(data);
                        }
                    }
                }

                // VOD data applies the current play rate to the audio decoder and paces audio
                // frames by about one sample duration, throttling the loop to playback speed. Live
                // data resets the rate to 1.0 and is never delayed here.
                if (data instanceof VodStreamMediaData) {
                    if (audioDecoder != null) {
                        audioDecoder.setPlayRate(vodPlayRate);
                    }
                    int sampleDuration = 0;
                    if (MediaDataFormat.AUDIO_AAC == data.streamDataType || MediaDataFormat.AUDIO_WAV == data.streamDataType) {
                        // Durations over 100 are replaced by 60, so a 250 sample waits 60 ms at
                        // rate 1.0, while 80 stays 80.
                        sampleDuration = ((VodStreamMediaData) data).sampleDuration > 100 ? 60 : ((VodStreamMediaData) data).sampleDuration;

                        // For example, 60 at rate 2.0 waits 30 ms, and at 0.5 it waits 120 ms. A
                        // result of 0 skips the wait.
                        int time = new Float(sampleDuration / vodPlayRate).intValue();
                        if (time > 0) {
                            // audioLock serves only as a timed sleep; nothing in this class
                            // notifies it.
                            synchronized (audioLock) {
                                audioLock.wait(time);
                            }
                        }
                    }
                } else {
                    if (audioDecoder != null) {
                        audioDecoder.setPlayRate(1.0f);
                    }
                }

            } catch (InterruptedException ie) {
                // A failing frame is logged and the loop moves to the next one. An interrupt does
                // not end the loop; only active being false does.
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the video decoder for each decoded frame. It only posts handler messages, each
     * replacing a pending message of the same number so the main thread sees the latest value.
     */
    @Override
    public void onFrameDecoded(StreamMediaData data) {

        // Message 11 carries the frame's timeLeft whenever the frame has one.
        if (data.timeLeft != null && handler != null) {
            try {
                handler.removeMessages(11);
                Message msg = handler.obtainMessage(11);
                Bundle bundle = new Bundle();
                bundle.putInt("timeLeft", data.timeLeft);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*更新视频进度*/
        if (vodPaused) {
            // While VOD is paused, any pending progress message is dropped and none is posted, so
            // the shown position freezes.
            if (handler != null) {
                handler.removeMessages(10);
            }
        } else {
            long timestamp;
            // VOD progress uses the frame's playTimestamp, and live frames report wall-clock time.
            // Both are sent as message 10 under vodPlayProgress.
            if (data instanceof  VodStreamMediaData) {
                timestamp = ((VodStreamMediaData) data).playTimestamp;
            } else {
                timestamp = System.currentTimeMillis();
            }

            if (handler != null) {
                try {
                    handler.removeMessages(10);
                    Message message = handler.obtainMessage(10);
                    Bundle bundle = new Bundle();
                    bundle.putLong("vodPlayProgress", timestamp);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Only live frames carry PTZ data, which is posted as message 3 under ptzInfo.
        if (data instanceof LiveStreamMediaData) {
            LiveStreamMediaData liveStreamMediaData = (LiveStreamMediaData) data;
            if (liveStreamMediaData.ptzData != null && handler != null) {
                try {
                    handler.removeMessages(3);
                    Message message = handler.obtainMessage(3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ptzInfo", liveStreamMediaData.ptzData);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Unless the live view is suspended, each frame posts message 2 and pushes message 1 back
        // to 5 seconds out. Apart from the posts at start and in resumeLive, message 1 therefore
        // fires only after frames stop for 5 seconds.
        if (!liveSuspended) {
            if (handler != null) {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);

                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5 * 1000);
            }
        }
    }

    /**
     * Forwards the network-speed thread's value as message 20 under NetworkSpeed.
     */
    @Override
    public void onSpeedUpdate(float speed) {
        if (handler != null) {
            try {
                Bundle data = new Bundle();
                data.putFloat("NetworkSpeed", speed);
                Message msg = handler.obtainMessage(20);
                msg.setData(data);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts message 15 when the MP4 encoder reports it has finished.
     */
    @Override
    public void onEncodingFinished() {
        if (handler != null) {
            handler.sendEmptyMessage(15);
        }
    }

    /**
     * Called when a recording has been written to path. It measures the file, stores a
     * FileMemoryInfo row, picks a preview bitmap and posts message 14 with the length in seconds.
     */
    @Override
    public void onSnapshotReady(String timeStamp, String path, Bitmap frameBitmap) {
        String outputDuration = null;
        MediaMetadataRetriever metadataRetriever = null;

        try {

            // The duration is read first from the platform metadata reader as a millisecond
            // string; a failure leaves it null.
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            outputDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or "0" duration falls back to the native MP4 decoder, whose integer result is
        // scaled by 1000 into the same form; 7 becomes "7000".
        if (outputDuration == null || "0".equals(outputDuration)) {
            MP4Decoder mp4Decoder = new MP4Decoder();
            int time = mp4Decoder.InitStream(path);
            outputDuration = String.valueOf(time * 1000);
            mp4Decoder.delDecoder();
        }

        // The fallback always yields a non-empty string, so only an empty string from the metadata
        // reader reaches this branch. The file is then handed to DeviceCacheCleanupTask, and no
        // record is stored.
        if (StringUtils.isEmpty(outputDuration)) {
            Thread t = new Thread(new DeviceCacheCleanupTask(path, 1));
            t.start();
        } else {
            FileMemoryInfo fileMemoryInfo = new FileMemoryInfo();
            fileMemoryInfo.setUtcTimestamp(timeStamp);
            fileMemoryInfo.setFileAbsolutePath(path);
            fileMemoryInfo.setDeviceMac(mac);
            fileMemoryInfo.setAssociatedAccount(AppContext.getCurrentLoginAccount());

            // The device comes from the user's device cache; its alias and state fill in the
            // record.
            DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
            fileMemoryInfo.setDeviceAlias(deviceContext.getDeviceAlias());
            int time = 0;
            try {
                // A non-numeric duration leaves the length at 0.
                time = Integer.valueOf(outputDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored in whole seconds: "12345" becomes 12.
            fileMemoryInfo.setVideoLength(time / 1000);
            // Without a frame bitmap, the video path itself is stored as the snapshot path.
            // Otherwise a jpg named after timeStamp is written on a new thread in the folder
            // FileUtils gives for that stamp.
            if (frameBitmap == null) {
                fileMemoryInfo.setSnapshotImagePath(path);
            } else {
                String snapshotPath = FileUtils.getMemorySubDir(timeStamp) + File.separator + timeStamp + ".jpg";
                fileMemoryInfo.setSnapshotImagePath(snapshotPath);

                Thread t = new Thread(new BitmapSaveTask(snapshotPath, frameBitmap, 1));
                t.start();
            }


            DeviceState deviceState = deviceContext.getDeviceState();
            if (deviceState != null) {
                DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
                if (deviceFeatureInfo != null) {
                    DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
                    if (deviceAvatarFeatureInfo != null) {
                        // When the avatar name is flagged as a default name, it also serves as the
                        // location URL. In either case it becomes the location name.
                        if (BooleanUtils.isTrue(deviceAvatarFeatureInfo.isDefaultAvatarName())) {
                            fileMemoryInfo.setLocationUrl(deviceAvatarFeatureInfo.getAvatarName());
                        }
                        fileMemoryInfo.setLocationName(deviceAvatarFeatureInfo.getAvatarName());
                    }
                }

                // With no location URL yet, the avatar URL comes from device state for cloud-bound
                // devices, or from the local device table otherwise. Its last path segment is then
                // downloaded on a new thread.
                if (StringUtils.isEmpty(fileMemoryInfo.getLocationUrl())) {
                    String deviceAvatarUrl = "";
                    if (deviceContext.isBoundToCloud()) {
                        deviceAvatarUrl = deviceState.getDeviceAvatarRemoteUrl();
                    } else {
                        deviceAvatarUrl = AppContext.getDaoSession().getDeviceInfoDao()
                                .load(deviceContext.getMacAddress()).getDeviceAvatarUrl();
                    }
                    if (!StringUtils.isEmpty(deviceAvatarUrl)) {
                        String filename = deviceAvatarUrl.substring(deviceAvatarUrl.lastIndexOf("/") + 1);
                        // The MAC is joined to the file name with no separator: MAC AA and URL
                        // ending /b.png give AAb.png in the location folder.
                        String avatarPath = FileUtils.getLocationDir() + File.separator + mac + filename;
                        fileMemoryInfo.setLocationUrl(avatarPath);
                        Thread avatarDownloadTask = new Thread(new AvatarDownloadTask(avatarPath, deviceAvatarUrl));
                        avatarDownloadTask.start();
                    }
                }
            }

            AppContext.getDaoSession().getFileMemoryInfoDao().insertOrReplace(fileMemoryInfo);
        }

        // The preview is the passed frame, or else a frame taken by the metadata reader. This must
        // happen before the reader is released below.
        if (frameBitmap == null) {
            if (metadataRetriever != null) {
                previewBitmap = metadataRetriever.getFrameAtTime();
            }
        } else {
            previewBitmap = frameBitmap;
        }

        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
            }
        }

        Bundle data = new Bundle();
        // Reported in whole seconds from the millisecond string.
        data.putInt("RecordDuration", Integer.valueOf(outputDuration) / 1000);

        Message msg = new Message();
        msg.what = 14;
        msg.setData(data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 停止显示，释放各种资源
     */
    public void stop() {

        // active is cleared before the locks are notified, so a woken loop sees it and exits
        // instead of waiting again.
        active = false;
        synchronized (liveLock) {
            liveLock.notifyAll();
        }
        synchronized (vodLock) {
            vodLock.notifyAll();
        }

        // If a preview was requested and not yet made, the GL renderer is flagged to share a
        // screenshot while the surface view is still attached.
        if (generatingPreview) {

            if (surfaceView != null && !previewGenerated) {

                if (surfaceView.renderer != null) {
                    surfaceView.getGlRenderer().shareScreenshotPending = true;
                }
                Log.d("StreamDisplayClient", "\u5f00\u59cb\u751f\u6210\u9884\u89c8\u56fe");
            }
        }

        //清除消息句柄
        handler.removeCallbacksAndMessages(null);
        // From here on, any callback that arrives finds no handler and posts nothing.
        handler = null;

        // The empty item wakes run() if it is blocked in take(), so the loop can see that active
        // is false.
        streamQueue.offer(new StreamMediaData());
        if (videoDecoder != null) {
            videoDecoder.release();
        }

        if (audioDecoder != null)
            audioDecoder.stop();

        if (networkSpeedThread != null) {
            // The callback is detached before the running flag is cleared, so no further speed
            // update reaches this client.
            networkSpeedThread.callback = null;
            networkSpeedThread.running.set(false);
        }

        if (mp4Encoder != null) {
            // The encoder is reset but stays assigned to the field.
            mp4Encoder.reset();
        }

        surfaceView = null;

        if (commonCallback != null) {
            // The owner is told the display is idle as the last step.
            commonCallback.onDisplayIdle();
        }
    }

    /*** 禁止音频自动播放
     *
     */
    public void setMuteAudio(boolean muteAudio) {
        // Only an existing audio decoder is paused or resumed. If none exists, unmuting lets run()
        // create one at the next audio frame.
        this.muteAudio = muteAudio;

        if (muteAudio) {
            if (audioDecoder != null) {
                audioDecoder.pause();
            }
        } else {
            if (audioDecoder != null) {
                audioDecoder.resume();
            }
        }
    }

    /**
     * Takes effect at the next VOD frame run() handles, for both the decoder rate and the pacing
     * wait.
     */
    public void setVodPlayRate(float rate) {
        vodPlayRate = rate;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 设置通用流回调
     *
     * @param commonCallback 通用流回调
     */
    public void setStreamDisplayCommonCallback(StreamDisplayCommonCallback commonCallback) {
        this.commonCallback = commonCallback;
    }

    public StreamDisplayCommonCallback getStreamDisplayCommonCallback() {
        return this.commonCallback;
    }

    /**
     * 设置GLSurfaceView
     *
     * @param surfaceView GLSurfaceView
     */
    public void setSurfaceView(GLSurfaceViewGPU surfaceView) {
        // Registers this client as the screenshot listener so captures arrive in onCaptured,
        // onSaved and onFailed. A decoder already created keeps the view it was built with.
        this.surfaceView = surfaceView;

        if (surfaceView != null) {
            surfaceView.setScreenshotListener(this);
        }

    }

    /*** 恢复播放，从真正地接收视频码流
     *
     */
    public void resumeVod() {
        // The flag is cleared before notifying, so the woken loop does not wait again.
        vodPaused = false;
        synchronized (vodLock) {
            vodLock.notifyAll();
        }
    }

    /*** 恢复直播，从真正地接收视频码流
     *
     */
    public void resumeLive() {
        // Also posts message 1 at once, the same message onFrameDecoded defers, and then wakes the
        // live wait.
        liveSuspended = false;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        synchronized (liveLock) {
            liveLock.notifyAll();
        }
    }

    /**
     * 添加流数据
     *
     * @param data 流数据
     */
    public void enqueueData(StreamMediaData data) {

        // Created on the first data. It counts the raw bytes of every frame, including frames
        // dropped below.
        if (networkSpeedThread == null) {
            networkSpeedThread = new NetworkSpeedDisplayThread();
            networkSpeedThread.setNetworkSpeedCallback(this);
        }

        if (data.rawData != null) {
            networkSpeedThread.totalBytes += data.rawData.length;
        }

        // While VOD is paused, a frame whose playTimestamp in seconds is within 4 of
        // resumeDisplayTimestamp resumes playback. The queue is flushed and this frame is
        // discarded too. For example, resume stamp 100 and playTimestamp 103500 give 103, a gap of
        // 3, so playback resumes.
        if (vodPaused && data instanceof VodStreamMediaData) {
            if (Math.abs(resumeDisplayTimestamp - ((VodStreamMediaData) data).playTimestamp / 1000) <= 4) {
                streamQueue.clear();
                resumeVod();
                return;
            }
        }

        /*设置渲染器*/
        if (!rendererConfigured) {
            // Until a renderer is configured, frames are dropped when there is no surface view.
            // After that, frames are queued even without one.
            if (surfaceView == null) {
                return;
            }
            try {
                // The first H264 or JPEG frame picks the renderer and sets the size from its
                // resolution text, so "1280*720" gives width 1280 and height 720, then posts
                // message 7. Audio frames seen before that are queued without configuring
                // anything.
                if (MediaDataFormat.VIDEO_H264 == data.streamDataType) {

                    GLSurfaceRenderer renderer = new GLSurfaceRenderer();
                    surfaceView.setGlRenderer(renderer);
                    String[] resArr = data.resolution.split("\\*");
                    width = Integer.parseInt(resArr[0]);
                    height = Integer.parseInt(resArr[1]);
                    if (handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                    rendererConfigured = true;
                    Log.d("StreamDisplayClient", "StreamDisplayClient\u6e32\u67d3\u5668\u914d\u7f6e\u6210\u529f\uff0c H264");
                } else if (MediaDataFormat.VIDEO_JPEG == data.streamDataType) {

                    GLImageRender renderer = new GLImageRender();
                    surfaceView.setGlRenderer(renderer);
                    String[] resArr = data.resolution.split("\\*");
                    width = Integer.parseInt(resArr[0]);
                    height = Integer.parseInt(resArr[1]);
                    if (handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                    rendererConfigured = true;
                    Log.d("StreamDisplayClient", "StreamDisplayClient\u6e32\u67d3\u5668\u914d\u7f6e\u6210\u529f\uff0c JPEG");
                }
            } catch (Exception e) {
                // A malformed resolution leaves the renderer unconfigured, so the next video frame
                // tries again; the current frame is still queued.
                Log.d("StreamDisplayClient", "StreamDisplayClient\u914d\u7f6e\u5f02\u5e38\uff0c" + e.toString());
                rendererConfigured = false;
            }
        }

        // Upper edge of the flow-control band: past 5000 items, each playback connection for this
        // MAC is told to pause. This repeats for every frame that arrives over the limit, and
        // run() resumes the connections below 2500.
        streamQueue.offer(data);
        if (streamQueue.size() > 5000) {
            VodStreamConnectionInfo info = StreamManager.getInstance().vodStreamInfos.get(mac);
            List<VodStreamConnection> conns = (info != null) ? info.getVodStreamConnections() : null;
            if (conns != null) {
                for (VodStreamConnection vodStreamConnection : conns) {
                    if (vodStreamConnection != null) {
                        vodStreamConnection.sendPauseCommand();
                    }
                }
            }
        }

    }

    public void setLiveStreamPtzCallback(LiveStreamPtzCallback liveStreamPtzCallback) {
        this.liveStreamPtzCallback = liveStreamPtzCallback;
    }

    public void setSavePtzSettingCallback(SavePtzSettingCallback savePtzSettingCallback) {
        this.savePtzSettingCallback = savePtzSettingCallback;
    }

    public void setVodStreamDisplayCallback(VodStreamDisplayCallback vodStreamDisplayCallback) {
        this.vodStreamDisplayCallback = vodStreamDisplayCallback;
    }

    /**
     * Clearing active stops the loop after its current step. Unlike stop(), it wakes neither lock
     * nor a blocked take().
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Expected in seconds, since enqueueData compares it with playTimestamp divided by 1000.
     */
    public void setResumeDisplayTimestamp(long timeStamp) {
        this.resumeDisplayTimestamp = timeStamp;
    }
}
