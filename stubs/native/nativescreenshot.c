/*
 * Stand-in for the renderer's native screenshot library behind NextpeerNativeScreenshot: no GPU
 * and no off-screen texture. Initialization remembers the screenshot size and reports
 * initialization completed; copy buffer hands width x height x 4 bytes, each row a different
 * grey, to nativeCallbackProccessBuffer.
 */
#include <jni.h>

static jint _width = 0;
static jint _height = 0;

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativeInitTextureForDrawing(
		JNIEnv *env, jclass cls, jint wPow2, jint hPow2, jint pixelGLFormat, jint wScreenshotSize, jint hScreenshotSize)
{
	jmethodID completed = (*env)->GetStaticMethodID(env, cls, "nativeCallbackInitializationCompleted", "()V");
	_width = wScreenshotSize;
	_height = hScreenshotSize;
	(*env)->CallStaticVoidMethod(env, cls, completed);
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativePreDraw(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativePostDraw(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_pelverix_android_NextpeerNativeScreenshot_nativeCopyBuffer(JNIEnv *env, jclass cls)
{
	jmethodID process = (*env)->GetStaticMethodID(env, cls, "nativeCallbackProccessBuffer", "([B)V");
	jsize size = _width * _height * 4;
	jbyteArray buffer = (*env)->NewByteArray(env, size);
	jbyte *pixels = (*env)->GetByteArrayElements(env, buffer, NULL);
	jsize i;
	for (i = 0; i < size; i += 4)
	{
		/* RGBA, opaque grey, as light as the row number */
		jbyte row = (jbyte) (i / (_width * 4));
		pixels[i] = row;
		pixels[i + 1] = row;
		pixels[i + 2] = row;
		pixels[i + 3] = (jbyte) 0xff;
	}
	(*env)->ReleaseByteArrayElements(env, buffer, pixels, 0);
	(*env)->CallStaticVoidMethod(env, cls, process, buffer);
	(*env)->DeleteLocalRef(env, buffer);
}
