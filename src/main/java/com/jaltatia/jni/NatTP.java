package com.jaltatia.jni;

/**
 * The older app's handle on the p2p library: its settings and the feedback it reports.
 */
public class NatTP {
    static {
        System.loadLibrary("TPNat");
    }

    public static native int p2pConfig(String config);

    public static native int p2p_feedback(String feedback);
}
