package com.melsavik.goodluck;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melsavik.goodluck";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1026;
    public static final String VERSION_NAME = "1.0.26";
}
