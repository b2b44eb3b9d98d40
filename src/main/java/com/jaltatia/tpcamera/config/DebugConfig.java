package com.jaltatia.tpcamera.config;

/**
 * Debug switches: the play modes that a wake message leaves on, and whether debug output shows.
 */
public class DebugConfig {
    public static boolean enabled = false;
    public static boolean p2pEnabled = true;
    public static boolean relayEnabled = true;
    public static boolean localEnabled = true;
    public static boolean predictEnabled = true;
}
