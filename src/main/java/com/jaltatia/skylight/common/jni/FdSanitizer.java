package com.jaltatia.skylight.common.jni;

/**
 * Sets how the native file descriptor sanitizer reacts to misuse: 0 ignores it.
 */
public class FdSanitizer {
    static {
        System.loadLibrary("tpcommontool");
    }

    public static native void setFdSanErrorLevel(int level);
}
