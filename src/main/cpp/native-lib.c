/*
 * native-lib: the strings that com.renmera.phoneivr.Definitions reads at class load (base URLs, URL prefixes, the Token
 * header value and the preferences file name). Each one comes from a Java system property, so that a run or a test
 * points the app at its own backend; the defaults point at the replacement backend (stubs/) on this machine.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring def = (*env)->NewStringUTF(env, fallback);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, def);
}

#define LOCAL_BACKEND "http://127.0.0.1:8089/"

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringBaseUrl1FromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.baseUrl1", LOCAL_BACKEND);
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringBaseUrl2FromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.baseUrl2", LOCAL_BACKEND);
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringFromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.token", "local-dev-token");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringIVRPrefsFromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.prefs", "ivr_prefs");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringIVRUrlFromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.ivrUrl", LOCAL_BACKEND "maps/");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringBaseIVRUrl1FromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.ivrBaseUrl1", "api/1/");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_Definitions_stringBaseIVRUrl2FromJNI(JNIEnv *env, jclass clazz) {
    return property(env, "phoneivr.ivrBaseUrl2", "api/2/");
}

/* PreferenceHelper names the same preferences file through its own instance method. */
JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_helpers_PreferenceHelper_stringIVRPrefsFromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.prefs", "ivr_prefs");
}

/* MainRepository's companion (Kotlin class MainRepository$Main) reads the same base URLs, prefixes and key. */
JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_MainRepository_00024Main_stringBaseUrl1FromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.baseUrl1", LOCAL_BACKEND);
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_MainRepository_00024Main_stringBaseUrl2FromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.baseUrl2", LOCAL_BACKEND);
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_MainRepository_00024Main_stringBaseIVRUrl1FromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.ivrBaseUrl1", "api/1/");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_MainRepository_00024Main_stringBaseIVRUrl2FromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.ivrBaseUrl2", "api/2/");
}

JNIEXPORT jstring JNICALL
Java_com_renmera_phoneivr_MainRepository_00024Main_stringFromJNI(JNIEnv *env, jobject thiz) {
    return property(env, "phoneivr.token", "local-dev-token");
}
