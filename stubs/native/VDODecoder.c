/*
 * Stand-in for the older app's video decoder (libVDODecoder): a plain codec (codec.h).
 */
#include "codec.h"

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_VDODecoder_iniDecoder(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_VDODecoder_delDecoder(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_VDODecoder_decode(JNIEnv *env, jclass cls, jbyteArray in, jint len,
                                                                jbyteArray out, jint kind) {
    return copy_bytes(env, in, len, out);
}
