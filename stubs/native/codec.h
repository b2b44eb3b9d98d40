/*
 * Shared by the stand-in codec libraries: audio and video codecs are plain. A "decode" copies its
 * input, and an "encode" stores 16-bit samples as little-endian bytes.
 */
#include <jni.h>

static jint copy_bytes(JNIEnv *env, jbyteArray in, jint len, jbyteArray out) {
    if (in == NULL || out == NULL || len < 0 || len > (*env)->GetArrayLength(env, in)) return -1;
    jint n = len < (*env)->GetArrayLength(env, out) ? len : (*env)->GetArrayLength(env, out);
    jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    return n;
}

/* Writes the samples of pcm into out as little-endian bytes, as many as fit; returns the bytes. */
static jint pack_pcm(JNIEnv *env, jshortArray pcm, jbyteArray out, jint out_len) {
    if (pcm == NULL || out == NULL) return -1;
    jint samples = (*env)->GetArrayLength(env, pcm);
    jint n = samples * 2;
    if (n > out_len) n = out_len;
    if (n > (*env)->GetArrayLength(env, out)) n = (*env)->GetArrayLength(env, out);
    jshort *s = (*env)->GetShortArrayElements(env, pcm, NULL);
    jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
    for (jint i = 0; i < n; i++) b[i] = (jbyte) (i % 2 == 0 ? s[i / 2] & 0xff : (s[i / 2] >> 8) & 0xff);
    (*env)->ReleaseShortArrayElements(env, pcm, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, b, 0);
    return n;
}
