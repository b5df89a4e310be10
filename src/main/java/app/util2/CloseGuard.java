/*
 * Detects use after release. The owner calls setReleased(true) when it closes and
 * assertNotReleased before each use, which throws IllegalStateException once released. create
 * picks the implementation from ENABLED, and since that is false it always returns the flag
 * version. The stack-trace version, which attaches the release site as the exception's cause, is
 * reachable only by constructing it directly.
 */
package app.util2;

import androidx.annotation.NonNull;

/**
 * 资源泄漏检测器，用于在调试时检测对象是否已经被正确关闭或释放。
 */
public abstract class CloseGuard {

    private static final boolean ENABLED = false;

    /**
     * 创建一个 CloseGuard 实例。
     * @return CloseGuard 对象
     */
    @NonNull
    public static CloseGuard create() {
        if (ENABLED) {
            return new StackTraceCloseGuard();  // 调试版可记录堆栈
        } else {
            return new FlagCloseGuard();        // 正式版只做布尔标志
        }
    }

    /**
     * Private, so only the nested classes can extend CloseGuard.
     */
    private CloseGuard() {
        // 私有构造防止外部实例化
    }

    /**
     * 标记当前对象是否已释放。
     * @param released true 表示已释放，false 表示未释放
     */
    public abstract void setReleased(boolean released);

    /**
     * 断言对象尚未释放；如果已释放则抛出异常。
     */
    public abstract void assertNotReleased();


    // ================================
    // 调试版实现：带堆栈跟踪
    // ================================
    public static class StackTraceCloseGuard extends CloseGuard {
        /**
         * Non-null exactly while released; its stack trace is captured at the setReleased(true)
         * call and becomes the cause of the later IllegalStateException.
         */
        private volatile RuntimeException releaseTrace;

        @Override
        public void setReleased(boolean released) {
            if (released) {
                // 一旦调用 close/release，记录堆栈以便调试
                releaseTrace = new RuntimeException("Released");
            } else {
                // 回到未释放状态
                releaseTrace = null;
            }
        }

        @Override
        public void assertNotReleased() {
            if (releaseTrace != null) {
                // 抛出异常，包含堆栈信息
                throw new IllegalStateException("Already released", releaseTrace);
            }
        }
    }

    // ================================
    // 正式版实现：轻量级布尔标志
    // ================================
    public static class FlagCloseGuard extends CloseGuard {
        /**
         * volatile so a release on one thread is seen by assertNotReleased on another.
         */
        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void assertNotReleased() {
            if (released) {
                // 抛出异常，不含堆栈信息
                throw new IllegalStateException("Already released");
            }
        }
    }
}
