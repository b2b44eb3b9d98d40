package com.jaltatia.jni;

import com.jaltatia.tpcamera.model.TddpReqHeaderbeen;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TDDP packet helpers: the MD5 digest of a header and DES over 8-byte blocks.
 */
public class DesTp {

    /**
     * Sets the header's digest to the MD5 of the header, taken with a zero digest.
     */
    public static void md5_make_digest(TddpReqHeaderbeen request) {
        request.setDigest(new byte[TddpReqHeaderbeen.MD5_DIGEST_LEN]);
        try {
            request.setDigest(MessageDigest.getInstance("MD5").digest(request.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * DES-ECB over the whole 8-byte blocks of in (encrypt 1, decrypt 0) with the first 8 bytes of
     * key, into out. Returns the bytes written, without the zero padding after a decrypt, or -1.
     */
    public static int Des_min_do(byte[] in, int inLength, byte[] out, int outLength, byte[] key, int encrypt) {
        int length = Math.min(in.length, out.length) / 8 * 8;
        if (key == null || key.length < 8 || length == 0) {
            return -1;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(encrypt == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"));
            int written = cipher.doFinal(in, 0, length, out, 0);
            if (encrypt != 1) {
                while (written > 0 && out[written - 1] == 0) {
                    written--;
                }
            }
            return written;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }
}
