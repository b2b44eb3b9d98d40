package com.jaltatia.tpcamera.config;

import android.net.Uri;

/**
 * Tables that a debugging tool shares through its content provider, and the TDDP payload key.
 */
public class DbTables {
    public static final String AUTHORITY = "com.jaltatia.tpcamera.debugtool";

    public static class WakeTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/wake");
    }

    public static class DebugTable {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/debug");
    }

    public static class DesKeyHolder {
        /** DES key of the TDDP discovery payloads; the camera stand-in uses the same. */
        public static final byte[] key = "TpCamKey".getBytes();
    }
}
