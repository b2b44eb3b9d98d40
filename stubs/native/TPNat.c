/*
 * Stand-in for the p2p/relay library (libTPNat). Traversal is plain: a connection "through" the
 * relay is the camera stand-in's media port on this machine, named by the environment variable
 * SKYLIGHT_RELAY_PORT (p2pConnect fails with error 1 without it). The stream ciphers are real
 * (crypt.h). NClient is a plain HTTP/1.0 client over a TCP socket.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <sys/time.h>
#include "crypt.h"

#define MAX_HANDLES 64

static int handle_used[MAX_HANDLES];
static int handle_error[MAX_HANDLES];

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pStartUp(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pCreate(JNIEnv *env, jclass cls, jstring host,
                                                                           jstring user, jint threads) {
    for (int i = 0; i < MAX_HANDLES; i++) {
        if (!handle_used[i]) {
            handle_used[i] = 1;
            handle_error[i] = 0;
            return i;
        }
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pConfigure(JNIEnv *env, jclass cls, jstring config) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pConnect(JNIEnv *env, jclass cls, jint handle,
                                                                            jstring peer, jint timeout, jint mask,
                                                                            jint relay_port) {
    if (handle < 0 || handle >= MAX_HANDLES || !handle_used[handle]) {
        return -1;
    }
    const char *port = getenv("SKYLIGHT_RELAY_PORT");
    if (port == NULL || atoi(port) <= 0) {
        handle_error[handle] = 1;
        return -1;
    }
    return atoi(port);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pGetError(JNIEnv *env, jclass cls, jint handle) {
    return handle >= 0 && handle < MAX_HANDLES ? handle_error[handle] : -1;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pBreak(JNIEnv *env, jclass cls, jint handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_p2pDestroy(JNIEnv *env, jclass cls, jint handle) {
    if (handle < 0 || handle >= MAX_HANDLES) {
        return -1;
    }
    handle_used[handle] = 0;
    return 0;
}

typedef int (*cipher_fn)(const unsigned char *, int, const unsigned char *, int, unsigned char *, int);

static int aes_encrypt(const unsigned char *in, int len, const unsigned char *key, int key_len, unsigned char *out, int out_len) {
    return aes128cbc(in, len, key, key_len, out, out_len, 1);
}

static int aes_decrypt(const unsigned char *in, int len, const unsigned char *key, int key_len, unsigned char *out, int out_len) {
    return aes128cbc(in, len, key, key_len, out, out_len, 0);
}

static int xor128(const unsigned char *in, int len, const unsigned char *key, int key_len, unsigned char *out, int out_len) {
    return xor_key(in, len, key, key_len < 16 ? key_len : 16, out, out_len);
}

static int xor256(const unsigned char *in, int len, const unsigned char *key, int key_len, unsigned char *out, int out_len) {
    return xor_key(in, len, key, key_len < 32 ? key_len : 32, out, out_len);
}

static jint run_cipher(JNIEnv *env, cipher_fn fn, jbyteArray in, jint in_len, jbyteArray key, jint key_len,
                       jbyteArray out, jint out_len) {
    if (in == NULL || key == NULL || out == NULL || in_len > (*env)->GetArrayLength(env, in)
        || key_len > (*env)->GetArrayLength(env, key) || out_len > (*env)->GetArrayLength(env, out)) {
        return -1;
    }
    jbyte *pin = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *pkey = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *pout = (*env)->GetByteArrayElements(env, out, NULL);
    int n = fn((unsigned char *) pin, in_len, (unsigned char *) pkey, key_len, (unsigned char *) pout, out_len);
    (*env)->ReleaseByteArrayElements(env, in, pin, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, pkey, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, pout, n >= 0 ? 0 : JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_encryptAes(JNIEnv *env, jclass cls, jbyteArray in, jint in_len,
        jbyteArray key, jint key_len, jbyteArray out, jint out_len) {
    return run_cipher(env, aes_encrypt, in, in_len, key, key_len, out, out_len);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_decryptAes(JNIEnv *env, jclass cls, jbyteArray in, jint in_len,
        jbyteArray key, jint key_len, jbyteArray out, jint out_len) {
    return run_cipher(env, aes_decrypt, in, in_len, key, key_len, out, out_len);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_decryptXOR128(JNIEnv *env, jclass cls, jbyteArray in, jint in_len,
        jbyteArray key, jint key_len, jbyteArray out, jint out_len) {
    return run_cipher(env, xor128, in, in_len, key, key_len, out, out_len);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_Nat_decryptXOR256(JNIEnv *env, jclass cls, jbyteArray in, jint in_len,
        jbyteArray key, jint key_len, jbyteArray out, jint out_len) {
    return run_cipher(env, xor256, in, in_len, key, key_len, out, out_len);
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_NatTP_p2pConfig(JNIEnv *env, jclass cls, jstring config) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_jni_NatTP_p2p_1feedback(JNIEnv *env, jclass cls, jstring feedback) {
    return 0;
}

/* NClient: one HTTP exchange per sendRequest. */
typedef struct {
    char host[256];
    int port;
    int send_timeout, receive_timeout;
    int status;
    char *headers;
    char *body;
    int body_len;
} client_t;

