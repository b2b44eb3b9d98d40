/*
 * Stand-in for the MP4 file decoder (libMp4Decoder): reads the duration and the video samples of
 * an MP4 file (mp4file.h). Motion-JPEG samples need no decoding, so decode copies the sample.
 * demuxer and snapshot put the sample in buff and its time in ms in times[0], and return its size.
 */
#include <jni.h>
#include "mp4file.h"

static mp4r_t *reader;
static FILE *file;
static int next_sample;

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_InitStream(JNIEnv *env, jobject self, jstring path) {
    if (reader != NULL) { mp4r_close(reader); fclose(file); reader = NULL; }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    reader = mp4r_open(p);
    file = reader != NULL ? fopen(p, "rb") : NULL;
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (reader == NULL || file == NULL) return -1;
    next_sample = 0;
    return (jint) ((reader->duration + reader->timescale / 2) / reader->timescale);
}

static jint read_sample(JNIEnv *env, int index, jbyteArray buff, jlongArray times) {
    if (reader == NULL || index < 0 || index >= reader->video.count) return -1;
    uint32_t size = reader->video.size[index];
    if (buff == NULL || size > (uint32_t) (*env)->GetArrayLength(env, buff)) return -1;
    unsigned char *data = malloc(size);
    fseek(file, reader->video.offset[index], SEEK_SET);
    size_t got = fread(data, 1, size, file);
    (*env)->SetByteArrayRegion(env, buff, 0, (jsize) got, (jbyte *) data);
    free(data);
    if (times != NULL && (*env)->GetArrayLength(env, times) > 0) {
        jlong t = reader->video.time[index];
        (*env)->SetLongArrayRegion(env, times, 0, 1, &t);
    }
    return (jint) got;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_demuxer(JNIEnv *env, jobject self, jbyteArray buff, jlongArray times) {
    int result = read_sample(env, next_sample, buff, times);
    if (result >= 0) next_sample++;
    return result;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_decode(JNIEnv *env, jobject self, jbyteArray in, jint len, jbyteArray out) {
    if (in == NULL || out == NULL || len > (*env)->GetArrayLength(env, out) || len > (*env)->GetArrayLength(env, in)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    return len;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_snapshot(JNIEnv *env, jobject self, jbyteArray buff, jlongArray times, jint key_only) {
    return read_sample(env, next_sample > 0 ? next_sample - 1 : 0, buff, times);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_seekTo(JNIEnv *env, jobject self, jint millis) {
    if (reader == NULL) return -1;
    int i = 0;
    while (i + 1 < reader->video.count && reader->video.time[i + 1] <= millis) i++;
    next_sample = i;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_delDecoder(JNIEnv *env, jobject self) {
    if (reader != NULL) { mp4r_close(reader); fclose(file); reader = NULL; file = NULL; }
    return 0;
}
