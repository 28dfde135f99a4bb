/* Stand-in for libmotagame, the native cocos2d-x game that loads this Java code: each JNI function
 * that the Java side calls prints its name and arguments to stderr (stdout is the test runner's channel). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_renlerio_dragonquest_MotaActivity_initDianle(JNIEnv *env, jclass cls, jobject context)
{
	fprintf(stderr, "initDianle(%s)\n", context ? "context" : "null");
}

JNIEXPORT void JNICALL Java_com_renlerio_dragonquest_MyGetTotalMoneyListener_getTotalMoneySuccessed(JNIEnv *env, jobject listener, jstring currency, jlong total)
{
	const char *name = (*env)->GetStringUTFChars(env, currency, NULL);
	fprintf(stderr, "getTotalMoneySuccessed(%s, %lld)\n", name, (long long) total);
	(*env)->ReleaseStringUTFChars(env, currency, name);
}

JNIEXPORT void JNICALL Java_com_renlerio_dragonquest_MySpendMoneyListener_spendMoneySuccess(JNIEnv *env, jobject listener, jlong total)
{
	fprintf(stderr, "spendMoneySuccess(%lld)\n", (long long) total);
}
