/*
 * Stand-in for the device library that MultiWindow loads: this device has multi-window enabled,
 * so takeH() always reports true.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_android_multiwindow_wmservice_MultiWindow_takeH(JNIEnv *env, jclass clazz)
{
    return JNI_TRUE;
}
