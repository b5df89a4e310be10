/*
 * Holds one process-wide logging configuration. config() always returns the same Config instance,
 * so a setter called anywhere changes what every later reader sees. Config only stores the values
 * it is given.
 */
package app.util;

import java.io.FileFilter;

public class LogUtil {

    /**
     * Built eagerly when the class loads, so config() never returns null and needs no lock to
     * create the instance.
     */
    private static final Config CONFIG = new Config();

    public static Config config() {
        return CONFIG;
    }

    /**
     * It has a single abstract method, so a lambda can serve as the formatter. T is the type of
     * value it turns into text.
     */
    public interface Formatter<T> {
        String format(T t);
    }

    /**
     * 日志配置
     */
    public static class Config {
        /**
         * Until set, every switch is false, stackDeep, stackOffset and saveDays are 0, and the
         * strings, formatter and file filter are null.
         */
        private boolean logSwitch;
        private boolean consoleSwitch;
        private String globalTag;
        private boolean logHeadSwitch;
        private boolean log2FileSwitch;
        private String dir;
        private String filePrefix;
        private String fileExtension;
        private boolean borderSwitch;
        private boolean singleTagSwitch;
        private int stackDeep;
        private int stackOffset;
        private int saveDays;
        /**
         * Stored with a wildcard, so a formatter of any value type fits here.
         */
        private Formatter<?> formatter;
        private FileFilter fileFilter;

        public void setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
        }

        public void setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
        }

        public void setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
        }

        public void setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
        }

        public void setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
        }

        public void setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
        }

        /**
         * Each setter keeps its argument exactly as given. A negative count or a null dir is
         * stored without any check.
         */
        public void setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
        }

        public void setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
        }

        public void setSaveDays(int saveDays) {
            this.saveDays = saveDays;
        }

        public void setFormatter(Formatter<?> formatter) {
            this.formatter = formatter;
        }

        public void setFileFilter(FileFilter fileFilter) {
            this.fileFilter = fileFilter;
        }
    }
}
