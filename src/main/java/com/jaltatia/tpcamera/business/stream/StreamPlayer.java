/*
 * Each play runs on a thread of its own. It finds the camera on the local network if needed, loads
 * the camera's modules, asks the subclass for stream paths, starts a side thread for each path
 * after the first, and reads the first path itself. A generation counter ties threads to one play:
 * play and stop each raise it, and a reader quits at its next line, and no longer reports, once
 * the counter has moved past the value its play started with. Frames are decoded to RGB_565
 * bitmaps kept as the latest one, and sound goes to an AudioTrack. While recording is on, both are
 * also passed to RecordFileManager.
 */
package com.jaltatia.tpcamera.business.stream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Base64;

import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.NetWorkSpeedInfo;
import com.jaltatia.tpcamera.model.VideoBitmap;
import com.jaltatia.tpcamera.model.function.LiveStreamBeen;
import com.jaltatia.widget.GLSurfaceView.GLSurfaceViewGPU;
import com.jaltatia.widget.GLSurfaceView.VideoSurfaceView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Plays a camera's live stream on the local network: the stream named by the camera's liveStream
 * module, read over http as parts of JPEG frames and 16-bit PCM sound. Each frame becomes the
 * latest bitmap and is announced to the screen's handler: 1 for the first of each play, 2 for the next ones;
 * 3 when the stream can't be had or ends while playing.
 * Play modes: 0 stopped, 1 playing, 5 stopped at the time limit. Status 5 is idle.
 */
public abstract class StreamPlayer {
    /**
     * Sent for a stream's first JPEG frame when no bitmap was held at the moment that stream
     * opened.
     */
    public static final int MSG_STREAM_START = 1;
    public static final int MSG_FRAME = 2;
    /**
     * Sent when the main stream ends or fails while its play is still current and in mode 1.
     */
    public static final int MSG_STREAM_LOST = 3;

    protected final Activity activity;
    protected final Handler handler;
    /**
     * Only the video speed info is kept, and every stream's bytes are added to it.
     */
    protected final NetWorkSpeedInfo speedInfo;
    protected final int playType;
    /**
     * Random id, made once per player.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Open connections of the current play, guarded by the list's own lock; stop disconnects them
     * all.
     */
    private final List<HttpURLConnection> connections = new ArrayList<>();
    /**
     * Only mode 1 lets a play report loss; any other value set through setPlayMode also stops the
     * play.
     */
    private volatile int playMode;
    /**
     * Starts at 1, so isIdle is true only after setStatus(5).
     */
    private volatile int status = 1;
    private volatile int audioMode;
    private volatile boolean failed;
    private volatile boolean recording;
    private volatile String state = "idle";
    private volatile VideoBitmap latestBitmap;
    /**
     * Raised by play and stop; each reader compares it with the value its play started with and
     * quits once they differ.
     */
    private volatile int generation;
    /**
     * Guarded by this object's lock and shared by onSound and stop; made on the first sound that
     * arrives while sound is on.
     */
    private AudioTrack audioTrack;

    protected StreamPlayer(Activity activity, Handler handler, NetWorkSpeedInfo videoSpeedInfo, NetWorkSpeedInfo relaySpeedInfo,
                           NetWorkSpeedInfo p2pSpeedInfo, int playType) {
        this.activity = activity;
        this.handler = handler;
        this.speedInfo = videoSpeedInfo;
        this.playType = playType;
    }

    /** The paths of the streams to read, relative to the camera's stream port. */
    protected abstract List<String> streamPaths(LiveStreamBeen live);

