/*
 * Stand-in for the cocos2d-x book engine's native library "game", not the real engine: it exports
 * the JNI functions BookEngine declares and only keeps what it is given. getOrientation answers 0
 * (undefined), so the caller's "orientation" extra decides.
 */
#include <jni.h>
#include <stdio.h>

static char bookRootPath[1024], appDBPath[1024];
static char bookId[64], keyFile[256], probationURL[1024], userId[64], userName[256];
static int chapterIndex, pageIndex, firstPage, probation;

static void keep(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT jint JNICALL Java_com_neusoft_bookengine_engine_BookEngine_getOrientation(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_neusoft_bookengine_engine_BookEngine_setBookRootPath(JNIEnv *env, jclass cls, jstring path)
{
	keep(env, path, bookRootPath, sizeof bookRootPath);
}

JNIEXPORT void JNICALL Java_com_neusoft_bookengine_engine_BookEngine_setPageInfo(JNIEnv *env, jclass cls,
		jint chapter, jint page, jboolean first, jstring book, jstring key, jboolean prob, jstring probURL,
		jstring user, jstring name)
{
	chapterIndex = chapter;
	pageIndex = page;
	firstPage = first;
	probation = prob;
	keep(env, book, bookId, sizeof bookId);
	keep(env, key, keyFile, sizeof keyFile);
	keep(env, probURL, probationURL, sizeof probationURL);
	keep(env, user, userId, sizeof userId);
	keep(env, name, userName, sizeof userName);
}

JNIEXPORT jint JNICALL Java_com_neusoft_bookengine_engine_BookEngine_quitBook(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_neusoft_bookengine_engine_BookEngine_setAppDBPath(JNIEnv *env, jclass cls, jstring path)
{
	keep(env, path, appDBPath, sizeof appDBPath);
}
