package app.http;

/**
 * app.http.Request
 * HTTP 请求接口(泛型)
 */
public interface Request {

    /**
     * 提交一个 GET 请求
     * @param callback 服务器回调
     */
    public <D> void executeGet(RequestCallback<D> callback);

    /**
     * 提交一个以 JSON 为请求体的 POST 请求
     * @param callback 服务器回调
     */
    public <D> void executePost(RequestCallback<D> callback);

    /**
     * 构建以 JSON 为请求体的 POST 请求，不执行
     */
    public <D> c.h.a.n.f_2<D> buildPost();

    /**
     * 构建 GET 请求，不执行
     */
    public <D> c.h.a.n.b_2<D> buildGet();
}
