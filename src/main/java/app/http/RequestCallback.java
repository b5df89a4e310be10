package app.http;

/**
 * app.http.RequestCallback
 * HTTP 请求回调接口(泛型)
 */
public interface RequestCallback<D> {

    /**
     * 开始请求时调用
     */
    void onStart();

    /**
     * 服务器返回数据成功时调用(code = 0)
     * @param data 查询的数据
     */
    void onSuccess(D data);

    /**
     * 服务器返回数据失败时调用(code != 0)
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onServerError(int code, String msg, D data);

    /**
     * 请求失败时调用(网络或其它原因)
     */
    void onError();

    /**
     * 请求结束，无论请求成功或失败都调用
     */
    void onFinish();
}
