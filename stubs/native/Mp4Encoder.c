/*
 * Stand-in for the older app's recording packer (libMp4Encoder): one packer at a time that
 * writes a real MP4 file (mp4file.h) to video_path; audio_path is not needed by this packer.
 */
#include <jni.h>
#include "mp4file.h"

static mp4w_t *packer;

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Encoder_iniPacker(JNIEnv *env, jclass cls, jstring video_path,
        jstring audio_path, jint width, jint height, jint rate, jint alpha) {
    if (packer != NULL) mp4w_close(packer);
    const char *p = (*env)->GetStringUTFChars(env, video_path, NULL);
    packer = mp4w_open(p, width, height);
    (*env)->ReleaseStringUTFChars(env, video_path, p);
    return packer != NULL ? 0 : -1;
}

static jint pack(JNIEnv *env, jbyteArray data, jint len, jlong time, int video) {
    if (packer == NULL || data == NULL || len > (*env)->GetArrayLength(env, data)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int result = mp4w_write(packer, video ? &packer->video : &packer->audio, bytes, len, time);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Encoder_packVideo(JNIEnv *env, jclass cls, jbyteArray buff, jint len, jlong time) {
    return pack(env, buff, len, time, 1);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Encoder_packAudio(JNIEnv *env, jclass cls, jbyteArray buff, jint len, jlong time) {
    return pack(env, buff, len, time, 0);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Encoder_delPacker(JNIEnv *env, jclass cls) {
    int result = mp4w_close(packer);
    packer = NULL;
    return result;
}
