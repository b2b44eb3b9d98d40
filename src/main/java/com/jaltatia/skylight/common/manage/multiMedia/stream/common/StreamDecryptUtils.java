package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

import com.jaltatia.skylight.common.jni.Nat;

/**
 * Decrypts stream payloads in place. The key is a hex string whose bytes are split in two halves:
 * the first is the AES-128 key, the second the CBC IV; XOR uses the whole key. LEAD_AES128CBC
 * encrypts the block-aligned head of a payload, AES128CBC_XOR also XORs the remaining tail, and XOR
 * XORs all of it.
 */
public class StreamDecryptUtils {

    /**
     * Decodes hex into key and copies its two halves into first and second.
     */
    public static void splitHexKey(String hex, byte[] key, byte[] first, byte[] second) {
        for (int i = 0; i < key.length && 2 * i + 1 < hex.length(); i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        System.arraycopy(key, 0, first, 0, first.length);
        System.arraycopy(key, first.length, second, 0, second.length);
    }

    public static void decryptPayload(byte[] data, String encryptType, byte[] key, byte[] first, byte[] second,
                                      int length) {
        if (data == null || key == null || first == null || second == null) {
            return;
        }
        int head = length & ~15;
        if ("XOR".equals(encryptType)) {
            head = 0;
        } else if (head > 0) {
            byte[] aesKey = new byte[first.length + second.length];
            System.arraycopy(first, 0, aesKey, 0, first.length);
            System.arraycopy(second, 0, aesKey, first.length, second.length);
            byte[] out = new byte[head];
            if (Nat.decryptAes(data, head, aesKey, aesKey.length, out, head) >= 0) {
                System.arraycopy(out, 0, data, 0, head);
            }
        }
        if (("XOR".equals(encryptType) || "AES128CBC_XOR".equals(encryptType)) && length > head) {
            int tail = length - head;
            byte[] in = new byte[tail];
            byte[] out = new byte[tail];
            System.arraycopy(data, head, in, 0, tail);
            int done = key.length >= 32
                    ? Nat.decryptXOR256(in, tail, key, key.length, out, tail)
                    : Nat.decryptXOR128(in, tail, key, key.length, out, tail);
            if (done >= 0) {
                System.arraycopy(out, 0, data, head, tail);
            }
        }
    }

    /**
     * Decrypts an audio payload with the whole key, split as in splitHexKey.
     */
    public static void decrypt(String encryptType, byte[] data, byte[] key, int length) {
        if (key == null) {
            return;
        }
        byte[] first = new byte[key.length / 2];
        byte[] second = new byte[key.length / 2];
        System.arraycopy(key, 0, first, 0, first.length);
        System.arraycopy(key, first.length, second, 0, second.length);
        decryptPayload(data, encryptType, key, first, second, length);
    }
}
