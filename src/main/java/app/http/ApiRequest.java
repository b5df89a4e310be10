/*
 * Collects a url, headers, form parameters, a JSON object and cache settings through Builder, then
 * turns them into a call on the c.h.a.b_2 request chain. executeGet and executePost attach an
 * ApiCallback that forwards start, failure, success and finish to a RequestCallback, converting
 * the response data to the callback's own type argument. buildGet and buildPost return the
 * configured chain without attaching one. All four rebuild the header and parameter objects from
 * the stored maps, and success versus server error is decided from ApiResponse.getCode().
 */
package app.http;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.util.GsonUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * app.http.ApiRequest
 * 服务器请求类，包装 HTTP 请求，使用 Builder 创建
 */
public class ApiRequest implements Request {
    /**
     * Set by the constructor to the Builder that created this request; set to null in onFinish of
     * an executed request.
     */
    private Builder builder = null;

    /**
     * Defaults: no tag, cacheTime 0, caching off, forceNetWork on, empty url; a Builder that sets
     * nothing yields a request to the empty url.
     */
    private Object tag = null;
    private long cacheTime = 0L;
    private boolean useCache = false;
    private boolean forceNetWork = true;
    private String url = "";

    /**
     * Keys here are never null or empty when added one at a time, since each single-entry Builder
     * method checks them; the bulk headers and params methods copy maps as given.
     */
    private ArrayMap<String, String> headers;
    private ArrayMap<String, String> params;
    /**
     * Used only as text via toString() by the POST paths; executeGet and buildGet ignore it.
     */
    private JsonObject jsonParams;

    /**
     * Private, so requests come only from new Builder(), which passes itself in and keeps the
     * result in Builder.req.
     */
    private ApiRequest(Builder builder) {
        this.builder = builder;
        headers = new ArrayMap<>();
        params = new ArrayMap<>();

        jsonParams = new JsonObject();
    }

    /**
     * These static accessors are what Builder calls to write the private fields; each setter
     * returns the value it stored.
     */
    private static Object setTag(ApiRequest request, Object tag) {
        request.tag = tag;
        return tag;
    }

    private static long setCacheTime(ApiRequest request, long cacheTime) {
        request.cacheTime = cacheTime;
        return cacheTime;
    }

    private static boolean setUseCache(ApiRequest request, boolean useCache) {
        request.useCache = useCache;
        return useCache;
    }

    private static String setUrl(ApiRequest request, String url) {
        request.url = url;
        return url;
    }

    private static boolean setForceNetWork(ApiRequest request, boolean isForce) {
        request.forceNetWork = isForce;
        return isForce;
    }

    private static ArrayMap getHeaders(ApiRequest request) {
        return request.headers;
    }

    private static JsonObject getJsonParams(ApiRequest request) {
        return request.jsonParams;
    }

    private static ArrayMap getParams(ApiRequest request) {
        return request.params;
    }

    private static Builder setBuilder(ApiRequest request, Builder builder) {
        request.builder = builder;
        return builder;
    }

    public static void cancel(Object tag) {
        c.h.a.b_2.p().e(tag);
    }

