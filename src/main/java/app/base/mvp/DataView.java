package app.base.mvp;

/**
 * app.base.mvp.DataView
 * 数据视图
 */
public interface DataView {
    /**
     * 显示加载过程
     * @param params   参数
     * @param show     是否显示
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
