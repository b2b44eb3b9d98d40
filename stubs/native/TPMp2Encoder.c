/*
 * Stand-in for the talk audio encoder (libTPMp2Encoder): a plain codec (codec.h). encodeFrame
 * puts the frame's size in out_size[0].
 */
#include "codec.h"

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Mp2Encoder_initEncoder(JNIEnv *env, jobject self, jint rate,
                                                                                    jint channels, jint mode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Mp2Encoder_encodeFrame(JNIEnv *env, jobject self, jintArray out_size,
        jbyteArray out, jint in_len, jshortArray pcm) {
    jint n = pack_pcm(env, pcm, out, in_len);
    if (n < 0 || out_size == NULL || (*env)->GetArrayLength(env, out_size) < 1) return -1;
    (*env)->SetIntArrayRegion(env, out_size, 0, 1, &n);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Mp2Encoder_delEncoder(JNIEnv *env, jobject self) { return 0; }
