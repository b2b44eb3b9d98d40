/*
 * Stand-in for the app's native tool library (libtpcommontool): the keys the app stores its
 * database and preferences with, and the file descriptor sanitizer level. Each key is the SHA-256
 * of its own label, as hex, so it stays the same on every run.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <openssl/sha.h>

static int fdsan_error_level = 1;

static jstring key_for(JNIEnv *env, const char *label, int bytes) {
    unsigned char digest[SHA256_DIGEST_LENGTH];
    char hex[2 * SHA256_DIGEST_LENGTH + 1];
    SHA256((const unsigned char *) label, strlen(label), digest);
    for (int i = 0; i < bytes; i++) {
        sprintf(hex + 2 * i, "%02x", digest[i]);
    }
    hex[2 * bytes] = 0;
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_jaltatia_skylight_common_jni_GenKey_generateEncryptKey(JNIEnv *env, jclass cls) {
    return key_for(env, "skylight database key", 32);
}

JNIEXPORT jstring JNICALL Java_com_jaltatia_skylight_common_jni_GenKey_generateIvParameterKey(JNIEnv *env, jclass cls) {
    return key_for(env, "skylight iv parameter key", 16);
}

JNIEXPORT jstring JNICALL Java_com_jaltatia_skylight_common_jni_GenKey_generateSecretKey(JNIEnv *env, jclass cls) {
    return key_for(env, "skylight secret key", 16);
}

JNIEXPORT void JNICALL Java_com_jaltatia_skylight_common_jni_FdSanitizer_setFdSanErrorLevel(JNIEnv *env, jclass cls, jint level) {
    fdsan_error_level = level;
}