JNIEXPORT jlong JNICALL Java_com_jaltatia_skylight_common_jni_NClient_createNative(JNIEnv *env, jobject self) {
    client_t *c = calloc(1, sizeof(client_t));
    c->status = -1;
    c->send_timeout = c->receive_timeout = 10000;
    return (jlong) (intptr_t) c;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_NClient_closeNative(JNIEnv *env, jobject self, jlong id) {
    client_t *c = (client_t *) (intptr_t) id;
    if (c != NULL) {
        free(c->headers);
        free(c->body);
        free(c);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_NClient_initNative(JNIEnv *env, jobject self, jstring host, jint port, jlong id) {
    client_t *c = (client_t *) (intptr_t) id;
    const char *h = (*env)->GetStringUTFChars(env, host, NULL);
    snprintf(c->host, sizeof(c->host), "%s", h);
    (*env)->ReleaseStringUTFChars(env, host, h);
    c->port = port;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_NClient_setTimeoutNative(JNIEnv *env, jobject self, jint send_timeout,
        jint receive_timeout, jlong id) {
    client_t *c = (client_t *) (intptr_t) id;
    c->send_timeout = send_timeout;
    c->receive_timeout = receive_timeout;
    return 0;
}

static void set_timeout(int fd, int option, int millis) {
    struct timeval tv = {millis / 1000, (millis % 1000) * 1000};
    setsockopt(fd, SOL_SOCKET, option, &tv, sizeof(tv));
}

/* Appends "name: value\r\n" for each entry of the Java map to buf. */
static void append_headers(JNIEnv *env, jobject map, char *buf, size_t size) {
    if (map == NULL) {
        return;
    }
    jclass map_class = (*env)->GetObjectClass(env, map);
    jobject entries = (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, map_class, "entrySet", "()Ljava/util/Set;"));
    jobject it = (*env)->CallObjectMethod(env, entries, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, entries), "iterator", "()Ljava/util/Iterator;"));
    jclass it_class = (*env)->GetObjectClass(env, it);
    jmethodID has_next = (*env)->GetMethodID(env, it_class, "hasNext", "()Z");
    jmethodID next = (*env)->GetMethodID(env, it_class, "next", "()Ljava/lang/Object;");
    jclass entry_class = (*env)->FindClass(env, "java/util/Map$Entry");
    jmethodID get_key = (*env)->GetMethodID(env, entry_class, "getKey", "()Ljava/lang/Object;");
    jmethodID get_value = (*env)->GetMethodID(env, entry_class, "getValue", "()Ljava/lang/Object;");
    while ((*env)->CallBooleanMethod(env, it, has_next)) {
        jobject entry = (*env)->CallObjectMethod(env, it, next);
        jstring k = (jstring) (*env)->CallObjectMethod(env, entry, get_key);
        jstring v = (jstring) (*env)->CallObjectMethod(env, entry, get_value);
        if (k != NULL && v != NULL) {
            const char *ks = (*env)->GetStringUTFChars(env, k, NULL);
            const char *vs = (*env)->GetStringUTFChars(env, v, NULL);
            size_t used = strlen(buf);
            snprintf(buf + used, size - used, "%s: %s\r\n", ks, vs);
            (*env)->ReleaseStringUTFChars(env, k, ks);
            (*env)->ReleaseStringUTFChars(env, v, vs);
        }
    }
}

/* Sends "POST path" (GET when there is no body) with the given headers and reads the reply. */
JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_NClient_sendRequestNative(JNIEnv *env, jobject self, jint flag,
        jobject params, jstring path, jstring body, jlong id) {
    client_t *c = (client_t *) (intptr_t) id;
    c->status = -1;
    free(c->headers);
    free(c->body);
    c->headers = c->body = NULL;
    c->body_len = 0;
    char port[16];
    snprintf(port, sizeof(port), "%d", c->port);
    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(c->host, port, &hints, &res) != 0) {
        return -1;
    }
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    set_timeout(fd, SO_SNDTIMEO, c->send_timeout);
    set_timeout(fd, SO_RCVTIMEO, c->receive_timeout);
    int connected = connect(fd, res->ai_addr, res->ai_addrlen);
    freeaddrinfo(res);
    if (connected != 0) {
        close(fd);
        return -1;
    }
    const char *p = path == NULL ? "/" : (*env)->GetStringUTFChars(env, path, NULL);
    const char *b = body == NULL ? "" : (*env)->GetStringUTFChars(env, body, NULL);
    size_t body_len = strlen(b);
    char head[8192];
    snprintf(head, sizeof(head), "%s %s HTTP/1.0\r\nHost: %s\r\n", body_len > 0 ? "POST" : "GET", p, c->host);
    append_headers(env, params, head, sizeof(head));
    size_t used = strlen(head);
    snprintf(head + used, sizeof(head) - used, "Content-Length: %zu\r\n\r\n", body_len);
    int ok = send(fd, head, strlen(head), 0) > 0 && (body_len == 0 || send(fd, b, body_len, 0) > 0);
    if (path != NULL) (*env)->ReleaseStringUTFChars(env, path, p);
    if (body != NULL) (*env)->ReleaseStringUTFChars(env, body, b);
    size_t cap = 65536, len = 0;
    char *reply = malloc(cap + 1);
    ssize_t n;
    while (ok && (n = recv(fd, reply + len, cap - len, 0)) > 0) {
        len += n;
        if (len == cap) {
            cap *= 2;
            reply = realloc(reply, cap + 1);
        }
    }
    close(fd);
    reply[len] = 0;
    char *end = strstr(reply, "\r\n\r\n");
    if (!ok || end == NULL || sscanf(reply, "HTTP/%*s %d", &c->status) != 1) {
        free(reply);
        c->status = -1;
        return -1;
    }
    *end = 0;
    c->headers = strdup(reply);
    c->body_len = (int) (len - (end + 4 - reply));
    c->body = malloc(c->body_len + 1);
    memcpy(c->body, end + 4, c->body_len);
    free(reply);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_skylight_common_jni_NClient_getResponseNative(JNIEnv *env, jobject self, jobject response, jlong id) {
    client_t *c = (client_t *) (intptr_t) id;
    jclass cls = (*env)->GetObjectClass(env, response);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, cls, "setStatusCode", "(I)V"), c->status);
    if (c->status < 0) {
        return -1;
    }
    jbyteArray data = (*env)->NewByteArray(env, c->body_len);
    (*env)->SetByteArrayRegion(env, data, 0, c->body_len, (jbyte *) c->body);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, cls, "setData", "([B)V"), data);
    jclass map_class = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, map_class, (*env)->GetMethodID(env, map_class, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, map_class, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    char *save = NULL;
    char *line = strtok_r(c->headers, "\r\n", &save);
    while ((line = strtok_r(NULL, "\r\n", &save)) != NULL) {
        char *colon = strchr(line, ':');
        if (colon != NULL) {
            *colon = 0;
            char *value = colon + 1;
            while (*value == ' ') value++;
            (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, line), (*env)->NewStringUTF(env, value));
        }
    }
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, cls, "setRespHeader", "(Ljava/util/HashMap;)V"), map);
    return 0;
}
