/*
 * Build constants for a release build with DEBUG off, version 6 ("1.0.6"), three AdMob unit IDs
 * and a store channel. Static final primitives and strings are inlined into callers when compiled,
 * so changing them requires recompiling the code that uses them.
 */
package com.ixvonix.lib;

public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtetix.lib.nxn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
  public static final String ADMOB_PRIMARY_ID = "ca-app-pub-0000000000000000/0000000016";
  public static final String ADMOB_SECONDARY_ID = "ca-app-pub-0000000000000000/0000000017";
  public static final String ADMOB_TERTIARY_ID = "ca-app-pub-0000000000000000/0000000016";
  public static final String STORE_CHANNEL = "GOOGLE_PLAY";
}
