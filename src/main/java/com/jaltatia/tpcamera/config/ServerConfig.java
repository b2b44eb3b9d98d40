package com.jaltatia.tpcamera.config;

/**
 * Host that collects the P2P library's statistics; a setting, like the cloud address.
 */
public class ServerConfig {
    public static String statHost = System.getProperty("tpcamera.stat.host", "127.0.0.1");
}
