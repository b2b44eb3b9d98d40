/*
 * Stand-in for the older app's audio decoder (libADODecoder): a plain codec (codec.h).
 */
#include "codec.h"

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_ADODecoder_iniDecoder(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_ADODecoder_delDecoder(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_ADODecoder_doDecode(JNIEnv *env, jclass cls, jbyteArray in, jint len,
                                                                  jbyteArray out, jint kind) {
    return copy_bytes(env, in, len, out);
}
