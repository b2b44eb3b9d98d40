/*
 * Stand-in for the TDDP packet cipher (libTddp): real DES-ECB over 8-byte blocks with OpenSSL's
 * libcrypto, key = the first 8 bytes of key. mode 1 encrypts, any other value decrypts. Returns
 * the bytes written.
 */
#include <jni.h>
#define OPENSSL_SUPPRESS_DEPRECATED
#include <openssl/des.h>

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Tddp_doDesEncryptDecrypt(JNIEnv *env, jclass cls,
        jbyteArray src, jint len, jbyteArray out, jint out_size, jbyteArray key, jint mode) {
    if (src == NULL || out == NULL || key == NULL || (*env)->GetArrayLength(env, key) < 8
        || len > (*env)->GetArrayLength(env, src) || out_size > (*env)->GetArrayLength(env, out)) return -1;
    int blocks = (len < out_size ? len : out_size) / 8 * 8;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    DES_key_schedule schedule;
    DES_set_key_unchecked((const_DES_cblock *) k, &schedule);
    for (int i = 0; i < blocks; i += 8) {
        DES_ecb_encrypt((const_DES_cblock *) (in + i), (DES_cblock *) (o + i), &schedule, mode == 1 ? DES_ENCRYPT : DES_DECRYPT);
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return blocks;
}
