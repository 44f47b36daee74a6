/*
 * libsdk008: the key that utils/Crypto signs with. It is the app secret that the host game gave
 * MSSdk.MFInit (MSSdk.mfContext.appSecret); no key is kept here.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_syrelia_sdk_utils_Crypto_makeKey(JNIEnv *env, jclass clazz)
{
    jclass sdk = (*env)->FindClass(env, "com/syrelia/sdk/MSSdk");
    if (sdk == NULL) {
        return NULL;
    }
    jfieldID contextField = (*env)->GetStaticFieldID(env, sdk, "mfContext", "Lcom/syrelia/sdk/SdkConfig;");
    jobject context = (*env)->GetStaticObjectField(env, sdk, contextField);
    if (context == NULL) {
        return NULL;
    }
    jclass config = (*env)->GetObjectClass(env, context);
    jfieldID secretField = (*env)->GetFieldID(env, config, "appSecret", "Ljava/lang/String;");
    return (jstring) (*env)->GetObjectField(env, context, secretField);
}
