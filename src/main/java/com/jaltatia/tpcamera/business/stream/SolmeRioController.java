/*
 * Sends the phone's microphone to the camera as a chunked HTTP POST over a plain socket, on a
 * thread that start launches. talk checks readiness and the speaker module, opens the recorder,
 * sends the request headers, and waits for a 200 status and a line containing "connected". It then
 * writes each microphone read as one chunk until stop clears talking. stop also closes the socket,
 * which breaks a blocked connect, read or write; the failure that follows goes unreported because
 * talking is already false.
 */
package com.jaltatia.tpcamera.business.stream;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;

import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.SpeakerBeen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Two-way talk: the phone's microphone (8 kHz 16-bit mono PCM) sent to the camera's speaker
 * stream, an http request whose body runs while the talk lasts. The handler hears 20 when the
 * camera takes the sound, 21 when the talk fails, 23 when the microphone can't be opened.
 */
public class SolmeRioController {
    private final Handler handler;
    private final CameraBeen camera;
    private final int playType;
    /**
     * Set true by talk once the camera has greeted; a screen can also set it through
     * setSpeakerEnabled.
     */
    private volatile boolean speakerEnabled;
    /**
     * Must be true before start, since talk checks it once at its beginning and sends 21
     * otherwise.
     */
    private volatile boolean ready;
    /**
     * Cleared by stop; both the send loop and the failure report read it.
     */
    private volatile boolean talking;
    /**
     * Guarded by this object's lock, so stop can close a connection that talk is still opening.
     */
    private Socket socket;

    public SolmeRioController(Handler handler, CameraBeen camera, int playType) {
        this.handler = handler;
        this.camera = camera;
        this.playType = playType;
    }

    /** Whether the camera's speaker plays the sound (set once the talk is connected). */
    public void setSpeakerEnabled(boolean enabled) {
        this.speakerEnabled = enabled;
    }

    /** Whether the camera's stream on the local network runs, which the talk goes through. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void start(Activity activity) {
        // Set here rather than in the thread, so a stop made right after start is not undone when
        // the thread begins.
        talking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                talk();
            }
        }, "two-way-talk").start();
    }

    public synchronized void stop() {
        talking = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }

    private void talk() {
        // Only the first audio entry of the speaker module is used, as the request path.
        SpeakerBeen speaker = ResolutionController.modules(camera).getSpeakerBeen();
        if (!ready || speaker == null || speaker.getAudio() == null || speaker.getAudio().isEmpty()) {
            handler.sendEmptyMessage(21);
            return;
        }
        // The buffer is at least 1600 bytes, the size of each read below. That is 800 samples of 2
        // bytes, or a tenth of a second at 8000 samples per second.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1600));
        } catch (RuntimeException e) {
            recorder = null;
        }
        // Construction can throw or leave the recorder uninitialized; both cases send 23.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            handler.sendEmptyMessage(23);
            return;
        }
        try {
            // The speaker's own port is used when positive, otherwise the camera's stream port. A
            // null or non-numeric stream port throws NumberFormatException, which ends the talk
            // with 21.
            int port = speaker.getPort() > 0 ? speaker.getPort() : Integer.parseInt(camera.getStreamPort());
            String path = "/" + speaker.getAudio().get(0).getUrl();
            Socket connection = new Socket();
            // Published before connect, so stop can close it and break a connect that may wait up
            // to its 5 second limit.
            synchronized (this) {
                socket = connection;
            }
            connection.connect(new InetSocketAddress(camera.getIP(), port), 5000);
            OutputStream out = connection.getOutputStream();
            // The credentials are auth (admin when null) and the password joined by a colon, then
            // Base64-encoded without line breaks.
            String user = (camera.getAuth() == null ? "admin" : camera.getAuth()) + ":" + camera.getPassword();
            // Chunked transfer encoding lets the body run for the whole talk without a known
            // length.
            out.write(("POST " + path + " HTTP/1.1\r\nHost: " + camera.getIP() + ":" + port
                    + "\r\nAuthorization: Basic " + Base64.encodeToString(user.getBytes("UTF-8"), Base64.NO_WRAP)
                    + "\r\nContent-Type: audio/mpegmp2block\r\nTransfer-Encoding: chunked\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String status = in.readLine();
            // A status line without " 200", or a connection closed before any status, ends the
            // talk as a failure.
            if (status == null || !status.contains(" 200")) {
                throw new IOException("the camera refused the talk: " + status);
            }
            // Skips lines until one contains "connected"; if the stream ends first, the loop quits
            // and the talk goes on.
            for (String line = in.readLine(); line != null && !line.contains("connected"); line = in.readLine()) {
                // headers and chunk sizes before the camera's greeting
            }
            speakerEnabled = true;
            handler.sendEmptyMessage(20);
            // Recording starts only after the greeting, so no sound is captured while connecting.
            recorder.startRecording();
            byte[] buffer = new byte[1600];
            while (talking) {
                int n = recorder.read(buffer, 0, buffer.length);
                if (n > 0) {
                    // Each chunk is its size in hex, CRLF, the bytes, then CRLF; a full 1600-byte
                    // read goes out with the size line "640".
                    out.write((Integer.toHexString(n) + "\r\n").getBytes("UTF-8"));
                    out.write(buffer, 0, n);
                    out.write("\r\n".getBytes("UTF-8"));
                    out.flush();
                }
            }
            // The zero-length chunk ends the body once the loop leaves because talking went false.
            out.write("0\r\n\r\n".getBytes("UTF-8"));
            out.flush();
        } catch (IOException | RuntimeException e) {
            if (talking) {
                handler.sendEmptyMessage(21);
            }
        } finally {
            // Runs on every path once the recorder is initialized. The following stop closes the
            // socket and clears talking even when talk ended on its own.
            recorder.release();
            stop();
        }
    }
}
