/*
 * Loads the tpcommontool native library on first use of the class and exposes three static
 * getters, each returning the string produced by its matching private native method.
 */
package com.jaltatia.skylight.common.jni;

public class GenKey {
    static {
        System.loadLibrary("tpcommontool");
    }
    public static String getEncryptKey(){
        return generateEncryptKey();
    }
    public static String getIvParameterKey(){
        return generateIvParameterKey();
    }
    public static String getSecretKey(){
        return generateSecretKey();
    }

    private static native String generateEncryptKey();
    private static native String generateIvParameterKey();
    private static native String generateSecretKey();
}
