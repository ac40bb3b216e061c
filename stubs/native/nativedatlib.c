/* Stand-in for the app's native library nativedatlib (not in the project): process and
   processLight return a hex FNV-1a digest of their input, time and device id. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv(uint64_t hash, const char *text) {
    while (text && *text) {
        hash ^= (unsigned char) *text++;
        hash *= 1099511628211ULL;
    }
    return hash;
}

static jstring digest(JNIEnv *env, jstring input, jint time, jstring deviceId) {
    const char *in = input ? (*env)->GetStringUTFChars(env, input, NULL) : NULL;
    const char *id = deviceId ? (*env)->GetStringUTFChars(env, deviceId, NULL) : NULL;
    char text[17];
    snprintf(text, sizeof text, "%d", (int) time);
    uint64_t hash = fnv(fnv(fnv(14695981039346656037ULL, in), text), id);
    if (in) (*env)->ReleaseStringUTFChars(env, input, in);
    if (id) (*env)->ReleaseStringUTFChars(env, deviceId, id);
    snprintf(text, sizeof text, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL Java_com_quameza_greenbooster_model_remote_server_NativeDataLibrary_process(
        JNIEnv *env, jobject self, jstring input, jint time, jstring deviceId) {
    return digest(env, input, time, deviceId);
}

JNIEXPORT jstring JNICALL Java_com_quameza_greenbooster_model_remote_server_NativeDataLibrary_processLight(
        JNIEnv *env, jobject self, jstring input, jint time, jstring deviceId) {
    return digest(env, input, time, deviceId);
}
