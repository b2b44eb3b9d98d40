/*
 * Helpers that never throw: a failure yields an empty string, or a zero-filled digest of MD5's
 * 16-byte length.
 */
package com.jaltatia.tpcamera.utils;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Base64 of texts sent to cameras, and the MD5 digest of TDDP packets.
 */
public class Base64Util {
    public static String encode(String text) {
        try {
            // NO_WRAP gives one line with no line breaks; the text is UTF-8 encoded first.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decode(String text) {
        try {
            // DEFAULT accepts line breaks in the input; invalid Base64 throws and is caught.
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[16];
        }
    }
}
