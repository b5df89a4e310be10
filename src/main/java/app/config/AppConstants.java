/*
 * Fixed build values; DEBUG, false here, drives both LogUtil switches in
 * BaseApplication.configLogger.
 */
package app.config;

/**
 * app.config.AppConstants
 * 常量值定义类
 * 该类保存构建配置信息
 */
public final class AppConstants {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixbevia.baselib";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_NAME = "baselib";
}
