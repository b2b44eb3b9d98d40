/*
 * Loads the Tddp native library and exposes one static native call that takes a source buffer and
 * length, an output buffer and size, and isDecrypt and isFinal arguments.
 */
package com.jaltatia.skylight.common.jni;

public class Tddp {
    static {
        System.loadLibrary("Tddp");
    }

    public static native int doDesEncryptDecrypt(byte[] srcEncryptedCode,
                                                   int encryptedCodeLength, byte[] outputDecryptCode, int decryptCodeSize,
                                                   byte[] isDecrypt, int isFinal);

}