    @Override
    public <D> void executeGet(RequestCallback<D> callback) {
        // Fresh header and parameter objects are filled from the maps on each call, so executing
        // or building the same request again uses the current map contents.
        c.h.a.m.a_2 httpHeaders = new c.h.a.m.a_2();
        httpHeaders.headersMap.putAll(headers);

        c.h.a.m.c_2 httpParams = new c.h.a.m.c_2();
        httpParams.o(params);

        // useCache false gives NO_CACHE whatever forceNetWork is; useCache true with forceNetWork
        // true, its default, gives REQUEST_FAILED_READ_CACHE; useCache true with forceNetWork
        // false gives IF_NONE_CACHE_REQUEST.
        c.h.a.e.b_2 cacheMode = (useCache ? (forceNetWork ? c.h.a.e.b_2.REQUEST_FAILED_READ_CACHE : c.h.a.e.b_2.IF_NONE_CACHE_REQUEST) : c.h.a.e.b_2.NO_CACHE);

        // No JSON body here: jsonParams go out only through executePost and buildPost, and
        // only the url is passed to v.
        c.h.a.b_2.<ApiResponse<D>>h(url)
                .n0(this.tag)
                .W(httpHeaders)
                .Y(httpParams)
                .w(cacheMode)
                .v(url)
                .y(cacheTime)
                .D(new ApiCallback<D>() {
                    /**
                     * 开始请求时调用
                     *
                     * @param request .
                     */
                    @Override
                    public void e(c.h.a.n.i.e_2<ApiResponse<D>, ? extends c.h.a.n.i.e_2> request) {
                        // callback may be null; each hook checks it before use, except c, where a
                        // null callback throws inside the try and is swallowed with no callback
                        // call.
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    /**
                     * 请求失败时调用
                     *
                     * @param response .
                     */
                    @Override
                    public void b(c.h.a.m.f_2<ApiResponse<D>> response) {
                        // The parent failure handling runs first; onError follows only when the
                        // Call exists and was not cancelled, so a cancelled request gets no
                        // onError.
                        super.b(response);

                        try {
                            Call call = response.e();
                            if (call != null && !call.isCanceled()) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }

                        } catch (Exception e) {
                            // If reading the Call throws, onError is reported anyway.
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    /**
                     * 请求成功时调用
                     *
                     * @param response .
                     */
                    @Override
                    public void c(c.h.a.m.f_2<ApiResponse<D>> response) {
                        try {
                            // Reads D from the callback's first generic interface, which works for
                            // a class such as new RequestCallback<User>() {...}; a callback whose
                            // first interface is not parameterized fails the cast, lands in the
                            // catch and gets onError.
                            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];

                            ApiResponse<D> body = response.a();
                            // ApiCallback parsed data with D still a type variable, so the data is
                            // written back to JSON and read again with the type taken from the
                            // callback.
                            D data = GsonUtils.fromJson(GsonUtils.toJson(body.getData()), type);

                            // Here code 0 means onSuccess even when data is null; any other code,
                            // for example 401, goes to onServerError with the code, msg and
                            // converted data.
                            if (body.getCode() == 0) {
                                callback.onSuccess(data);
                            } else {
                                callback.onServerError(body.getCode(), body.getMsg(), data);
                            }
                        } catch (Exception e) {
                            // Any exception in the try, including one thrown from onSuccess or
                            // onServerError themselves, is printed and reported as onError.
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    /**
                     * 请求结束时调用
                     */
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        // Runs after the callback's onFinish; it nulls this request's builder
                        // field while Builder.req still refers to this request.
                        setBuilder(ApiRequest.this, null);
                    }
                });
    }

    /**
     * Differs from executeGet in three ways: it passes the jsonParams text to k, passes url plus
     * that text to v, and requires non-null data for onSuccess.
     */
    @Override
    public <D> void executePost(RequestCallback<D> callback) {
        c.h.a.m.a_2 httpHeaders = new c.h.a.m.a_2();
        httpHeaders.headersMap.putAll(headers);

        c.h.a.m.c_2 httpParams = new c.h.a.m.c_2();
        httpParams.o(params);

        // Same cache mapping as in executeGet.
        c.h.a.e.b_2 cacheMode = (useCache ? (forceNetWork ? c.h.a.e.b_2.REQUEST_FAILED_READ_CACHE : c.h.a.e.b_2.IF_NONE_CACHE_REQUEST) : c.h.a.e.b_2.NO_CACHE);

        // With url /user and jsonParams holding id 1, v receives /user{"id":1}; with no JSON
        // fields it receives /user{}.
        c.h.a.b_2.<ApiResponse<D>>w(url)
                .n0(this.tag)
                .W(httpHeaders)
                .Y(httpParams)
                .k(this.jsonParams.toString())
                .w(cacheMode)
                .v(url + jsonParams.toString())
                .y(cacheTime)
                .D(new ApiCallback<D>() {
                    /**
                     * 开始请求时调用
                     *
                     * @param request .
                     */
                    @Override
                    public void e(c.h.a.n.i.e_2<ApiResponse<D>, ? extends c.h.a.n.i.e_2> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    /**
                     * 请求失败时调用
                     *
                     * @param response .
                     */
                    @Override
                    public void b(c.h.a.m.f_2<ApiResponse<D>> response) {
                        // Same failure rule as executeGet: no onError for a missing or cancelled
                        // Call.
                        super.b(response);

                        try {
                            okhttp3.Call call = response.e();
                            if (call != null && !call.isCanceled()) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    /**
                     * 请求成功时调用
                     *
                     * @param response .
                     */
                    @Override
                    public void c(c.h.a.m.f_2<ApiResponse<D>> response) {
                        try {
                            // Same type lookup and second Gson pass as in executeGet.
                            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];

                            ApiResponse<D> body = response.a();
                            D data = GsonUtils.fromJson(GsonUtils.toJson(body.getData()), type);

                            // Stricter than executeGet: code 0 with null data goes to onServerError,
                            // not onSuccess.
                            if (body.getCode() == 0 && data != null) {
                                callback.onSuccess(data);
                            } else {
                                // Also reached with code 0 when the converted data is null, so
                                // onServerError may receive code 0.
                                callback.onServerError(body.getCode(), body.getMsg(), data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    /**
                     * 请求结束时调用
                     */
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        setBuilder(ApiRequest.this, null);
                    }
                });
    }

    /**
     * Uses c.h.a.b_2.w, as executePost does, and returns the chain typed by D for the caller to
     * finish; nothing here clears the builder field.
     */
    @Override
    public <D> c.h.a.n.f_2<D> buildPost() {
        c.h.a.m.a_2 httpHeaders = new c.h.a.m.a_2();
        httpHeaders.headersMap.putAll(headers);

        c.h.a.m.c_2 httpParams = new c.h.a.m.c_2();
        httpParams.o(params);

        c.h.a.e.b_2 cacheMode = (useCache ? (forceNetWork ? c.h.a.e.b_2.REQUEST_FAILED_READ_CACHE : c.h.a.e.b_2.IF_NONE_CACHE_REQUEST) : c.h.a.e.b_2.NO_CACHE);

        // Same settings as executePost, but no callback is attached and the result goes back to
        // the caller.
        return c.h.a.b_2.<D>w(url)
                .n0(this.tag)
                .W(httpHeaders)
                .Y(httpParams)
                .k(this.jsonParams.toString())
                .w(cacheMode)
                .v(url + jsonParams.toString())
                .y(cacheTime);
    }

    /**
     * GET counterpart of buildPost: no JSON text, and only the url goes to v.
     */
    @Override
    public <D> c.h.a.n.b_2<D> buildGet() {
        c.h.a.m.a_2 httpHeaders = new c.h.a.m.a_2();
        httpHeaders.headersMap.putAll(headers);

        c.h.a.m.c_2 httpParams = new c.h.a.m.c_2();
        httpParams.o(params);

        c.h.a.e.b_2 cacheMode = (useCache ? (forceNetWork ? c.h.a.e.b_2.REQUEST_FAILED_READ_CACHE : c.h.a.e.b_2.IF_NONE_CACHE_REQUEST) : c.h.a.e.b_2.NO_CACHE);

        return c.h.a.b_2.<D>h(url)
                .n0(this.tag)
                .W(httpHeaders)
                .Y(httpParams)
                .w(cacheMode)
                .v(url)
                .y(cacheTime);
    }

    /**
     * Uses none of the request's fields; any exception from the removal is only printed, so the
     * caller cannot tell whether it succeeded.
     */
    public void removeCache(String key) {
        try {
            c.h.a.i.b_2.O().Q(key); // 删除指定缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Builder owns one ApiRequest, created in its constructor; every setter writes straight
     * into that request and returns the Builder for chaining.
     */
    public static class Builder {
        public ApiRequest req = null;

        public Builder() {
            this.req = new ApiRequest(this);
        }

        /**
         * Returns the same instance each time without copying, so setters called after build()
         * still change a request already handed out.
         */
        public ApiRequest build() {
            return this.req;
        }

        public Builder cacheTime(long cacheTime) {
            setCacheTime(this.req, cacheTime);
            return this;
        }

        /**
         * A null or empty key is ignored silently; a repeated key replaces the earlier value, and
         * a null value is stored as given.
         */
        public Builder header(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                getHeaders(this.req).put(key, value);
            }

            return this;
        }

        /**
         * Null or empty maps are ignored; entries are merged over the existing headers, and the
         * new value wins for an equal key.
         */
        public Builder headers(ArrayMap<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                getHeaders(this.req).putAll(headers);
            }

            return this;
        }

        /**
         * All three json methods write to one JsonObject; reusing a key replaces its value, and a
         * null value becomes JSON null.
         */
        public Builder jsonBoolean(String key, Boolean v) {
            if (!TextUtils.isEmpty(key)) {
                getJsonParams(this.req).addProperty(key, v);
            }

            return this;
        }

        public Builder jsonNumber(String key, Number v) {
            if (!TextUtils.isEmpty(key)) {
                getJsonParams(this.req).addProperty(key, v);
            }

            return this;
        }

        public Builder jsonString(String key, String v) {
            if (!TextUtils.isEmpty(key)) {
                getJsonParams(this.req).addProperty(key, v);
            }

            return this;
        }

        /**
         * Numbers are stored as String.valueOf text, so paramDouble("p", 2) stores "2.0" while
         * paramInt("p", 2) stores "2"; the same key set through different methods overwrites.
         */
        public Builder paramDouble(String key, double value) {
            if (!TextUtils.isEmpty(key)) {
                getParams(this.req).put(key, String.valueOf(value));
            }

            return this;
        }

        public Builder paramInt(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                getParams(this.req).put(key, String.valueOf(value));
            }

            return this;
        }

        public Builder paramLong(String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                getParams(this.req).put(key, String.valueOf(value));
            }

            return this;
        }

        public Builder param(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                getParams(this.req).put(key, value);
            }

            return this;
        }

        /**
         * Same merge rule as headers: null or empty maps are skipped and equal keys are
         * overwritten.
         */
        public Builder params(ArrayMap<String, String> params) {
            if (params != null && params.size() > 0) {
                getParams(this.req).putAll(params);
            }

            return this;
        }

        public Builder tag(Object tag) {
            setTag(this.req, tag);
            return this;
        }

        /**
         * No check here: a null or empty url is stored as given.
         */
        public Builder url(String url) {
            setUrl(this.req, url);
            return this;
        }

        public Builder useCache(boolean flag) {
            setUseCache(this.req, flag);
            return this;
        }

        /**
         * Matters only when useCache is true; see the cache mapping in executeGet.
         */
        public Builder forceNetWork(boolean flag) {
            setForceNetWork(this.req, flag);
            return this;
        }
    }
}
