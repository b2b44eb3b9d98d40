package com.jaltatia.tpcamera.config;

/**
 * The push registration of this install, set once the push service registers it.
 */
public class PushConfig {
    public static String pushToken = "";
}
