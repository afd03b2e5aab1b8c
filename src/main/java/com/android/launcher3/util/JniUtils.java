/*
 * Declares native key getters backed by the "gk" library, which the static initializer loads when
 * the class is first used.
 */
package com.android.launcher3.util;

public class JniUtils {

    public static native String getKey(int key);

    public static native byte[] getKey1();

    public static native byte[] getKey2();

    public static native byte[] getKey3();

    public static native byte[] getKey5();

    static {
        System.loadLibrary("gk");
    }
}
