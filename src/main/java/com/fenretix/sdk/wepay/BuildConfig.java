package com.fenretix.sdk.wepay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenretix.sdk.wepay";
  public static final String VERSION_NAME = "1.1.10";
  public static final int VERSION_CODE = 3868;
  public static final String APP_NAME = "wepay";
  public static final String BUILD_TYPE = "release";
  public static final String API_VERSION = "1.1.10";
  public static final int REVISE_CODE = 30;
  public static final String REVISE_VERSION = "RC30";

  public static final boolean SECURE_WINDOW_FLAG = true;
}
