/*
 * Stand-in for the native game engine library (libengine.so). The real engine is not part of this
 * repository; this one writes each event that EngineActive.CallJni hands it to the Android log,
 * under the tag "engine", as "func param".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_engine_EngineActive_CallJni(JNIEnv *env, jobject self, jstring func, jstring param, jobject obj)
{
    const char *f = func ? (*env)->GetStringUTFChars(env, func, NULL) : NULL;
    const char *p = param ? (*env)->GetStringUTFChars(env, param, NULL) : NULL;
    size_t size = (f ? strlen(f) : 0) + (p ? strlen(p) : 0) + 2;
    char *text = malloc(size);
    snprintf(text, size, "%s %s", f ? f : "", p ? p : "");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, text));

    free(text);
    if (f)
        (*env)->ReleaseStringUTFChars(env, func, f);
    if (p)
        (*env)->ReleaseStringUTFChars(env, param, p);
}
