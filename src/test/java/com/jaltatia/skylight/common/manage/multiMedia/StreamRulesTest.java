/*
 * Checks, with no camera or server, the rules the streaming code relies on.
 * StreamDecryptUtils.decryptPayload must undo an AES-CBC lead and a repeating XOR in place.
 * ConnectionUtils must pick an encryption type and a resolution from what is offered.
 * LocalDiscoveryTask.parse must turn an answer into a device. JEPG_PCM_Mp4Encoder must end a
 * recording after an odd-sized audio chunk. ConnectionMerger must report the merged outcome of two
 * connection attempts. The tests share no state; only the decryption test uses splitKey's key
 * material.
 */
package com.jaltatia.skylight.common.manage.multiMedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.JEPG_PCM_Mp4Encoder;
import com.jaltatia.skylight.common.manage.multiMedia.encoder.Mp4EncoderCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamMediaData;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamDecryptUtils;

import app.live2.ConnectionMerger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the stream jobs rest on: stream decryption, the choice of encryption and resolution,
 * the camera's discovery answer, the merged outcome of two live connection attempts, and the
 * recorder's audio framing.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamRulesTest {

    /**
     * 64 hex digits, which is 32 bytes, split by splitKey into the arrays the decryption test
     * uses.
     */
    private static final String KEY = "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f";

    /**
     * Returns {key, first, second}. The callers allocate these with 32, 16 and 16 bytes for
     * splitHexKey to fill. The test uses index 0 as the 32-byte XOR pad, index 1 as the AES-128
     * key and index 2 as the CBC IV.
     */
    private static byte[][] splitKey() {
        byte[] key = new byte[32];
        byte[] first = new byte[16];
        byte[] second = new byte[16];
        StreamDecryptUtils.splitHexKey(KEY, key, first, second);
        return new byte[][]{key, first, second};
    }

    @Test
    public void encryptedFramesAreDecryptedInPlace() throws Exception {
        byte[][] k = splitKey();
        // 45 bytes is two 16-byte blocks plus 13 more, so the lead case leaves a plain tail and
        // the XOR case wraps the 32-byte pad.
        byte[] plain = new byte[45];
        for (int i = 0; i < plain.length; i++) {
            // The cast wraps, for example i = 40 gives 280, which is stored as 24; the bytes only
            // need to differ.
            plain[i] = (byte) (i * 7);
        }
        // Starting from a copy means bytes 32 to 44 are already plain, because doFinal below
        // overwrites only bytes 0 to 31.
        byte[] lead = plain.clone();
        // NoPadding needs a length that is a multiple of 16, and the 32 bytes encrypted here are
        // exactly two blocks.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k[1], "AES"), new IvParameterSpec(k[2]));
        cipher.doFinal(plain, 0, 32, lead, 0);
        // Only bytes 0 to 31 were encrypted, so equality needs exactly those bytes decrypted in
        // place. Here 32 is also the whole-block part of 45.
        StreamDecryptUtils.decryptPayload(lead, "LEAD_AES128CBC", k[0], k[1], k[2], lead.length);
        assertArrayEquals(plain, lead);

        byte[] xored = plain.clone();
        for (int i = 0; i < xored.length; i++) {
            // Byte i takes pad byte i % 32, so byte 33 uses k[0][1]. Because XOR undoes itself,
            // decrypting must apply the same pad again.
            xored[i] ^= k[0][i % 32];
        }
        StreamDecryptUtils.decryptPayload(xored, "XOR", k[0], k[1], k[2], xored.length);
        assertArrayEquals(plain, xored);

        // 15 bytes is less than one AES block, so the lead mode has nothing to decrypt.
        byte[] short15 = Arrays.copyOf(plain, 15);
        StreamDecryptUtils.decryptPayload(short15, "LEAD_AES128CBC", k[0], k[1], k[2], 15);
        assertArrayEquals("a payload shorter than a block is plain", Arrays.copyOf(plain, 15), short15);
    }

    @Test
    public void theStrongestOfferedEncryptionAndLargestResolutionAreChosen() {
        // The constructor arguments are used as they stand; only the encryption fields matter
        // here.
        LiveConnection connection = new LiveConnection("AA-BB", 1);
        // "AES128CBC_XOR" wins although it sits between the other two offers, so the choice does
        // not follow list order.
        ConnectionUtils.applyEncryptType(connection, Arrays.asList("XOR", "AES128CBC_XOR", "PLAIN"));
        assertEquals("AES128CBC_XOR", connection.getEncryptType());
        // With no offer list at all, the type falls back to "PLAIN".
        ConnectionUtils.applyEncryptType(connection, null);
        assertEquals("PLAIN", connection.getEncryptType());
        // Setting the fields directly and locking them makes applyEncryptType keep "XOR", even
        // against an offer that does not contain it.
        connection.encryptType = "XOR";
        connection.encryptTypeLocked = true;
        ConnectionUtils.applyEncryptType(connection, Arrays.asList("LEAD_AES128CBC"));
        assertEquals("XOR", connection.getEncryptType());

        // Of two well-formed "w*h" entries, the larger one is returned.
        assertEquals("640*480", ConnectionUtils.getMaxResolution(Arrays.asList("320*240", "640*480")));
        // When one entry cannot be read, the result is "1280*720", a value that is not in the
        // list.
        assertEquals("1280*720", ConnectionUtils.getMaxResolution(Arrays.asList("320*240", "odd")));
        assertEquals("VGA", ConnectionUtils.getResolutionLabel("640*480"));
    }

    @Test
    public void discoveryAnswersNeedAMac() {
        // Well-formed JSON without a "mac" key gives null, even though it carries an address.
        assertNull(LocalDiscoveryTask.parse("{\"ip\":\"127.0.0.1\"}", "127.0.0.1"));
        // Input that is not JSON also gives null rather than an exception.
        assertNull(LocalDiscoveryTask.parse("not json", "127.0.0.1"));
        // The device's address comes from the second argument, because this answer has no "ip" key
        // at all.
        assertEquals("127.0.0.2", LocalDiscoveryTask.parse("{\"mac\":\"50:C7:BF:00:00:01\",\"web_port\":\"81\"}", "127.0.0.2").getIPAddress());
    }

    @Test
    public void aRecordingTakesAudioChunksLongerThanAFrame() throws Exception {
        JEPG_PCM_Mp4Encoder recorder = new JEPG_PCM_Mp4Encoder();
        // Either callback counts the latch down, so a finished recording or a snapshot both end
        // the wait below.
        CountDownLatch ended = new CountDownLatch(1);
        recorder.setMp4EncoderCallback(new Mp4EncoderCallback() {
            @Override public void onEncodingFinished() { ended.countDown(); }
            @Override public void onSnapshotReady(String name, String path, Bitmap frame) { ended.countDown(); }
        });
        // The recorder is started before anything is fed to it.
        recorder.start(640, 480, "chunks");
        StreamMediaData audio = new StreamMediaData();
        audio.streamDataType = MediaDataFormat.AUDIO_WAV;
        // 3 × 4608 + 100 = 13924 bytes, so the chunk is more than one 4608-byte piece and not a
        // whole multiple of it.
        audio.rawData = new byte[3 * 4608 + 100];
        recorder.feed(audio);
        // Stop comes only after the recorder has taken the chunk off its queue. This loop has no
        // time limit of its own.
        while (!recorder.dataQueue.isEmpty()) {
            Thread.sleep(10);
        }
        recorder.stop();
        // Fails if neither callback fires within 10 s of stopping.
        assertTrue("the recording ends", ended.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aLiveAttemptThatFailsAfterTheOtherSucceededIsReported() {
        // Records the order of the callbacks, which the final check compares exactly.
        List<String> heard = new ArrayList<>();
        LiveConnectionCallback camera = new LiveConnectionCallback() {
            @Override public void onConnectionSuccess(List<LiveConnection> connections) { heard.add("success"); }
            @Override public void onConnectionFailure(List<LiveConnection> connections) { heard.add("failure"); }
            @Override public void onConnectionFinished(String mac) { heard.add("finished " + mac); }
        };
        // Both mergers share the results list and the two state counters, which start at 0.
        ArrayList results = new ArrayList();
        AtomicInteger p2pState = new AtomicInteger();
        AtomicInteger relayState = new AtomicInteger();
        // The first merger treats p2pState as its own and relayState as the other's, and reports
        // one successful connection.
        new ConnectionMerger(results, p2pState, relayState, camera, "AA-BB", 0)
                .onConnectionSuccess(Arrays.asList(new LiveConnection("AA-BB", 1)));
        // The swapped counters make this merger the other attempt, and it fails after the first
        // succeeded.
        new ConnectionMerger(results, relayState, p2pState, camera, "AA-BB", 0)
                .onConnectionFailure(new ArrayList());
        // The lone success called nothing. The later failure produced onConnectionFailure and then
        // onConnectionFinished with the mac, and no onConnectionSuccess.
        assertEquals(Arrays.asList("failure", "finished AA-BB"), heard);
    }
}
