package app.base.mvp;

/**
 * app.base.mvp.LoadingView
 * 加载视图
 */
public interface LoadingView{
    /**
     * 显示加载过程
     * @param show 是否显示
     */
    <T> void showLoading(T params, boolean show);

    /**
     * 获取数据回调
     */
    interface Callback<T> {
        /**
         * 获取数据成功
         */
        <T> void onSuccess(T result);

        /**
         * 获取数据失败
         */
        <T> void onFailure(T error);
    }
}
