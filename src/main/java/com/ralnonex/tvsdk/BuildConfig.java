package com.ralnonex.tvsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralnonex.tvsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demo";
  public static final int ADDITIONAL_VERSION_CODE = 30;
  public static final String ADDITIONAL_VERSION_NAME = "4.0.1.15";
  public static final String CLIENT_NAME = "sampleclient";
}
