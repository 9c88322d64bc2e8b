package com.ralnonex.apisdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String ADDITIONAL_VERSION_NAME = "4.0.1.15";
  public static final String LIBRARY_PACKAGE_NAME = "com.ralnonex.apisdk";
  public static final int ADDITIONAL_VERSION_CODE = 32;
}
