package app.base.mvp;

/**
 * app.base.mvp.Model
 * 基类Model层
 */
public interface Model {
    /**
     * 加载数据
     *
     * @param callback 回调
     */
    <T> void load(T params, LoadingView.Callback callback);

    /**
     * 回收资源
     */
    void release();
}
