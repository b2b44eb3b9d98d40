package com.jaltatia.tpcamera.business.util;

/**
 * Writes a MAC address as upper-case pairs joined by '-', whatever separator it came with.
 */
public class MacUtils {
    public static String format(String mac) {
        if (mac == null) {
            return null;
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() != 12) {
            return mac;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append('-');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
