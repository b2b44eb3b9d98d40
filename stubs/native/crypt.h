/*
 * Shared by the stand-in libraries: AES-128-CBC (OpenSSL's libcrypto, key = the first 16 bytes of
 * the key buffer, IV = the next 16) and XOR with a repeating key.
 */
#include <openssl/evp.h>

static int aes128cbc(const unsigned char *in, int len, const unsigned char *key, int key_len,
                     unsigned char *out, int out_len, int encrypt) {
    int n = 0, f = 0;
    if (key_len < 32 || len % 16 != 0 || out_len < len) {
        return -1;
    }
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_CipherInit_ex(ctx, EVP_aes_128_cbc(), NULL, key, key + 16, encrypt);
    EVP_CIPHER_CTX_set_padding(ctx, 0);
    int ok = EVP_CipherUpdate(ctx, out, &n, in, len) && EVP_CipherFinal_ex(ctx, out + n, &f);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? n + f : -1;
}

static int xor_key(const unsigned char *in, int len, const unsigned char *key, int key_len,
                   unsigned char *out, int out_len) {
    if (key_len <= 0 || out_len < len) {
        return -1;
    }
    for (int i = 0; i < len; i++) {
        out[i] = in[i] ^ key[i % key_len];
    }
    return len;
}
