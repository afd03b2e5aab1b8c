/*
 * libbr: the blur behind com.obtetix.lib.blur.MBBlurUtil.
 *
 * blurBitmap(Bitmap, radius) blurs a mutable ARGB bitmap in place; blurPixels(byte[], width,
 * height, radius) blurs 4-byte pixels (any channel order) in place. Both run three box-blur
 * passes of the radius, horizontal then vertical, which together come close to a Gaussian blur.
 * Edges repeat the border pixel. A radius below 1 or an empty image leaves the pixels unchanged.
 * The bitmap is read and written through Bitmap.getPixels/setPixels, so the library needs only
 * JNI (no libjnigraphics) and runs on a device and on a desktop JVM alike.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PASSES 3
#define MAX_RADIUS 254

/* One box-blur pass over n values of one channel, spaced `step` bytes apart. */
static void box_line(uint8_t *data, int n, int step, int radius, uint8_t *tmp) {
    int window = 2 * radius + 1;
    int sum = 0;
    int i;
    for (i = -radius; i <= radius; i++) {
        int k = i < 0 ? 0 : (i >= n ? n - 1 : i);
        sum += data[k * step];
    }
    for (i = 0; i < n; i++) {
        tmp[i] = (uint8_t) ((sum + window / 2) / window);
        int out = i - radius;
        int in = i + radius + 1;
        if (out < 0) out = 0;
        if (in >= n) in = n - 1;
        sum += data[in * step] - data[out * step];
    }
    for (i = 0; i < n; i++) {
        data[i * step] = tmp[i];
    }
}

/* Blurs width x height pixels of 4 bytes each, stored row by row. */
static void blur_rgba(uint8_t *pixels, int width, int height, int radius) {
    if (radius < 1 || width <= 0 || height <= 0 || pixels == NULL) {
        return;
    }
    if (radius > MAX_RADIUS) {
        radius = MAX_RADIUS;
    }
    uint8_t *tmp = (uint8_t *) malloc((size_t) (width > height ? width : height));
    if (tmp == NULL) {
        return;
    }
    int pass, x, y, c;
    for (pass = 0; pass < PASSES; pass++) {
        for (y = 0; y < height; y++) {
            for (c = 0; c < 4; c++) {
                box_line(pixels + ((size_t) y * width) * 4 + c, width, 4, radius, tmp);
            }
        }
        for (x = 0; x < width; x++) {
            for (c = 0; c < 4; c++) {
                box_line(pixels + (size_t) x * 4 + c, height, width * 4, radius, tmp);
            }
        }
    }
    free(tmp);
}

JNIEXPORT void JNICALL
Java_com_obtetix_lib_blur_MBBlurUtil_blurPixels(JNIEnv *env, jclass clazz, jbyteArray pixels,
                                                jint width, jint height, jint radius) {
    if (pixels == NULL || width <= 0 || height <= 0) {
        return;
    }
    jsize len = (*env)->GetArrayLength(env, pixels);
    if ((jlong) width * height * 4 > len) {
        jclass iae = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (iae != NULL) {
            (*env)->ThrowNew(env, iae, "pixels shorter than width * height * 4");
        }
        return;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, pixels, NULL);
    if (data == NULL) {
        return;
    }
    blur_rgba((uint8_t *) data, width, height, radius);
    (*env)->ReleaseByteArrayElements(env, pixels, data, 0);
}

JNIEXPORT void JNICALL
Java_com_obtetix_lib_blur_MBBlurUtil_blurBitmap(JNIEnv *env, jclass clazz, jobject bitmap, jint radius) {
    if (bitmap == NULL || radius < 1) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL || setPixels == NULL) {
        return;
    }
    jint width = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint height = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (width <= 0 || height <= 0) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, width * height);
    if (array == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jint *argb = (*env)->GetIntArrayElements(env, array, NULL);
    if (argb == NULL) {
        return;
    }
    /* Each int is one pixel; its four bytes are blurred as four channels. */
    blur_rgba((uint8_t *) argb, width, height, radius);
    (*env)->ReleaseIntArrayElements(env, array, argb, 0);
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
}