    public void setPlayMode(int mode) {
        playMode = mode;
        // Any mode but 1 tears the play down at once; mode 1 only marks the play and does not
        // start one.
        if (mode != 1) {
            stop();
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIdle() {
        return status == 5;
    }

    public boolean isFailed() {
        return failed;
    }

    /** "Loc done" once the stream on the local network runs. */
    public String getState() {
        return state;
    }

    public String getSessionId() {
        return sessionId;
    }

    public VideoBitmap getLatestBitmap() {
        return latestBitmap;
    }

    /** 1 plays the camera's sound, 0 mutes it. */
    public void setAudioMode(int mode) {
        audioMode = mode;
    }

    /**
     * The frames are JPEG pictures, which the video surface's decoder does not take: a bound
     * surface is told so (state 0), and the frames go to the screen as bitmaps.
     */
    public void bindSurface(VideoSurfaceView surface, final GLSurfaceViewGPU.StateListener listener) {
        // The state is posted to the handler's thread, so the listener hears it after this method
        // returns.
        if (surface != null && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onState(0);
                }
            });
        }
    }

    /** Starts, and on the next call stops, handing the frames to the recording. */
    public void notifyRecord(String model) {
        // Turning off closes the file; turning on opens none. Frames and sound reach the MP4 only
        // once startRecord has opened one, since RecordFileManager drops writes before that.
        if (recording) {
            recording = false;
            RecordFileManager.getInstance().stopRecord();
        } else {
            recording = true;
        }
    }

    public void play(final CameraBeen camera, int resolution) {
        // Raises the generation and disconnects the previous play's streams before the new one
        // begins.
        stop();
        failed = false;
        latestBitmap = null;
        playMode = 1;
        state = "connecting";
        // Captured for this play's threads; any later play or stop makes it stale and silences
        // this play's reports.
        final int current = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A camera that the list's search has not found yet is looked for first.
                    if (!DeviceSearcher.isReachable(camera) && !DeviceSearcher.locate(activity.getApplicationContext(), camera)) {
                        throw new IOException("the camera is not on the local network");
                    }
                    // Modules are loaded on this thread when missing; a failure there ends the
                    // play as failed.
                    if (!ResolutionController.hasModules(camera)) {
                        ResolutionController.loadModules(camera);
                    }
                    LiveStreamBeen live = ResolutionController.modules(camera).getLiveStreamBeen();
                    List<String> paths = live == null ? null : streamPaths(live);
                    if (paths == null || paths.isEmpty()) {
                        throw new IOException("the camera names no live stream");
                    }
                    // liveStream's own port is used when positive, otherwise the camera's stream
                    // port; with neither, the URL carries no port and http's default port applies.
                    String port = live.getPort() > 0 ? String.valueOf(live.getPort()) : camera.getStreamPort();
                    String base = "http://" + camera.getIP() + (port == null ? "" : ":" + port) + "/";
                    // Paths after the first, such as StandardStreamPlayer's sound path, are read
                    // on side threads whose IOExceptions are dropped; only the first path's end
                    // reports a loss.
                    for (int i = 1; i < paths.size(); i++) {
                        final String url = base + paths.get(i);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    read(url, camera, current);
                                } catch (IOException e) {
                                    // the main stream reports the loss
                                }
                            }
                        }, "stream-audio").start();
                    }
                    // Returns when the stream ends or the play moves on, or throws on an error.
                    read(base + paths.get(0), camera, current);
                } catch (Exception e) {
                    // Only the current play marks failure, so a play replaced by a newer one
                    // leaves the newer one's state alone.
                    if (current == generation) {
                        failed = true;
                        state = "Loc failed";
                    }
                }
                // Reached after a failure and after a normal end alike, so MSG_STREAM_LOST is sent
                // either way while the play is current and in mode 1.
                if (current == generation && playMode == 1) {
                    handler.sendEmptyMessage(MSG_STREAM_LOST);
                }
            }
        }, "stream-player").start();
    }

    private void stop() {
        // Raising the generation first makes every reader of the old play quit at its next line,
        // even one whose connection isn't in the list yet.
        generation++;
        synchronized (connections) {
            for (HttpURLConnection connection : connections) {
                connection.disconnect();
            }
            connections.clear();
        }
        // Same lock that onSound holds, so the track is never released in the middle of a write.
        synchronized (this) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    /** Reads one stream until it ends or the play stops. */
    private void read(String url, CameraBeen camera, int current) throws IOException {
        // Built before the generation check but connected only by getResponseCode after it is
        // registered, so stop can disconnect it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String user = (camera.getAuth() == null ? "admin" : camera.getAuth()) + ":" + camera.getPassword();
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(user.getBytes("UTF-8"), Base64.NO_WRAP));
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        synchronized (connections) {
            // A reader whose play stopped during setup registers nothing and returns without
            // reading.
            if (current != generation) {
                return;
            }
            connections.add(connection);
        }
        // getResponseCode opens the connection; any status but 200 throws.
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        // Set by each stream that opens, side streams included.
        state = "Loc done";
        InputStream in = new BufferedInputStream(connection.getInputStream());
        // True when no frame is held yet, so only the stream that delivers the play's first frame
        // sends MSG_STREAM_START.
        boolean first = latestBitmap == null;
        String type = null;
        int length = -1;
        String timestamp = null;
        // Parses multipart text line by line. A line starting with -- begins a new part and resets
        // its headers, and a blank line after a Content-Length starts a body of exactly that many
        // bytes. For example, Content-Type image/jpeg and Content-Length 5120 followed by a blank
        // line read 5120 bytes as one frame.
        for (String line; current == generation && (line = readLine(in)) != null; ) {
            if (line.startsWith("--")) {
                type = null;
                length = -1;
                timestamp = null;
            } else if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                // 13 is the length of "content-type:"; these header names match in any case, while
                // X-Timestamp matches only as written.
                type = line.substring(13).trim();
            } else if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                // 15 is the length of "content-length:"; a non-numeric value throws
                // NumberFormatException, which escapes read and, on the main stream, ends the play
                // as failed.
                length = Integer.parseInt(line.substring(15).trim());
            } else if (line.startsWith("X-Timestamp:")) {
                timestamp = line.substring(12).trim();
            } else if (line.isEmpty() && length >= 0) {
                // Only reached once a length is known; a blank line without one, such as the one
                // after the top headers, is skipped.
                byte[] data = new byte[length];
                for (int read = 0; read < length; ) {
                    int n = in.read(data, read, length - read);
                    // A body cut short is an error, not a short frame.
                    if (n < 0) {
                        throw new IOException("the stream ended inside a part");
                    }
                    read += n;
                }
                // Counted for every part with a body, whatever its type.
                speedInfo.hFinBytes += length;
                if ("image/jpeg".equals(type)) {
                    onFrame(data, timestamp);
                    // MSG_STREAM_START is sent at most once per stream, for its first JPEG frame.
                    handler.sendEmptyMessage(first ? MSG_STREAM_START : MSG_FRAME);
                    first = false;
                } else if (type != null && type.startsWith("audio/")) {
                    onSound(data);
                }
                // Reset so the blank line after the body is not taken as another part.
                length = -1;
            }
        }
    }

    private void onFrame(byte[] data, String timestamp) {
        // Counted before decoding, so frames that fail to decode count too.
        speedInfo.hadFinishedFrame++;
        if (recording) {
            speedInfo.hRecBytes += data.length;
            // The JPEG bytes as received go to the recording, not the decoded pixels.
            RecordFileManager.getInstance().writeVideo(data);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 is asked for, and a bitmap decoded in another config is copied into it below, so
        // VideoBitmap always gets RGB_565 pixels.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (picture == null) {
            return;
        }
        Bitmap frame = picture.getConfig() == Bitmap.Config.RGB_565 ? picture : picture.copy(Bitmap.Config.RGB_565, false);
        // rowBytes times height covers the whole bitmap; for a 640x480 RGB_565 frame that is
        // usually 1280 × 480 = 614400 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(frame.getRowBytes() * frame.getHeight());
        frame.copyPixelsToBuffer(pixels);
        // The camera's X-Timestamp when the part had one, otherwise the phone's local time.
        String time = timestamp != null ? timestamp
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Replaced whole, so a reader of getLatestBitmap sees either the old frame or the new one.
        latestBitmap = VideoBitmap.createVideoBitmap(pixels, frame.getWidth(), frame.getHeight(), time);
    }

    /** 8 kHz 16-bit mono PCM, played while the sound is on. */
    private synchronized void onSound(byte[] pcm) {
        // Sound is recorded even while muted.
        if (recording) {
            RecordFileManager.getInstance().writeAudio(pcm);
        }
        // Muting leaves the track open; only stop releases it.
        if (audioMode != 1) {
            return;
        }
        if (audioTrack == null) {
            // The buffer is at least the platform minimum and at least one incoming part.
            int size = Math.max(AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), pcm.length);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            audioTrack.play();
        }
        // A stream-mode write that blocks while holding the lock, so a slow track holds up this
        // reader thread and stop.
        audioTrack.write(pcm, 0, pcm.length);
    }

    /**
     * Reads byte by byte up to LF, drops one trailing CR and decodes as UTF-8, leaving part bodies
     * in the stream for read's body loop. At end of stream a partial line is returned, and an
     * empty one gives null.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                String text = line.toString("UTF-8");
                return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
            }
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("UTF-8");
    }
}
