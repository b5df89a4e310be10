package c.h.a.n.i;

import android.os.Handler;
import android.os.Looper;

import c.h.a.e.b_2;
import c.h.a.f.a_2;
import c.h.a.m.c_2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for OkGo's request base, written from its callers in this project. Each setter returns
 * the request itself (R); D(callback) sends it through the OkHttp client given to OkGo.
 */
public abstract class e_2<T, R extends e_2> {
    private final String url;
    private final String method;
    private Object tag;
    private final c.h.a.m.a_2 headers = new c.h.a.m.a_2();
    protected final c_2 params = new c_2();
    private b_2 cacheMode = b_2.NO_CACHE;
    private String cacheKey;
    private long cacheTime = c.h.a.b_2.p().getCacheTime();

    protected e_2(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** The body to send; null for a request without one. Form bodies carry the params. */
    protected abstract RequestBody requestBody();

    @SuppressWarnings("unchecked")
    public R n0(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R W(c.h.a.m.a_2 headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R Y(c_2 params) {
        this.params.o(params.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R w(b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R v(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** Life of the cached copy in ms; -1 keeps it forever. */
    @SuppressWarnings("unchecked")
    public R y(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    private Request buildRequest() {
        RequestBody body = requestBody();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (!(body instanceof FormBody)) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, body);
        // Common headers first, so the request's own headers replace them.
        addHeaders(builder, c.h.a.b_2.p().getCommonHeaders());
        addHeaders(builder, headers);
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder, c.h.a.m.a_2 headers) {
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    /** Runs the request; the callback's steps are described on a_2. */
    @SuppressWarnings("unchecked")
    public void D(a_2<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        c.h.a.i.b_2 cache = c.h.a.i.b_2.O();
        String key = cacheKey != null ? cacheKey : url;
        main.post(() -> callback.e(this));

        if (cacheMode == b_2.IF_NONE_CACHE_REQUEST) {
            T cached = (T) cache.get(key);
            if (cached != null) {
                main.post(() -> {
                    callback.g(new c.h.a.m.f_2<>(cached, null, null));
                    callback.onFinish();
                });
                return;
            }
        }

        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            main.post(() -> {
                callback.b(new c.h.a.m.f_2<>(null, null, e));
                callback.onFinish();
            });
            return;
        }

        c.h.a.b_2.p().getClient().newCall(request).enqueue(new Callback() {
            private int retries = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here, up to the count set on OkGo; OkGo itself
                // retries only on a socket timeout.
                if (!call.isCanceled() && retries < c.h.a.b_2.p().getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T body;
                try {
                    // Every non-2xx status fails here before the converter runs; OkGo fails only
                    // 404 and 5xx and hands other codes to the converter.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    body = callback.f(response);
                } catch (Throwable e) {
                    fail(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (cacheMode != b_2.NO_CACHE && body != null) {
                    cache.put(key, body, cacheTime);
                }
                main.post(() -> {
                    callback.c(new c.h.a.m.f_2<>(body, call, null));
                    callback.onFinish();
                });
            }

            private void fail(Call call, Throwable e) {
                // A cancelled call does not fall back on the cache.
                T cached = cacheMode == b_2.REQUEST_FAILED_READ_CACHE && !call.isCanceled() ? (T) cache.get(key) : null;
                main.post(() -> {
                    if (cached != null) {
                        callback.g(new c.h.a.m.f_2<>(cached, call, null));
                    } else {
                        callback.b(new c.h.a.m.f_2<>(null, call, e));
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
