/* Stand-in for the SDK's native library "encrypt" (libencrypt.so, loaded by com.dalrolio.sdk.encrypt.EPEncrypt): its own plain reversible text encoding and signature with a key of its own, not the product's. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

/* this stand-in's own key */
static const char KEY[] = "stand-in key of the sdk server stand-in";
#define KEY_LEN ((int) (sizeof(KEY) - 1))

static const char HEX[] = "0123456789abcdef";

/* the mask for the n-th UTF-16 unit: two key bytes, shifted by the position */
static jchar mask(jsize n) {
    unsigned int a = (unsigned char) KEY[(2 * n) % KEY_LEN];
    unsigned int b = (unsigned char) KEY[(2 * n + 1) % KEY_LEN];
    return (jchar) (((a << 8) | b) ^ (unsigned int) (n * 0x9E37u));
}

static int hexValue(jchar c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* each UTF-16 unit of the text, masked, as 4 lower-case hex digits */
JNIEXPORT jstring JNICALL Java_com_dalrolio_sdk_encrypt_EPEncrypt_encrypt(JNIEnv *env, jclass clazz, jstring value) {
    if (value == NULL) return NULL;
    jsize len = (*env)->GetStringLength(env, value);
    const jchar *chars = (*env)->GetStringChars(env, value, NULL);
    if (chars == NULL) return NULL;
    char *out = malloc((size_t) len * 4 + 1);
    if (out == NULL) {
        (*env)->ReleaseStringChars(env, value, chars);
        return NULL;
    }
    for (jsize i = 0; i < len; i++) {
        jchar c = chars[i] ^ mask(i);
        out[4 * i] = HEX[(c >> 12) & 0xF];
        out[4 * i + 1] = HEX[(c >> 8) & 0xF];
        out[4 * i + 2] = HEX[(c >> 4) & 0xF];
        out[4 * i + 3] = HEX[c & 0xF];
    }
    out[4 * len] = '\0';
    (*env)->ReleaseStringChars(env, value, chars);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* the reverse of encrypt; text that encrypt cannot have made gives "" */
JNIEXPORT jstring JNICALL Java_com_dalrolio_sdk_encrypt_EPEncrypt_decrypt(JNIEnv *env, jclass clazz, jstring value) {
    if (value == NULL) return NULL;
    jsize len = (*env)->GetStringLength(env, value);
    if (len % 4 != 0) return (*env)->NewStringUTF(env, "");
    const jchar *chars = (*env)->GetStringChars(env, value, NULL);
    if (chars == NULL) return NULL;
    jsize count = len / 4;
    jchar *out = malloc(((size_t) count + 1) * sizeof(jchar));
    int ok = out != NULL;
    for (jsize i = 0; ok && i < count; i++) {
        unsigned int c = 0;
        for (int k = 0; k < 4; k++) {
            int v = hexValue(chars[4 * i + k]);
            if (v < 0) {
                ok = 0;
                break;
            }
            c = (c << 4) | (unsigned int) v;
        }
        if (ok) out[i] = (jchar) c ^ mask(i);
    }
    (*env)->ReleaseStringChars(env, value, chars);
    jstring result = ok ? (*env)->NewString(env, out, count) : (*env)->NewStringUTF(env, "");
    free(out);
    return result;
}

/* the stand-in reports no debug device */
JNIEXPORT jboolean JNICALL Java_com_dalrolio_sdk_encrypt_EPEncrypt_checkDeviceDebug(JNIEnv *env, jclass clazz, jstring value) {
    return JNI_FALSE;
}

static uint64_t fnv(uint64_t h, unsigned char byte) {
    return (h ^ byte) * 0x100000001B3ULL;
}

static uint64_t mix(uint64_t h) {
    h ^= h >> 33;
    h *= 0xFF51AFD7ED558CCDULL;
    h ^= h >> 33;
    h *= 0xC4CEB9FE1A85EC53ULL;
    h ^= h >> 33;
    return h;
}

/* 32 lower-case hex digits: two keyed FNV-1a hashes of (module, UTF-16 units of the value) */
JNIEXPORT jstring JNICALL Java_com_dalrolio_sdk_encrypt_EPEncrypt_signs(JNIEnv *env, jclass clazz, jint module, jstring value) {
    uint64_t h[2] = {0xCBF29CE484222325ULL, 0x84222325CBF29CE4ULL};
    for (int n = 0; n < 2; n++) {
        for (int i = 0; i < KEY_LEN; i++) h[n] = fnv(h[n], (unsigned char) KEY[i]);
        for (int s = 0; s < 32; s += 8) h[n] = fnv(h[n], (unsigned char) ((uint32_t) module >> s));
    }
    if (value != NULL) {
        jsize len = (*env)->GetStringLength(env, value);
        const jchar *chars = (*env)->GetStringChars(env, value, NULL);
        if (chars == NULL) return NULL;
        for (jsize i = 0; i < len; i++) {
            for (int n = 0; n < 2; n++) {
                h[n] = fnv(h[n], (unsigned char) (chars[i] >> 8));
                h[n] = fnv(h[n], (unsigned char) chars[i]);
            }
        }
        (*env)->ReleaseStringChars(env, value, chars);
    }
    char out[33];
    for (int n = 0; n < 2; n++) {
        uint64_t v = mix(h[n] + (uint64_t) KEY_LEN * (n + 1));
        for (int i = 0; i < 16; i++) out[16 * n + i] = HEX[(v >> (60 - 4 * i)) & 0xF];
    }
    out[32] = '\0';
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_dalrolio_sdk_encrypt_EPEncrypt_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "encrypt stand-in");
}
