package androidx.constraintlayout.motion.widget;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.constraintlayout.core.state.b_2;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.DecoderUtils;
import com.jaltatia.skylight.common.manage.multiMedia.display.decode.video.VideoProperty;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.H264_AAC_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.MP4Muxer;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.Mp4EncoderCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import playerview.PlayerSurfaceListener;

import surface.PendingPost;

import messaging.BlockingCall;
import messaging.IntentProcessor;

import videolistener.VideoEventListener;

import animation.HeadExitAnimationListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import components.LazyValueSet;
import components.PoolableManager;

import discovery.PriorityThreadFactory;
import discovery.SettableResult;

import inject.ValueProvider;

import eventbus.EditPasswordCallback;

import playback.ExoPlayerInstance;
import playback.PlaybackInternal;
import playback.PlaybackMessage;
import playback.PlaybackPlayer;
import playback.VideoOutput;

import selection.SelectionEntry;
import selection.SelectionModel;

import tasks.ResultHolder;

import update.PendingUpdate;

import requests.RequestHelper;

import videodispatch.MemoryDeleteCallback;

import audiodispatch.AudioEventDispatcher;

import audiolistener.AudioEventListener;

/**
 * Runs one of several deferred actions chosen by kind. target and argument are cast to the types
 * that kind expects, so a mismatched pair fails with ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewTransition.a((ViewTransition) this.target, (View[]) this.argument);
                return;
            case 1:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) this.target, (Typeface) this.argument);
                return;
            case 2:
                DispatchQueue.a((DispatchQueue) this.target, (Runnable) this.argument);
                return;
            case 3:
                FragmentStrictMode.a((FragmentStrictMode.Policy) this.target, (Violation) this.argument);
                return;
            case 4:
                FragmentStrictMode.b((String) this.target, (Violation) this.argument);
                return;
            case 5:
                // The new texture and surface are stored and handed to the player before the old
                // ones are released, so the player is never left on a released surface.
                SphericalSurfaceView sphericalSurfaceView = (SphericalSurfaceView) this.target;
                SurfaceTexture oldTexture = sphericalSurfaceView.j;
                Surface oldSurface = sphericalSurfaceView.k;
                sphericalSurfaceView.j = (SurfaceTexture) this.argument;
                Surface surface = new Surface(sphericalSurfaceView.j);
                sphericalSurfaceView.k = surface;
                PendingPost pendingPost = sphericalSurfaceView.i;
                if (pendingPost != null) {
                    PlaybackPlayer player = ((PlayerSurfaceListener) pendingPost).owner.player;
                    if (player != null) {
                        VideoOutput videoOutput = player.getVideoOutput();
                        if (videoOutput != null) {
                            ((ExoPlayerInstance) videoOutput).setVideoSurface(surface);
                        }
                    }
                }
                // Either old object may be null on the first texture; each is released only if
                // present.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 6:
                PendingUpdate pendingUpdate = (PendingUpdate) this.target;
                // A cancelled update does nothing.
                if (!pendingUpdate.cancelled) {
                    ((b_2) this.argument).getClass();
                    SelectionModel selectionModel = (SelectionModel) pendingUpdate.target;
                    ArrayList items = selectionModel.history.items;
                    // This selects the newest history entry, or null when the history is empty.
                    selectionModel.select((SelectionEntry) (items.isEmpty() ? null : RequestHelper.getFromEnd(items, 1)));
                    Iterator it = selectionModel.listeners.iterator();
                    if (it.hasNext()) {
                        RequestHelper.consume(it.next());
                        throw null;
                    }
                    return;
                }
                return;
            case 7:
                IntentProcessor intentProcessor = (IntentProcessor) this.target;
                Intent intent = (Intent) this.argument;
                intentProcessor.getClass();
                IntentProcessor.process(intent);
                return;
            case 8:
                ResultHolder resultHolder = (ResultHolder) this.argument;
                HeadExitAnimationListener exitListener = FirebaseMessaging.k;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                firebaseMessaging.getClass();
                try {
                    // A failure is stored in the task instead of being thrown on the running
                    // thread. The same applies to kinds 9 and 15.
                    resultHolder.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    resultHolder.task.setException(e);
                    return;
                }
            case 9:
                ResultHolder callResultHolder = (ResultHolder) this.argument;
                BlockingCall blockingCall = (BlockingCall) this.target;
                blockingCall.getClass();
                try {
                    callResultHolder.setResult(blockingCall.execute());
                    return;
                } catch (Exception e2) {
                    callResultHolder.task.setException(e2);
                    return;
                }
            case 10:
                ((VideoEventListener) ((MemoryDeleteCallback) this.target).listener).onRenderedFirstFrame((Surface) this.argument);
                return;
            case 11:
                ((VideoEventListener) ((MemoryDeleteCallback) this.target).listener).onVideoInputFormatChanged((Format) this.argument);
                return;
            case 12:
                PoolableManager poolableManager = (PoolableManager) this.target;
                ValueProvider valueProvider = (ValueProvider) this.argument;
                // The delegate may be set only once; any later call throws before the lock is
                // taken.
                if (poolableManager.delegate != PoolableManager.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                b_2 pendingHandler;
                // pendingHandler is read and cleared under the same lock that sets the delegate,
                // so the handler is taken exactly once.
                synchronized (poolableManager) {
                    pendingHandler = poolableManager.pendingHandler;
                    poolableManager.pendingHandler = null;
                    poolableManager.delegate = valueProvider;
                }
                pendingHandler.getClass();
                return;
            case 13:
                LazyValueSet lazyValueSet = (LazyValueSet) this.target;
                ValueProvider lazyProvider = (ValueProvider) this.argument;
                synchronized (lazyValueSet) {
                    // While values is still null, providers are queued for later. Once it exists,
                    // each provider is resolved at once under the same lock.
                    if (lazyValueSet.values == null) {
                        lazyValueSet.pendingProviders.add(lazyProvider);
                    } else {
                        lazyValueSet.values.add(lazyProvider.get());
                    }
                }
                return;
            case 14:
                PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
                Runnable runnable = (Runnable) this.argument;
                // Priority and StrictMode policy are applied to the thread running this runnable
                // before the task runs. A null policy leaves the current one in place.
                android.os.Process.setThreadPriority(threadFactory.threadPriority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 15:
                Callable callable = (Callable) this.target;
                EditPasswordCallback editPasswordCallback = (EditPasswordCallback) this.argument;
                try {
                    ((SettableResult) editPasswordCallback.future).set(callable.call());
                    return;
                } catch (Exception e3) {
                    ((SettableResult) editPasswordCallback.future).setException(e3);
                    return;
                }
            case 16:
                int serviceState = JobInfoSchedulerService.c;
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;
            case 17:
                PlaybackMessage playbackMessage = (PlaybackMessage) this.argument;
                PlaybackInternal playbackInternal = (PlaybackInternal) this.target;
                playbackInternal.getClass();
                try {
                    if (false) {
                        throw (ExoPlaybackException) null;
                    }
                    // Takes the message lock once before delivering it.
                    synchronized (playbackMessage) {
                    }
                    try {
                        playbackMessage.target.handleMessage(playbackMessage.type, playbackMessage.payload);
                        return;
                    } finally {
                        // The message is marked processed in finally, so it is marked even when
                        // handleMessage throws.
                        playbackMessage.markAsProcessed(true);
                    }
                } catch (ExoPlaybackException e4) {
                    // A delivery error is logged and then rethrown unchecked on this thread.
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e4);
                    throw new RuntimeException(e4);
                }
            case 18:
                H264_AAC_Mp4Encoder encoder = (H264_AAC_Mp4Encoder) this.target;
                String fileName = (String) this.argument;
                // released stays true for the whole recording loop and is cleared only after the
                // callbacks have run.
                encoder.released = true;
                encoder.resetFields();
                String memoryDir = FileUtils.getMemoryDir();
                String separator = File.separator;
                // Example: a fileName of "clip" gives <memoryDir>/clip.mp4.
                String outputPath = memoryDir + separator + fileName + ".mp4";
                MP4Muxer mp4Muxer = new MP4Muxer();
                mp4Muxer.tag = "MP4Muxer";
                mp4Muxer.videoTrackIndex = -1;
                mp4Muxer.audioTrackIndex = -1;
                try {
                    // Format 0 is MediaMuxer's MPEG-4 output. On IOException mediaMuxer stays
                    // null.
                    mp4Muxer.mediaMuxer = new MediaMuxer(outputPath, 0);
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
                encoder.muxer = mp4Muxer;
                // Nothing is muxed until the first SPS NAL unit has arrived.
                boolean foundSps = false;
                // take() blocks until data arrives. An interrupt leaves the item null, and the
                // loop checks running again.
                while (encoder.running) {
                    StreamMediaData streamMediaData = null;
                    try {
                        streamMediaData = (StreamMediaData) encoder.dataQueue.take();
                    } catch (InterruptedException e6) {
                        e6.printStackTrace();
                    }
                    if (streamMediaData != null) {
                        byte[] rawData = streamMediaData.rawData;
                        if (rawData != null && rawData.length != 0) {
                            MediaDataFormat dataFormat = streamMediaData.streamDataType;
                            // Data of either kind is dropped until a video unit begins with a
                            // 4-byte Annex B start code (0 0 0 1) and its NAL type (low 5 bits) is
                            // 7, an SPS; from then on every unit is handled.
                            if (!foundSps && MediaDataFormat.VIDEO_H264 == dataFormat && rawData.length >= 5 && rawData[0] == 0 && rawData[1] == 0 && rawData[2] == 0 && rawData[3] == 1 && (rawData[4] & 31) == 7) {
                                foundSps = true;
                            }
                            if (foundSps) {
                                if (MediaDataFormat.VIDEO_H264 == dataFormat) {
                                    int length = rawData.length;
                                    if (encoder.videoFormat == null && length >= 4 && rawData[0] == 0 && rawData[1] == 0 && rawData[2] == 0 && rawData[3] == 1 && (rawData[4] & 31) == 7) {
                                        // Look for the PPS start code that follows the SPS.
                                        int spsLength = 5;
                                        int ppsOffset;
                                        while (true) {
                                            // The search stops 4 bytes short of the end so that
                                            // the 5-byte check below stays inside the array. If no
                                            // PPS is found, videoFormat stays null and the next
                                            // SPS unit is tried again.
                                            if (spsLength >= rawData.length - 4) {
                                                spsLength = 0;
                                                ppsOffset = -1;
                                                break;
                                            } else if (rawData[spsLength] == 0 && rawData[spsLength + 1] == 0 && rawData[spsLength + 2] == 0 && rawData[spsLength + 3] == 1 && (rawData[spsLength + 4] & 31) == 8) {
                                                ppsOffset = spsLength;
                                                break;
                                            } else {
                                                spsLength++;
                                            }
                                        }
                                        MediaFormat mediaFormat = null;
                                        if (ppsOffset != -1) {
                                            byte[] sps = new byte[spsLength];
                                            System.arraycopy(rawData, 0, sps, 0, spsLength);
                                            byte[] pps = new byte[8];
                                            System.arraycopy(rawData, ppsOffset, pps, 0, 8);
                                            VideoProperty videoProperty = new VideoProperty();
                                            new DecoderUtils().parseSps(sps, videoProperty);
                                            int width = videoProperty.getWidth();
                                            int height = videoProperty.getHeight();
                                            mediaFormat = new MediaFormat();
                                            mediaFormat.setString("mime", "video/avc");
                                            mediaFormat.setInteger("width", width);
                                            mediaFormat.setInteger("height", height);
                                            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                                            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                                        }
                                        encoder.videoFormat = mediaFormat;
                                    }
                                    if (encoder.started) {
                                        // Timestamps are System.nanoTime() / 1000, which is
                                        // microseconds from a monotonic clock.
                                        encoder.writeSample(rawData, true, System.nanoTime() / 1000);
                                    } else if (encoder.videoFormat == null || encoder.audioFormat == null) {
                                        StreamMediaData clone = streamMediaData.clone();
                                        clone.ptsUs = System.nanoTime() / 1000;
                                        encoder.nalUnits.add(clone);
                                    } else {
                                        // Both tracks must be added before the muxer starts. The
                                        // index checks make a second start attempt throw rather
                                        // than add duplicate tracks.
                                        MP4Muxer videoMuxer = encoder.muxer;
                                        MediaFormat trackVideoFormat = encoder.videoFormat;
                                        if (videoMuxer.videoTrackIndex != -1) {
                                            throw new RuntimeException("already add video tracks");
                                        }
                                        videoMuxer.videoTrackIndex = videoMuxer.mediaMuxer.addTrack(trackVideoFormat);
                                        MP4Muxer audioMuxer = encoder.muxer;
                                        MediaFormat trackAudioFormat = encoder.audioFormat;
                                        if (audioMuxer.audioTrackIndex != -1) {
                                            throw new RuntimeException("already add audio tracks");
                                        }
                                        audioMuxer.audioTrackIndex = audioMuxer.mediaMuxer.addTrack(trackAudioFormat);
                                        encoder.muxer.mediaMuxer.start();
                                        encoder.started = true;
                                        // Queued units are written in arrival order right after
                                        // start, and the queue is then cleared so none is written
                                        // twice.
                                        for (StreamMediaData pendingData : (ArrayList<StreamMediaData>) encoder.nalUnits) {
                                            encoder.writeSample(pendingData.rawData, MediaDataFormat.VIDEO_H264 == pendingData.streamDataType, pendingData.ptsUs);
                                        }
                                        encoder.nalUnits.clear();
                                    }
                                } else if (MediaDataFormat.AUDIO_AAC == dataFormat) {
                                    int audioLength = rawData.length;
                                    // Builds the AAC codec config from the ADTS header.
                                    if (encoder.audioFormat == null && audioLength >= 4 && (rawData[0] & 255) == 255 && (rawData[1] & 255) == 241) {
                                        int samplingIndex = ((rawData[2] & 255) >>> 2) & 15;
                                        int channelCount = ((rawData[2] & 1) << 2) | ((rawData[3] & 255) >>> 6);
                                        // Example: profile bits 01, sampling index 4 and 2
                                        // channels give object type 2, so byte 0 is (2 << 3) | (4
                                        // >>> 1) = 0x12 and byte 1 is ((4 << 7) | (2 << 3)) & 0xFF
                                        // = 0x10.
                                        int configByte0 = (((((rawData[2] & 255) >>> 6) + 1) << 3) | (samplingIndex >>> 1)) & 255;
                                        int configByte1 = ((samplingIndex << 7) | (channelCount << 3)) & 255;
                                        ByteBuffer wrap = ByteBuffer.wrap(new byte[]{(byte) configByte0, (byte) configByte1});
                                        int sampleRate = H264_AAC_Mp4Encoder.SAMPLE_RATES[samplingIndex];
                                        MediaFormat audioMediaFormat = new MediaFormat();
                                        audioMediaFormat.setString("mime", "audio/mp4a-latm");
                                        audioMediaFormat.setByteBuffer("csd-0", wrap);
                                        audioMediaFormat.setInteger("sample-rate", sampleRate);
                                        audioMediaFormat.setInteger("channel-count", channelCount);
                                        encoder.audioFormat = audioMediaFormat;
                                    }
                                    if (encoder.started) {
                                        encoder.writeSample(rawData, false, System.nanoTime() / 1000);
                                    } else if (encoder.videoFormat == null || encoder.audioFormat == null) {
                                        StreamMediaData audioClone = streamMediaData.clone();
                                        audioClone.ptsUs = System.nanoTime() / 1000;
                                        encoder.nalUnits.add(audioClone);
                                    } else {
                                        // This is the same start sequence as for video, so
                                        // whichever kind completes the pair of formats starts the
                                        // muxer.
                                        MP4Muxer videoMuxer = encoder.muxer;
                                        MediaFormat trackVideoFormat = encoder.videoFormat;
                                        if (videoMuxer.videoTrackIndex != -1) {
                                            throw new RuntimeException("already add video tracks");
                                        }
                                        videoMuxer.videoTrackIndex = videoMuxer.mediaMuxer.addTrack(trackVideoFormat);
                                        MP4Muxer audioMuxer = encoder.muxer;
                                        MediaFormat trackAudioFormat = encoder.audioFormat;
                                        if (audioMuxer.audioTrackIndex != -1) {
                                            throw new RuntimeException("already add audio tracks");
                                        }
                                        audioMuxer.audioTrackIndex = audioMuxer.mediaMuxer.addTrack(trackAudioFormat);
                                        encoder.muxer.mediaMuxer.start();
                                        encoder.started = true;
                                        for (StreamMediaData pendingData : (ArrayList<StreamMediaData>) encoder.nalUnits) {
                                            encoder.writeSample(pendingData.rawData, MediaDataFormat.VIDEO_H264 == pendingData.streamDataType, pendingData.ptsUs);
                                        }
                                        encoder.nalUnits.clear();
                                    }
                                }
                            }
                        }
                    }
                }
                // The file is kept only if baseTimestamp / 1000 reaches 2000. For example,
                // 1,500,000 gives 1500, so the file is deleted and onEncodingFinished is called
                // instead of onSnapshotReady.
                long durationMs = encoder.baseTimestamp / 1000;
                MP4Muxer finishedMuxer = encoder.muxer;
                synchronized (finishedMuxer) {
                    // The muxer is stopped only if at least one track index was set. Stop and
                    // release share one try, so an IllegalStateException from stop also skips
                    // release.
                    if (finishedMuxer.mediaMuxer != null && (finishedMuxer.videoTrackIndex != -1 || finishedMuxer.audioTrackIndex != -1)) {
                        Log.i(finishedMuxer.tag, "muxer is started. now it will be stoped.");
                        try {
                            finishedMuxer.mediaMuxer.stop();
                            finishedMuxer.mediaMuxer.release();
                        } catch (IllegalStateException e7) {
                            e7.printStackTrace();
                        }
                    }
                }
                encoder.resetFields();
                if (durationMs < 2000) {
                    FileUtils.deleteFile(outputPath);
                    Mp4EncoderCallback mp4EncoderCallback = encoder.callback;
                    if (mp4EncoderCallback != null) {
                        mp4EncoderCallback.onEncodingFinished();
                    }
                } else {
                    Mp4EncoderCallback finishedCallback = encoder.callback;
                    if (finishedCallback != null) {
                        finishedCallback.onSnapshotReady(fileName, outputPath, null);
                    }
                }
                encoder.released = false;
                return;
            // Every kind other than 0 to 18 ends up here.
            default:
                ((AudioEventListener) ((AudioEventDispatcher) this.target).listener).onAudioInputFormatChanged((Format) this.argument);
                return;
        }
    }
}
