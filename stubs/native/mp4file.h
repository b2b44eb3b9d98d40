/*
 * Shared by the stand-in MP4 libraries: a plain MP4 (ISO base media) writer with one Motion-JPEG
 * video track and an optional 16-bit PCM audio track (one sample per chunk, millisecond
 * timescale), and a reader for the duration and the video and audio samples of such a file.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define AUDIO_RATE 8000

typedef struct {
    uint32_t *offset, *size;
    int64_t *time;
    int count, cap;
} track_t;

typedef struct {
    FILE *f;
    int width, height;
    long mdat_start;
    track_t video, audio;
} mp4w_t;

static void track_add(track_t *t, uint32_t offset, uint32_t size, int64_t time) {
    if (t->count == t->cap) {
        t->cap = t->cap ? t->cap * 2 : 64;
        t->offset = realloc(t->offset, t->cap * sizeof(uint32_t));
        t->size = realloc(t->size, t->cap * sizeof(uint32_t));
        t->time = realloc(t->time, t->cap * sizeof(int64_t));
    }
    t->offset[t->count] = offset;
    t->size[t->count] = size;
    t->time[t->count] = time;
    t->count++;
}

static void track_free(track_t *t) {
    free(t->offset);
    free(t->size);
    free(t->time);
    memset(t, 0, sizeof(*t));
}

static void put32(FILE *f, uint32_t v) {
    unsigned char b[4] = {v >> 24, v >> 16, v >> 8, v};
    fwrite(b, 1, 4, f);
}

static void put16(FILE *f, uint16_t v) {
    unsigned char b[2] = {v >> 8, v};
    fwrite(b, 1, 2, f);
}

static void zeros(FILE *f, int n) {
    while (n-- > 0) fputc(0, f);
}

/* Starts a box and returns its position; box_end writes its size. */
static long box(FILE *f, const char *type) {
    long pos = ftell(f);
    put32(f, 0);
    fwrite(type, 1, 4, f);
    return pos;
}

static long full_box(FILE *f, const char *type, uint32_t version_flags) {
    long pos = box(f, type);
    put32(f, version_flags);
    return pos;
}

static void box_end(FILE *f, long pos) {
    long end = ftell(f);
    fseek(f, pos, SEEK_SET);
    put32(f, (uint32_t) (end - pos));
    fseek(f, end, SEEK_SET);
}

static mp4w_t *mp4w_open(const char *path, int width, int height) {
    FILE *f = fopen(path, "wb+");
    if (f == NULL) return NULL;
    mp4w_t *w = calloc(1, sizeof(mp4w_t));
    w->f = f;
    w->width = width > 0 ? width : 640;
    w->height = height > 0 ? height : 480;
    long ftyp = box(f, "ftyp");
    fwrite("isom", 1, 4, f);
    put32(f, 512);
    fwrite("isomiso2mp41", 1, 12, f);
    box_end(f, ftyp);
    w->mdat_start = box(f, "mdat");
    return w;
}

static int mp4w_write(mp4w_t *w, track_t *t, const void *data, int len, int64_t time) {
    if (w == NULL || len <= 0) return -1;
    long offset = ftell(w->f);
    if (fwrite(data, 1, len, w->f) != (size_t) len) return -1;
    track_add(t, (uint32_t) offset, (uint32_t) len, time);
    return 0;
}

/* Duration in ms of sample i: up to the next one, else the mean so far (40 ms for one sample). */
static uint32_t sample_duration(track_t *t, int i) {
    if (i + 1 < t->count) {
        int64_t d = t->time[i + 1] - t->time[i];
        return d > 0 ? (uint32_t) d : 1;
    }
    if (t->count > 1) {
        int64_t d = (t->time[t->count - 1] - t->time[0]) / (t->count - 1);
        return d > 0 ? (uint32_t) d : 1;
    }
    return 40;
}

static uint32_t track_duration(track_t *t) {
    uint32_t total = 0;
    for (int i = 0; i < t->count; i++) total += sample_duration(t, i);
    return total;
}

