package com.ixvonix.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obtetix.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "1.0.72";
  public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
  public static final String CHANNEL_ID = "";
  public static final String AD_UNIT_ID_SECONDARY = "YOUR_AD_UNIT_ID";
  public static final String AD_PROVIDER = "google";
  public static final String EXTRA_SUFFIX = "";
  public static final String EXTRA_PREFIX = "";
  public static final Boolean ENABLE_LOG = false;
  public static final Boolean ENABLE_ADS = true;
  public static final Boolean ENABLE_TRACKING = false;
}
