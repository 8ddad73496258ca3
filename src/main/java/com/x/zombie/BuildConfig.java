package com.x.zombie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.x.dim2.h365.vn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "h365vn";
  public static final int VERSION_CODE = 30140;
  public static final String VERSION_NAME = "3.1.40";
}
