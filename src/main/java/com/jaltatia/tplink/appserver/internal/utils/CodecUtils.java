/*
 * Static encoding helpers: Base64 without line breaks, MD5 digests and lowercase hex text.
 * getMD5String chains getMD5Byte and toHexString, and each helper returns null for null input.
 */
package com.jaltatia.tplink.appserver.internal.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtils {
    private static final String TAG = CodecUtils.class.getSimpleName();

    public static String base64Encode(byte[] sourceData) {
        if (sourceData == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(sourceData, Base64.NO_WRAP);
    }

    public static byte[] getMD5Byte(byte[] data)
            throws NoSuchAlgorithmException {
        if (data == null) {
            return data;
        }

        MessageDigest md = MessageDigest.getInstance("md5");
        md.update(data);
        return md.digest();
    }

    public static String getMD5String(String src) {
        if (src == null) {
            return src;
        }
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // across charsets.
            byte[] data = getMD5Byte(src.getBytes());
            return toHexString(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
        }
        // If MD5 is unavailable, the input comes back unchanged instead of a hash.
        return src;
    }

    public static String toHexString(byte[] src) {
        if (src == null) {
            return null;
        }

        StringBuilder strBuilder = new StringBuilder();
        String hexTmp;
        for (byte srcByte : src) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff"; byte 10
            // gives "a", padded below to "0a", so a 16-byte MD5 yields 32 characters.
            hexTmp = Integer.toHexString(srcByte & 0xFF);
            if (hexTmp.length() == 1) {
                strBuilder.append("0");
                strBuilder.append(hexTmp);
            } else {
                strBuilder.append(hexTmp);
            }
        }
        return strBuilder.toString();
    }
}
