package app.http;

import app.util.GsonUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * app.http.ApiCallback
 * 服务器回调
 */
public abstract class ApiCallback<T> extends c.h.a.f.a_2<ApiResponse<T>> {
    @Override
    public void g(c.h.a.m.f_2<ApiResponse<T>> response) {
        c(response);
    }

    @Override
    public ApiResponse<T> f(Response response) throws Throwable {
        ResponseBody body = response.body();

        // Returns null when the response has no body, so callers must handle a null result.
        if (body == null) return null;

        ApiResponse<T> tResponse = GsonUtils.fromJson(body.string(), new com.google.gson.reflect.TypeToken<ApiResponse<T>>() {}.getType());
        return tResponse;
    }
}
