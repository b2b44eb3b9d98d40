/*
 * Stand-in for the MP4 file decoder (libMp4Decoder): reads the duration and the samples of an MP4
 * file (mp4file.h), video (JPEG pictures) and audio (PCM) in time order. decode turns a JPEG
 * picture into RGB565 pixels with libjpeg and returns its width.
 * demuxer puts the size, the time in ms and the kind of a sample into info (as far as info
 * reaches), snapshot the size and the kind of the picture at a second; both return the size.
 * seekTo takes seconds.
 */
#include <jni.h>
#include <setjmp.h>
#include "mp4file.h"
#include <jpeglib.h>

#define KIND_AUDIO 0
#define KIND_PICTURE 1
#define RESULT_ERROR (-1)
#define RESULT_SKIP (-2)
#define RESULT_EOF (-3)

static mp4r_t *reader;
static FILE *file;
static int next_video, next_audio, current;

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_InitStream(JNIEnv *env, jobject self, jstring path) {
    if (reader != NULL) { mp4r_close(reader); fclose(file); reader = NULL; }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    reader = mp4r_open(p);
    file = reader != NULL ? fopen(p, "rb") : NULL;
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (reader == NULL || file == NULL) return RESULT_ERROR;
    next_video = next_audio = current = 0;
    return (jint) ((reader->duration + reader->timescale / 2) / reader->timescale);
}

static void put_values(JNIEnv *env, jlongArray values, jlong a, jlong b, jlong c) {
    jlong v[3] = {a, b, c};
    jsize n = values != NULL ? (*env)->GetArrayLength(env, values) : 0;
    (*env)->SetLongArrayRegion(env, values, 0, n < 3 ? n : 3, v);
}

/* Reads sample index of t into buff; its size, or RESULT_SKIP when it doesn't fit. */
static jint read_sample(JNIEnv *env, track_t *t, int index, jbyteArray buff) {
    uint32_t size = t->size[index];
    if (buff == NULL || size > (uint32_t) (*env)->GetArrayLength(env, buff)) return RESULT_SKIP;
    unsigned char *data = malloc(size);
    fseek(file, t->offset[index], SEEK_SET);
    size_t got = fread(data, 1, size, file);
    (*env)->SetByteArrayRegion(env, buff, 0, (jsize) got, (jbyte *) data);
    free(data);
    return (jint) got;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_demuxer(JNIEnv *env, jobject self, jbyteArray buff, jlongArray info) {
    if (reader == NULL) return RESULT_ERROR;
    track_t *v = &reader->video, *a = &reader->audio;
    int video = next_video < v->count && (next_audio >= a->count || v->time[next_video] <= a->time[next_audio]);
    if (!video && next_audio >= a->count) return RESULT_EOF;
    track_t *t = video ? v : a;
    int index = video ? next_video++ : next_audio++;
    if (video) current = index;
    jint size = read_sample(env, t, index, buff);
    put_values(env, info, size, t->time[index], video ? KIND_PICTURE : KIND_AUDIO);
    return size;
}

struct jpeg_failure {
    struct jpeg_error_mgr manager;
    jmp_buf back;
};

static void jpeg_failed(j_common_ptr info) {
    longjmp(((struct jpeg_failure *) info->err)->back, 1);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_decode(JNIEnv *env, jobject self, jbyteArray in, jint len, jbyteArray out) {
    if (in == NULL || out == NULL || len <= 0 || len > (*env)->GetArrayLength(env, in)) return RESULT_ERROR;
    jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *pixels = (*env)->GetByteArrayElements(env, out, NULL);
    jsize room = (*env)->GetArrayLength(env, out);
    struct jpeg_decompress_struct info;
    struct jpeg_failure failure;
    jint result = RESULT_ERROR;
    info.err = jpeg_std_error(&failure.manager);
    failure.manager.error_exit = jpeg_failed;
    jpeg_create_decompress(&info);
    if (setjmp(failure.back) == 0) {
        jpeg_mem_src(&info, (unsigned char *) bytes, (unsigned long) len);
        jpeg_read_header(&info, TRUE);
        info.out_color_space = JCS_RGB;
        jpeg_start_decompress(&info);
        if ((long) info.output_width * info.output_height * 2 <= room) {
            JSAMPARRAY row = (*info.mem->alloc_sarray)((j_common_ptr) &info, JPOOL_IMAGE, info.output_width * 3, 1);
            unsigned char *to = (unsigned char *) pixels;
            while (info.output_scanline < info.output_height) {
                jpeg_read_scanlines(&info, row, 1);
                for (JDIMENSION x = 0; x < info.output_width; x++, to += 2) {
                    unsigned char *rgb = row[0] + 3 * x;
                    uint16_t p = (uint16_t) ((rgb[0] >> 3) << 11 | (rgb[1] >> 2) << 5 | rgb[2] >> 3);
                    to[0] = (unsigned char) p;
                    to[1] = (unsigned char) (p >> 8);
                }
            }
            jpeg_finish_decompress(&info);
            result = (jint) info.output_width;
        }
    }
    jpeg_destroy_decompress(&info);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, pixels, 0);
    return result;
}

/* Moves to the last picture at or before millis, and the audio from there on. */
static void seek(int64_t millis) {
    track_t *v = &reader->video, *a = &reader->audio;
    int i = 0;
    while (i + 1 < v->count && v->time[i + 1] <= millis) i++;
    next_video = current = i;
    int64_t from = v->count > 0 ? v->time[i] : millis;
    next_audio = 0;
    while (next_audio < a->count && a->time[next_audio] < from) next_audio++;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_snapshot(JNIEnv *env, jobject self, jbyteArray buff, jlongArray result, jint seconds) {
    if (reader == NULL) return RESULT_ERROR;
    seek((int64_t) seconds * 1000);
    if (current >= reader->video.count) return RESULT_ERROR;
    jint size = read_sample(env, &reader->video, current, buff);
    put_values(env, result, size, KIND_PICTURE, 0);
    return size;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_seekTo(JNIEnv *env, jobject self, jint seconds) {
    if (reader == NULL) return RESULT_ERROR;
    seek((int64_t) seconds * 1000);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_MP4Decoder_delDecoder(JNIEnv *env, jobject self) {
    if (reader != NULL) { mp4r_close(reader); fclose(file); reader = NULL; file = NULL; }
    return 0;
}
