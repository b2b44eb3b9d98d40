/*
 * Builds two request-authentication values: a Base64 MD5 digest of the body, and a lowercase-hex
 * HMAC-SHA1 over method, timestamp, content MD5 and path, keyed with the secret. The string
 * returned by the digest method has the form the signature method takes as its contentMD5
 * argument. The access key is only stored and returned; it plays no part in either calculation.
 */
package com.jaltatia.tplink.appserver.internal.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureHelper {
    private static final String HMAC_SHA1 = "HmacSHA1";
    private final String mAccessKey;
    private final String mSecret;

    public SignatureHelper(String accessKey, String secret) {
        this.mAccessKey = accessKey;
        this.mSecret = secret;
    }

    /**
     * A null or empty body is hashed as "{}", so both give the same digest as a literal "{}" body.
     * getBytes uses the platform default charset. The 16-byte MD5 digest becomes 24 Base64
     * characters, with flag 2 (NO_WRAP) keeping out line breaks.
     */
    public String generateContentMd5(String requestData) throws NoSuchAlgorithmException {
        byte[] contentByte;
        if (requestData != null) {
            contentByte = requestData.getBytes();
            if (contentByte.length <= 0) {
                contentByte = "{}".getBytes();
            }
        } else {
            contentByte = "{}".getBytes();
        }
        if (contentByte != null) {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(contentByte);
            contentByte = md5.digest();
        }
        return contentByte == null ? null : Base64.encodeToString(contentByte, 2);
    }

    /**
     * The parts are joined with "\n", and a null method or contentMD5 is dropped together with its
     * newline. For example, "POST", 123, "abc==" and "/p" sign "POST\n123\nabc==\n/p", while a
     * null method signs "123\nabc==\n/p". The 20-byte result becomes 40 hex characters.
     */
    public String generateSignature(String method, long timeStamp, String contentMD5, String requestPath) throws InvalidKeyException, NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        if (method != null) {
            sb.append(method).append("\n");
        }
        sb.append(timeStamp).append("\n");
        if (contentMD5 != null) {
            sb.append(contentMD5).append("\n");
        }
        sb.append(requestPath);
        String signing = sb.toString();
        // A null secret throws NullPointerException here, before any MAC work is done.
        SecretKeySpec secretKey = new SecretKeySpec(this.mSecret.getBytes(), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(secretKey);
        byte[] signResult = mac.doFinal(signing.getBytes());
        if (signResult == null) {
            return null;
        }
        StringBuilder hexSignature = new StringBuilder();
        for (byte aSignResult : signResult) {
            // Masking with 255 turns a signed byte into the range 0 to 255, e.g. -1 becomes "ff";
            // a one-digit value such as 10 ("a") is padded to "0a" so each byte always gives two
            // characters.
            String temp = Integer.toHexString(aSignResult & 255);
            if (temp.length() == 1) {
                hexSignature.append("0").append(temp);
            } else {
                hexSignature.append(temp);
            }
        }
        return hexSignature.toString();
    }

    public String getAccessKey() {
        return this.mAccessKey;
    }

    public String getSecret() {
        return this.mSecret;
    }
}
