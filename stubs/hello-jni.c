/*
 * Stand-in for the app's native library hello-jni, which is an Android device library that no JVM
 * host can load. It returns this project's own data names, joined by "VASU" as the splash splits
 * them: the parts database of the old maker, the parts database of the boy and girl makers, and
 * whether the dashboard loads an ad.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixlefen_maker_faces_keyboard_emoticons_activity_SplashScreenActivity_unimplementedStringFromJNI(
        JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, "BitmojiParts.sqlVASUBitmojiParts.sqlVASUtrue");
}
