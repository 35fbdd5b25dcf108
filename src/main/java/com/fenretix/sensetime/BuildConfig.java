package com.fenretix.sensetime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.fenretix.sensetime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online241";
  public static final String EHK_SENSETIME_FLAVOR = "ONLINE_V241";
  public static final String EHK_SENSETIME_LIBRARY_NAME = "EHK-SENSETIME";
  public static final int EHK_SENSETIME_LIBRARY_VERSION_CODE = 1087;
  public static final String EHK_SENSETIME_LIBRARY_VERSION_NAME = "1.0.10-RC5";
  public static final int EHK_SENSETIME_LIBRARY_VERSION_REVISE = 5;
}
