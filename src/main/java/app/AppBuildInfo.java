/*
 * Compile-time build constants: application id, build type, flavor, version code and name, and a
 * debug flag fixed to false.
 */
package app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class AppBuildInfo {
    public static final String APPLICATION_ID = "com.brightmall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fir";
    public static final int VERSION_CODE = 131;
    public static final String VERSION_NAME = "1.3.1";
    public static final boolean IS_DEBUG = false;
}
