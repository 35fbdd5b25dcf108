/*
 * Stands in for the native library "webox_crypt" (libwebox_crypt.so) that
 * com.fenretix.sdk.wepay.net.client.CryptLib binds its external functions to.
 * Each JNI function hands its call to webox.crypt.NativeCrypt (stubs/), which
 * does the AES, RSA, certificate and Base64 work with the JDK's crypto.
 * Built by the Maven build (pom.xml) into target/native; tests find it through
 * java.library.path.
 */
#include <jni.h>
#include <stdarg.h>

static jobject call(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass cls = (*env)->FindClass(env, "webox/crypt/NativeCrypt");
    if (cls == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) return NULL;
    va_list args;
    va_start(args, sig);
    jobject out = (*env)->CallStaticObjectMethodV(env, cls, m, args);
    va_end(args);
    return out;
}

#define FN(name) Java_com_fenretix_sdk_wepay_net_client_CryptLib_##name

JNIEXPORT jstring JNICALL FN(getAesRandomKey)(JNIEnv *env, jobject thiz) {
    return (jstring) call(env, "getAesRandomKey", "()Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL FN(encrypt)(JNIEnv *env, jobject thiz, jstring key, jstring src, jint flag) {
    return (jstring) call(env, "encrypt", "(Ljava/lang/String;Ljava/lang/String;I)Ljava/lang/String;", key, src, flag);
}

JNIEXPORT jstring JNICALL FN(decrypt)(JNIEnv *env, jobject thiz, jstring key, jstring src, jint flag) {
    return (jstring) call(env, "decrypt", "(Ljava/lang/String;Ljava/lang/String;I)Ljava/lang/String;", key, src, flag);
}

JNIEXPORT jstring JNICALL FN(getPublicKey)(JNIEnv *env, jobject thiz, jobject assets, jstring filename) {
    return (jstring) call(env, "getPublicKey", "(Landroid/content/res/AssetManager;Ljava/lang/String;)Ljava/lang/String;",
                          assets, filename);
}

JNIEXPORT jstring JNICALL FN(getPrivateKey)(JNIEnv *env, jobject thiz, jstring filename, jstring androidId) {
    return (jstring) call(env, "getPrivateKey", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", filename, androidId);
}

JNIEXPORT jstring JNICALL FN(encodeBase64)(JNIEnv *env, jobject thiz, jbyteArray bytes) {
    return (jstring) call(env, "encodeBase64", "([B)Ljava/lang/String;", bytes);
}

JNIEXPORT jbyteArray JNICALL FN(decodeBase64)(JNIEnv *env, jobject thiz, jstring value) {
    return (jbyteArray) call(env, "decodeBase64", "(Ljava/lang/String;)[B", value);
}
