/*
 * Encrypts strings with AES and returns them as uppercase hex text, and reverses that. Both
 * directions derive the key the same way, as the MD5 digest of the UTF-8 key string, so values
 * round-trip only with the same key string. With a null key both methods return their input
 * unchanged.
 */
package com.jaltatia.androidlib.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptor {

    public final String encryptionKey;

    public AESEncryptor(String key) {
        this.encryptionKey = key;
    }

    /**
     * 加密
     */
    public final String encrypt(String content)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String returnContent = content;

        if (this.encryptionKey != null) {
            byte[] raw = this.encryptionKey.getBytes("utf-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(raw);
            // MD5 yields 16 bytes, so this is an AES-128 key whatever the length of the key
            // string.
            byte[] keyBytes = md5.digest();

            // Plain text is encoded with the platform default charset, and decrypt rebuilds the
            // string with the same default.
            byte[] clear = content.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(clear);

            if (encrypted == null) {
                returnContent = "";
            } else {
                final String HEX = "0123456789ABCDEF";
                StringBuffer result = new StringBuffer(2 * encrypted.length);
                for (int i = 0; i < encrypted.length; i++) {
                    // Each byte becomes two hex digits, high nibble first: byte 0xA3 gives "A3",
                    // and byte -1 gives "FF" because the mask drops the sign-extended bits.
                    result.append(HEX.charAt((encrypted[i] >> 4) & 0x0f)).append(HEX.charAt(encrypted[i] & 0x0f));
                }
                returnContent = result.toString();
            }
        }

        return returnContent;
    }

    /**
     * 解密
     */
    public final String decrypt(String content)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String returnContent = content;

        if (this.encryptionKey != null) {
            byte[] raw = this.encryptionKey.getBytes("utf-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(raw);
            byte[] keyData = md5.digest();

            int len = content.length();
            // Two hex digits make one byte; an odd-length input loses its last digit.
            byte[] byteSrc = new byte[len / 2];

            for (int i = 0; i < byteSrc.length; i++) {
                // Parsing "FF" gives 255, and byteValue wraps it to -1, inverting the encoder; a
                // non-hex pair throws NumberFormatException.
                byteSrc[i] = Integer.valueOf(content.substring(2 * i, 2 * i + 2), 16).byteValue();
            }

            SecretKeySpec spec = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, spec);

            byte[] result = cipher.doFinal(byteSrc);
            returnContent = new String(result);
        }

        return returnContent;
    }
}
