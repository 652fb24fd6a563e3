package com.qw.h5game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qwan365.mlbbtt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tt_89_h5mlbbtt";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
