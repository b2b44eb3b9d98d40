/*
 * Runs sound setup as one background sequence: it posts onSendingAudio, plays the network name and
 * password as tones, posts onBindingStarted, then searches up to five times until a search finds a
 * camera, posting onBindingEnabled after the first search and at last showCameras or onBindFailed.
 * The running flag, cleared by stop or release, cuts the tones short and ends the sequence at its
 * next check. Each view call goes through post, so it runs on the main thread and is dropped once
 * release has cleared the view.
 */
package com.jaltatia.tpcamera.business.onboarding.presenter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.model.CameraBeen;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets a camera up by sound: the Wi-Fi network's name and password are played as tones (one tone
 * per half byte, 1000 Hz + 100 Hz per value, 60 ms each, a 3000 Hz tone before and after) for a
 * camera close by to hear, then the local network is searched for new cameras that joined.
 */
public class OnboardingController {
    /**
     * Samples per second; one 60 ms tone is 16000 * 60 / 1000 = 960 samples.
     */
    private static final int RATE = 16000;
    private static final int SEARCHES = 5;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnboardingView view;
    private volatile boolean running;

    public OnboardingController(Context context, OnboardingView view) {
        this.context = context;
        this.view = view;
    }

    public void attachView(OnboardingView view) {
        this.view = view;
    }

    public void startOnboarding(final String ssid, final String password, String capabilities) {
        running = true;
        post(new Runnable() {
            @Override
            public void run() {
                view.onSendingAudio();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Name and password are joined by a newline; a null password sends the name and
                // newline alone.
                play(tones(ssid + "\n" + (password == null ? "" : password)));
                if (!running) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.onBindingStarted();
                    }
                });
                final ArrayList<CameraBeen> found = new ArrayList<>();
                // Ends at the first search that finds a camera, after five, or on stop; e.g. a
                // camera found by the second search means no third.
                for (int i = 0; i < SEARCHES && running && found.isEmpty(); i++) {
                    found.addAll(search());
                    if (i == 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                view.onBindingEnabled();
                            }
                        });
                    }
                }
                if (!running) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (found.isEmpty()) {
                            view.onBindFailed();
                        } else {
                            view.showCameras(found);
                        }
                    }
                });
            }
        }, "sound-onboarding").start();
    }

    /** The new cameras that answer a search (blocking). */
    private List<CameraBeen> search() {
        final List<CameraBeen> found = new ArrayList<>();
        final Object done = new Object();
        // The array lets the callback set the flag the waiting thread checks; either callback ends
        // the wait.
        final boolean[] answered = new boolean[1];
        TddpManager.search(false, found, null, new TddpCallback() {
            @Override
            public void onSuccess(String deviceId) {
                finish();
            }

            @Override
            public void onFailure(String reason) {
                finish();
            }

            private void finish() {
                synchronized (done) {
                    answered[0] = true;
                    done.notifyAll();
                }
            }
        }, context);
        synchronized (done) {
            // Checking the flag under the lock covers a callback that came before wait and any
            // spurious wakeup; an interrupt returns what was found so far.
            while (!answered[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    return found;
                }
            }
        }
        return found;
    }

    static short[] tones(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int toneSamples = RATE * 60 / 1000;
        // Two tones per byte plus start and end tones: e.g. "ab" with no password is 3 bytes, (3 *
        // 2 + 2) * 960 = 7680 samples, 0.48 s.
        short[] samples = new short[(bytes.length * 2 + 2) * toneSamples];
        int at = tone(samples, 0, 3000, toneSamples);
        for (byte b : bytes) {
            // High half byte first: e.g. 'a' (0x61) plays 1600 Hz, then 1100 Hz.
            at = tone(samples, at, 1000 + 100 * ((b >> 4) & 0xF), toneSamples);
            at = tone(samples, at, 1000 + 100 * (b & 0xF), toneSamples);
        }
        tone(samples, at, 3000, toneSamples);
        return samples;
    }

    private static int tone(short[] samples, int at, int frequency, int count) {
        for (int i = 0; i < count; i++) {
            // Amplitude 8000 of the 16-bit range; each tone starts its sine at phase 0.
            samples[at + i] = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE));
        }
        return at + count;
    }

    private void play(short[] samples) {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        try {
            track.write(samples, 0, samples.length);
            track.play();
            // Waits the playing time in 50 ms steps, e.g. 480 ms for 7680 samples, checking
            // running so stop cuts it short.
            for (long end = System.currentTimeMillis() + samples.length * 1000L / RATE; running && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            track.stop();
        } catch (InterruptedException | IllegalStateException e) {
            // stopped
        } finally {
            // Released on every path, including a stop or an IllegalStateException.
            track.release();
        }
    }

    /** Runs on the main thread while a view is attached. */
    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    runnable.run();
                }
            }
        });
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
        view = null;
    }
}
