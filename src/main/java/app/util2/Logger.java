/*
 * Static logging entry points in a non-instantiable utility class, plus a helper that shortens
 * long messages.
 */
package app.util2;

/**
 * Log工具类
 */
public final class Logger {

    private static final boolean DEBUG = false;
    private static final int MAX_LENGTH = 127;


    private Logger() {
        // 工具类不可实例化
    }

    /**
     * 截断消息以避免过长
     */
    private static String truncate(String msg) {
        if (msg.length() > MAX_LENGTH) {
            // Over 127 characters, the first 126 are kept: a 200-character message becomes indices
            // 0 to 125.
            return msg.substring(0, MAX_LENGTH - 1);
        }
        return msg;
    }

    public static void logMessage(String message) {
    }

    public static void logWithArg(String message, Object arg) {
    }

    public static void logWithTwoArgs(String message, Object arg1, Object arg2) {
    }

    public static void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
    }

    public static void logBlank() {
    }

}
