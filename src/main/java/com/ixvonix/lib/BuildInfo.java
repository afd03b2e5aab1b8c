/*
 * Holds compile-time build constants: version code and name, debug flag, application id, build
 * type and flavor.
 */
package com.ixvonix.lib;

public final class BuildInfo {

    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.0.10";
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.obtetix.lib.game";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
}
