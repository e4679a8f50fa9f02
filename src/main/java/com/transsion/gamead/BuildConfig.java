package com.transsion.gamead;

public final class BuildConfig {
    public static final String BUILD_TYPE = "publishRelease";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.transsion.gamead";
    public static final boolean LOGGABLE = false;
    public static final int SDK_MODE = 1;
    public static final String SDK_VERSION_NAME = "7.1.0.0";
}
