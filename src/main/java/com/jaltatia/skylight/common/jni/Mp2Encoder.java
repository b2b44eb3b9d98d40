/*
 * Loads the TPMp2Encoder native library on class load and exposes its init, frame-encode and
 * delete calls, keeping no Java-side state.
 */
package com.jaltatia.skylight.common.jni;

public class Mp2Encoder {

    static {
        System.loadLibrary("TPMp2Encoder");
    }

    public Mp2Encoder() {}

    public native int initEncoder(int inSampleRate, int mChannels, int mode);

    public native int delEncoder();

    public native int encodeFrame(int[] in_pcm, byte[] out_stream, int in_len, short[] src_pcm);
}
