/*
 * Stand-in for the recording packer (libTPMp4Encoder): writes the recording as a real MP4 file
 * (mp4file.h) with the JPEG frames as its video track and the PCM audio as its audio track. The
 * handle is the packer; "extension" (the audio side file) is not needed by this packer.
 */
#include <jni.h>
#include "mp4file.h"

JNIEXPORT jlong JNICALL Java_com_jaltatia_skylight_common_jni_MP4Encoder_iniPackerNative(JNIEnv *env, jobject self,
        jstring path, jstring extension, jint source_width, jint target_width, jint video_type, jint audio_type) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    mp4w_t *w = mp4w_open(p, source_width, target_width);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return (jlong) (intptr_t) w;
}

static jint pack(JNIEnv *env, jbyteArray data, jint len, jlong time, jlong handle, int video) {
    mp4w_t *w = (mp4w_t *) (intptr_t) handle;
    if (w == NULL || data == NULL || len > (*env)->GetArrayLength(env, data)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int result = mp4w_write(w, video ? &w->video : &w->audio, bytes, len, time);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_MP4Encoder_packVideoNative(JNIEnv *env, jobject self,
        jbyteArray video, jint len, jlong time, jlong handle) {
    return pack(env, video, len, time, handle, 1);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_MP4Encoder_packAudioNative(JNIEnv *env, jobject self,
        jbyteArray audio, jint len, jlong time, jlong handle) {
    return pack(env, audio, len, time, handle, 0);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_MP4Encoder_delPackerNative(JNIEnv *env, jobject self, jlong handle) {
    return mp4w_close((mp4w_t *) (intptr_t) handle);
}
