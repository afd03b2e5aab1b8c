/*
 * Compile-time constants: release build type, debugging off, version code 1, version name "1.0",
 * and a statistic data name string.
 */
package com.ixvonix.lib;

public final class BuildInfo2 {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String STATISTIC_DATA_NAME = "com.android.launcher3.utils.statistic_data";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
