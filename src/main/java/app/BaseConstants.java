/*
 * Shared default values; DEFAULT_INT is the zero used as the default int.
 */
package app;

public class BaseConstants {

    /**
     * 默认 int 参数
     */
    public static final int DEFAULT_INT = 0;

}
