package com.jaltatia.skylight.common.manage.multiMedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamDecryptUtils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the stream jobs rest on: stream decryption, the choice of encryption and resolution,
 * and the camera's discovery answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamRulesTest {

    private static final String KEY = "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f";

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
        byte[] plain = new byte[45];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7);
        }
        byte[] lead = plain.clone();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k[1], "AES"), new IvParameterSpec(k[2]));
        cipher.doFinal(plain, 0, 32, lead, 0);
        StreamDecryptUtils.decryptPayload(lead, "LEAD_AES128CBC", k[0], k[1], k[2], lead.length);
        assertArrayEquals(plain, lead);

        byte[] xored = plain.clone();
        for (int i = 0; i < xored.length; i++) {
            xored[i] ^= k[0][i % 32];
        }
        StreamDecryptUtils.decryptPayload(xored, "XOR", k[0], k[1], k[2], xored.length);
        assertArrayEquals(plain, xored);

        byte[] short15 = Arrays.copyOf(plain, 15);
        StreamDecryptUtils.decryptPayload(short15, "LEAD_AES128CBC", k[0], k[1], k[2], 15);
        assertArrayEquals("a payload shorter than a block is plain", Arrays.copyOf(plain, 15), short15);
    }

    @Test
    public void theStrongestOfferedEncryptionAndLargestResolutionAreChosen() {
        LiveConnection connection = new LiveConnection("AA-BB", 1);
        ConnectionUtils.applyEncryptType(connection, Arrays.asList("XOR", "AES128CBC_XOR", "PLAIN"));
        assertEquals("AES128CBC_XOR", connection.getEncryptType());
        ConnectionUtils.applyEncryptType(connection, null);
        assertEquals("PLAIN", connection.getEncryptType());
        connection.encryptType = "XOR";
        connection.encryptTypeLocked = true;
        ConnectionUtils.applyEncryptType(connection, Arrays.asList("LEAD_AES128CBC"));
        assertEquals("XOR", connection.getEncryptType());

        assertEquals("640*480", ConnectionUtils.getMaxResolution(Arrays.asList("320*240", "640*480")));
        assertEquals("1280*720", ConnectionUtils.getMaxResolution(Arrays.asList("320*240", "odd")));
        assertEquals("VGA", ConnectionUtils.getResolutionLabel("640*480"));
    }

    @Test
    public void discoveryAnswersNeedAMac() {
        assertNull(LocalDiscoveryTask.parse("{\"ip\":\"127.0.0.1\"}", "127.0.0.1"));
        assertNull(LocalDiscoveryTask.parse("not json", "127.0.0.1"));
        assertEquals("127.0.0.2", LocalDiscoveryTask.parse("{\"mac\":\"50:C7:BF:00:00:01\",\"web_port\":\"81\"}", "127.0.0.2").getIPAddress());
    }
}
