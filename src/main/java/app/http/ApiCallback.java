/*
 * Turns a raw OkHttp response into an ApiResponse<T> with GsonUtils, taking T from the subclass's
 * generic superclass. It routes g to c, so subclasses handle responses in c alone. A missing body
 * yields null, and body.string() reads the body in full, so it can be read only once.
 */
package app.http;

import app.util.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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

        if (body == null) return null;

        // T as the subclass gives it (e.g. new ApiCallback<User>() {}); a type variable stays as it is.
        Type superType = getClass().getGenericSuperclass();
        Type dataType = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        return GsonUtils.fromJson(body.string(), TypeToken.getParameterized(ApiResponse.class, dataType).getType());
    }
}
