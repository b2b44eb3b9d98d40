package com.jaltatia.skylight.common.manage.multiMedia.stream;

import java.security.SecureRandom;

/**
 * The key that encrypts local streams, sent to each camera before its stream starts: 32 random
 * bytes as hex, made once per run of the app.
 */
public class LocalStreamEncryptManager {

    private static final LocalStreamEncryptManager instance = new LocalStreamEncryptManager();

    private final String encryptKey;

    private LocalStreamEncryptManager() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b));
        }
        encryptKey = hex.toString();
    }

    public static LocalStreamEncryptManager getInstance() {
        return instance;
    }

    public String getEncryptKey() {
        return encryptKey;
    }
}