static void write_trak(mp4w_t *w, track_t *t, int id, int video) {
    FILE *f = w->f;
    uint32_t duration = track_duration(t);
    long trak = box(f, "trak");
    long tkhd = full_box(f, "tkhd", 3);
    put32(f, 0); put32(f, 0); put32(f, id); put32(f, 0); put32(f, duration);
    zeros(f, 8); put16(f, 0); put16(f, 0); put16(f, video ? 0 : 0x0100); put16(f, 0);
    uint32_t matrix[9] = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    for (int i = 0; i < 9; i++) put32(f, matrix[i]);
    put32(f, video ? (uint32_t) w->width << 16 : 0);
    put32(f, video ? (uint32_t) w->height << 16 : 0);
    box_end(f, tkhd);
    long mdia = box(f, "mdia");
    long mdhd = full_box(f, "mdhd", 0);
    put32(f, 0); put32(f, 0); put32(f, 1000); put32(f, duration); put16(f, 0x55c4); put16(f, 0);
    box_end(f, mdhd);
    long hdlr = full_box(f, "hdlr", 0);
    put32(f, 0); fwrite(video ? "vide" : "soun", 1, 4, f); zeros(f, 12);
    fwrite(video ? "VideoHandler" : "SoundHandler", 1, 13, f);
    box_end(f, hdlr);
    long minf = box(f, "minf");
    if (video) {
        long vmhd = full_box(f, "vmhd", 1);
        zeros(f, 8);
        box_end(f, vmhd);
    } else {
        long smhd = full_box(f, "smhd", 0);
        zeros(f, 4);
        box_end(f, smhd);
    }
    long dinf = box(f, "dinf");
    long dref = full_box(f, "dref", 0);
    put32(f, 1);
    long url = full_box(f, "url ", 1);
    box_end(f, url);
    box_end(f, dref);
    box_end(f, dinf);
    long stbl = box(f, "stbl");
    long stsd = full_box(f, "stsd", 0);
    put32(f, 1);
    if (video) {
        long entry = box(f, "jpeg");
        zeros(f, 6); put16(f, 1); zeros(f, 16);
        put16(f, w->width); put16(f, w->height);
        put32(f, 0x00480000); put32(f, 0x00480000); put32(f, 0); put16(f, 1);
        zeros(f, 32); put16(f, 24); put16(f, 0xffff);
        box_end(f, entry);
    } else {
        long entry = box(f, "sowt");
        zeros(f, 6); put16(f, 1); zeros(f, 8);
        put16(f, 1); put16(f, 16); put16(f, 0); put16(f, 0);
        put32(f, (uint32_t) AUDIO_RATE << 16);
        box_end(f, entry);
    }
    box_end(f, stsd);
    long stts = full_box(f, "stts", 0);
    put32(f, t->count);
    for (int i = 0; i < t->count; i++) {
        put32(f, 1);
        put32(f, sample_duration(t, i));
    }
    box_end(f, stts);
    long stsc = full_box(f, "stsc", 0);
    put32(f, 1); put32(f, 1); put32(f, 1); put32(f, 1);
    box_end(f, stsc);
    long stsz = full_box(f, "stsz", 0);
    put32(f, 0); put32(f, t->count);
    for (int i = 0; i < t->count; i++) put32(f, t->size[i]);
    box_end(f, stsz);
    long stco = full_box(f, "stco", 0);
    put32(f, t->count);
    for (int i = 0; i < t->count; i++) put32(f, t->offset[i]);
    box_end(f, stco);
    box_end(f, stbl);
    box_end(f, minf);
    box_end(f, mdia);
    box_end(f, trak);
}

/* Ends the media data, writes the index and closes the file. 0 when it holds any video. */
static int mp4w_close(mp4w_t *w) {
    if (w == NULL) return -1;
    FILE *f = w->f;
    box_end(f, w->mdat_start);
    uint32_t duration = track_duration(&w->video);
    long moov = box(f, "moov");
    long mvhd = full_box(f, "mvhd", 0);
    put32(f, 0); put32(f, 0); put32(f, 1000); put32(f, duration);
    put32(f, 0x00010000); put16(f, 0x0100); zeros(f, 10);
    uint32_t matrix[9] = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    for (int i = 0; i < 9; i++) put32(f, matrix[i]);
    zeros(f, 24);
    put32(f, w->audio.count > 0 ? 3 : 2);
    box_end(f, mvhd);
    write_trak(w, &w->video, 1, 1);
    if (w->audio.count > 0) write_trak(w, &w->audio, 2, 0);
    box_end(f, moov);
    int result = ferror(f) || w->video.count == 0 ? -1 : 0;
    fclose(f);
    track_free(&w->video);
    track_free(&w->audio);
    free(w);
    return result;
}

