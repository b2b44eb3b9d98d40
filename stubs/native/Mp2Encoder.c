/*
 * Stand-in for the older app's talk audio encoder (libMp2Encoder): a plain codec (codec.h).
 */
#include "codec.h"

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_Mp2Encoder_InitEncoder(JNIEnv *env, jobject self, jint kbps, jint bytes, jint channel) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_Mp2Encoder_EncodeFrame(JNIEnv *env, jobject self, jintArray input, jbyteArray output,
                                                                    jint buffer_size, jshortArray samples) {
    return pack_pcm(env, samples, output, buffer_size);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_Mp2Encoder_DelEncoder(JNIEnv *env, jobject self) { return 0; }
