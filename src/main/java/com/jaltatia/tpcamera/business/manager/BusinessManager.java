/*
 * Plays SD card recordings by reading the sdCard module's stream, a multipart HTTP answer of JPEG
 * pictures and other parts, on a thread of its own and drawing each picture on a surface. The
 * static current holds the one session: create stops and replaces it, close clears it. Once read
 * has the stream's User-Id, control can send play, pause and seek; stopStream ends both the
 * reading and the controls. Playback listener calls except onBuffering are posted to the main
 * thread.
 */
package com.jaltatia.tpcamera.business.manager;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;

import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.SdCardBeen;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Plays the recordings on the camera's SD card: the sdCard module's stream, steered by its
 * controls (play from a time, pause, seek), while the camera is on the local network. One session
 * at a time, the current camera's.
 */
public class BusinessManager {
    private static BusinessManager current;
    private final CameraBeen camera;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ManagerCallback callback;
    private PlaybackListener playbackListener;
    private FrameCaptureListener frameCaptureListener;
    /**
     * The connection being read, or null when stopped; a reader thread goes on only while this is
     * still its own.
     */
    private volatile HttpURLConnection stream;
    /**
     * Sent as userid with each control; taken from the stream's User-Id header, and until then
     * controls are dropped.
     */
    private volatile String userId;
    private volatile boolean paused;
    /**
     * The recording's start in seconds; frame times and seek positions are measured from it.
     */
    private volatile long startSecond;

    public interface ManagerCallback {
        void onReady();

        void onError();
    }

    public interface PlaybackListener {
        void onBuffering();

        /** Milliseconds into the recording. */
        void onProgress(int progress);

        void onPlaybackStopped();

        void onPlaybackError();
    }

    public interface FrameCaptureListener {
        void onFrameCaptured(Bitmap bitmap);
    }

    private BusinessManager(CameraBeen camera) {
        this.camera = camera;
    }

    public static synchronized BusinessManager create(Application application, CameraBeen camera) {
        // The old session's stream is cut so its reader ends before the new session takes over.
        if (current != null) {
            current.stopStream();
        }
        current = new BusinessManager(camera);
        return current;
    }

    /** The session of the SD card screens, or null when none is open. */
    public static synchronized BusinessManager getCurrent() {
        return current;
    }

    public static synchronized BusinessManager getInstance() {
        return current;
    }

    private SdCardBeen sdCard() {
        return ResolutionController.modules(camera).getSdCardBeen();
    }

    private boolean playable() {
        SdCardBeen sdCard = sdCard();
        // Read takes its stream address from the first audio_video entry, so at least one is
        // needed.
        return DeviceSearcher.isReachable(camera) && sdCard != null && sdCard.getAudio_video() != null
                && !sdCard.getAudio_video().isEmpty();
    }