/* Reader: the movie duration and the samples of the first video and the first audio track. */
typedef struct {
    uint32_t timescale, duration;
    track_t video, audio;
    track_t *in;
    uint32_t *sizes, *offsets, *deltas;
    int n_sizes, n_offsets, n_deltas;
} mp4r_t;

static uint32_t get32(const unsigned char *p) {
    return (uint32_t) p[0] << 24 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 8 | p[3];
}

/* Gives the track just read its samples from its size, offset and duration tables. */
static void mp4r_end_track(mp4r_t *r) {
    int n = r->n_sizes < r->n_offsets ? r->n_sizes : r->n_offsets;
    int64_t time = 0;
    for (int i = 0; r->in != NULL && i < n; i++) {
        track_add(r->in, r->offsets[i], r->sizes[i], time);
        time += i < r->n_deltas ? r->deltas[i] : 0;
    }
    free(r->sizes); free(r->offsets); free(r->deltas);
    r->sizes = r->offsets = r->deltas = NULL;
    r->n_sizes = r->n_offsets = r->n_deltas = 0;
    r->in = NULL;
}

static void mp4r_parse(mp4r_t *r, const unsigned char *p, long len) {
    while (len >= 8) {
        uint32_t size = get32(p);
        if (size < 8 || size > len) return;
        const unsigned char *body = p + 8;
        long body_len = size - 8;
        if (!memcmp(p + 4, "moov", 4) || !memcmp(p + 4, "mdia", 4) || !memcmp(p + 4, "minf", 4)
            || !memcmp(p + 4, "stbl", 4)) {
            mp4r_parse(r, body, body_len);
        } else if (!memcmp(p + 4, "trak", 4)) {
            r->in = NULL;
            mp4r_parse(r, body, body_len);
            mp4r_end_track(r);
        } else if (!memcmp(p + 4, "mvhd", 4) && body_len >= 20) {
            r->timescale = get32(body + 12);
            r->duration = get32(body + 16);
        } else if (!memcmp(p + 4, "hdlr", 4) && body_len >= 12) {
            track_t *t = !memcmp(body + 8, "vide", 4) ? &r->video : !memcmp(body + 8, "soun", 4) ? &r->audio : NULL;
            r->in = t != NULL && t->count == 0 ? t : NULL;
        } else if (r->in && !memcmp(p + 4, "stsz", 4) && body_len >= 12) {
            r->n_sizes = get32(body + 8);
            r->sizes = calloc(r->n_sizes + 1, sizeof(uint32_t));
            for (int i = 0; i < r->n_sizes && 12 + 4 * i + 4 <= body_len; i++) r->sizes[i] = get32(body + 12 + 4 * i);
        } else if (r->in && !memcmp(p + 4, "stco", 4) && body_len >= 8) {
            r->n_offsets = get32(body + 4);
            r->offsets = calloc(r->n_offsets + 1, sizeof(uint32_t));
            for (int i = 0; i < r->n_offsets && 8 + 4 * i + 4 <= body_len; i++) r->offsets[i] = get32(body + 8 + 4 * i);
        } else if (r->in && !memcmp(p + 4, "stts", 4) && body_len >= 8) {
            int entries = get32(body + 4);
            for (int i = 0; i < entries && 8 + 8 * i + 8 <= body_len; i++) {
                uint32_t count = get32(body + 8 + 8 * i), delta = get32(body + 12 + 8 * i);
                r->deltas = realloc(r->deltas, (r->n_deltas + count + 1) * sizeof(uint32_t));
                for (uint32_t k = 0; k < count; k++) r->deltas[r->n_deltas++] = delta;
            }
        }
        p += size;
        len -= size;
    }
}

/* Reads the file at path; returns NULL when it is no readable MP4. */
static mp4r_t *mp4r_open(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *data = malloc(len > 0 ? len : 1);
    long got = fread(data, 1, len, f);
    fclose(f);
    mp4r_t *r = calloc(1, sizeof(mp4r_t));
    mp4r_parse(r, data, got);
    free(data);
    if (r->timescale == 0) {
        free(r);
        return NULL;
    }
    return r;
}

static void mp4r_close(mp4r_t *r) {
    if (r == NULL) return;
    track_free(&r->video);
    track_free(&r->audio);
    free(r);
}
