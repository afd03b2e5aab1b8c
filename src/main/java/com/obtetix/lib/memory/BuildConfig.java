package com.obtetix.lib.memory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtetix.lib.memory";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pack";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
}
