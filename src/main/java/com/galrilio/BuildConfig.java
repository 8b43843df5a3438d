package com.galrilio;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.galrilio";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "embedded";
    public static final String SDK_LIC_MODE = "vkey";
    public static final String SDK_INTERNAL_CONFIG_MODE = "local";
    public static final String SDK_FACE_CHECK_MODE = "rankone";
    public static final String SDK_VERSION = "1.8.6";
    public static final boolean FLOATING = false;
    public static final String PATCH = "null";
}