    /** The callback hears at once whether the camera's recordings can be played. */
    public void setCallback(ManagerCallback callback) {
        this.callback = callback;
        if (playable()) {
            callback.onReady();
        } else {
            callback.onError();
        }
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setFrameCaptureListener(FrameCaptureListener listener) {
        this.frameCaptureListener = listener;
    }

    public boolean isPaused() {
        return paused;
    }

    private String base() {
        // A module port above zero wins; otherwise the camera's stream port, which must parse as a
        // number, e.g. port 0 and stream port 8080 give 8080.
        int port = sdCard().getPort() > 0 ? sdCard().getPort() : Integer.parseInt(camera.getStreamPort());
        return "http://" + camera.getIP() + ":" + port + "/";
    }

    private String controlUrl(String command) {
        for (SdCardBeen.Control control : sdCard().getControl()) {
            if (command.equals(control.getCommand())) {
                return base() + control.getUrl();
            }
        }
        return null;
    }

    /** Sends a control of the stream (play from a time, pause) on a thread of its own. */
    private void control(final String command, final long second) {
        final String url = sdCard().getControl() == null ? null : controlUrl(command);
        // Nothing goes out without a matching control, before read sets the User-Id, or after
        // stopStream clears it.
        if (url == null || userId == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + "?userid=" + userId
                            + (second < 0 ? "" : "&start_time=" + second)).openConnection();
                    // Reading the response code makes the request go out; the answer isn't
                    // checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // the stream reports a camera that went away
                }
            }
        }, "sd-card-control").start();
    }

    /** Plays the recording that starts at the time stamp (seconds), lengthMs long. */
    public void startPlayback(String fileName, String fileTimeStamp, final int lengthMs, final SurfaceHolder holder) {
        stopStream();
        if (!playable()) {
            notifyError();
            return;
        }
        // A time stamp that isn't a whole number throws NumberFormatException here, on the
        // caller's thread.
        startSecond = Long.parseLong(fileTimeStamp);
        paused = false;
        if (playbackListener != null) {
            playbackListener.onBuffering();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    read(lengthMs, holder);
                } catch (IOException | RuntimeException e) {
                    // After stopStream nulls stream, a failure, such as the one its disconnect
                    // causes, goes unreported.
                    if (stream != null) {
                        notifyError();
                    }
                }
            }
        }, "sd-card-playback").start();
    }

    private void read(int lengthMs, SurfaceHolder holder) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + sdCard().getAudio_video().get(0).getUrl()).openConnection();
        // Basic authentication with auth, or admin when null, and the password, Base64 of the
        // UTF-8 bytes.
        String user = (camera.getAuth() == null ? "admin" : camera.getAuth()) + ":" + camera.getPassword();
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(user.getBytes("UTF-8"), Base64.NO_WRAP));
        // Stored before the blocking response, so stopStream can reach this connection while it is
        // still connecting.
        stream = connection;
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        userId = connection.getHeaderField("User-Id");
        // Controls need the User-Id, so play from the start second is sent only now.
        control("play", startSecond);
        // readLine takes single bytes from this one buffer, so header lines and part bodies never
        // read past each other.
        InputStream in = new BufferedInputStream(connection.getInputStream());
        int length = -1;
        String type = null;
        double time = -1;
        // Ends when stopStream or a newer playback replaces stream, or when the stream runs out.
        for (String line; stream == connection && (line = readLine(in)) != null; ) {
            String lower = line.toLowerCase(Locale.US);
            if (line.startsWith("--")) {
                length = -1;
                type = null;
                time = -1;
            } else if (lower.startsWith("content-length:")) {
                // Header names are matched in lower case; 15, 13 and 12 are the lengths of the
                // names with their colons.
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            } else if (lower.startsWith("x-timestamp:")) {
                time = Double.parseDouble(line.substring(12).trim());
            } else if (line.isEmpty() && length >= 0) {
                // A blank line after Content-Length ends the headers; exactly that many bytes are
                // read, across short reads.
                byte[] data = new byte[length];
                for (int read = 0; read < length; ) {
                    int n = in.read(data, read, length - read);
                    if (n < 0) {
                        throw new IOException("the stream ended inside a part");
                    }
                    read += n;
                }
                if ("image/jpeg".equals(type)) {
                    show(BitmapFactory.decodeByteArray(data, 0, data.length), holder);
                    // Milliseconds since the start: e.g. startSecond 1000 and X-Timestamp 1012.5
                    // give 12500; a part with no time stamp gives 0.
                    final int progress = time < 0 ? 0 : (int) ((time - startSecond) * 1000);
                    // Reaching lengthMs ends playback as the stream's end would.
                    if (progress >= lengthMs) {
                        endPlayback();
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (playbackListener != null) {
                                playbackListener.onProgress(progress);
                            }
                        }
                    });
                }
                // Reset so later blank lines aren't taken as another body.
                length = -1;
            }
        }
        // Only a reader still current reports the end; one cut by stopStream leaves quietly.
        if (stream == connection) {
            endPlayback();
        }
    }

    /** Stops the stream and tells the listener, on the main thread, that playback stopped. */
    private void endPlayback() {
        stopStream();
        post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onPlaybackStopped();
                }
            }
        });
    }

    private void show(Bitmap frame, SurfaceHolder holder) {
        if (frame == null) {
            return;
        }
        // Without a surface, or when lockCanvas returns null, the frame goes to the capture
        // listener, on the reader thread.
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            holder.unlockCanvasAndPost(canvas);
        } else if (frameCaptureListener != null) {
            frameCaptureListener.onFrameCaptured(frame);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void notifyError() {
        post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onPlaybackError();
                }
            }
        });
    }

    public void pause() {
        paused = true;
        control("pause", startSecond);
    }

    public void resume() {
        paused = false;
        control("play", -1);
    }

    /** Goes to a point of the recording, in milliseconds from its start. */
    public void seekTo(int progressMs) {
        paused = false;
        // Seeks by whole seconds: e.g. startSecond 1000 and 12500 ms give start_time 1012.
        control("seek", startSecond + progressMs / 1000);
    }

    public void stopStream() {
        // Stream is cleared before the disconnect, so the reader sees itself stopped.
        HttpURLConnection connection = stream;
        stream = null;
        userId = null;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Ends the playback; the session stays for the SD card screens. */
    public void release() {
        stopStream();
    }

    /** Ends the session. */
    public void close() {
        stopStream();
        synchronized (BusinessManager.class) {
            // Only the current session clears current, so closing an older one keeps a newer one.
            if (current == this) {
                current = null;
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                String text = line.toString("UTF-8");
                // A trailing \r is dropped, so CRLF and LF lines read alike.
                return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
            }
            line.write(c);
        }
        // At the end of the stream a partial last line is still returned; null only when nothing
        // was left.
        return line.size() == 0 ? null : line.toString("UTF-8");
    }
}
