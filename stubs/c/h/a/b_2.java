package c.h.a;

import android.app.Application;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's entry point (the library's shared settings and request factory), written
 * from its callers in this project (MyApplication, ApiRequest).
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private Application application;
    private OkHttpClient client;
    /** Default life of a cache entry in ms; -1 keeps it forever. */
    private long cacheTime = -1;
    /**
     * Starts at 0, so failed calls are not retried unless B() is called; OkGo's own default is 3.
     */
    private int retryCount = 0;
    private c.h.a.m.a_2 commonHeaders = new c.h.a.m.a_2();

    public static b_2 p() {
        return INSTANCE;
    }

    /** GET request. */
    public static <T> c.h.a.n.b_2<T> h(String url) {
        return new c.h.a.n.b_2<>(url);
    }

    /** POST request. */
    public static <T> c.h.a.n.f_2<T> w(String url) {
        return new c.h.a.n.f_2<>(url);
    }

    public b_2 t(Application application) {
        this.application = application;
        return this;
    }

    public b_2 A(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /** Default cache time for requests that do not set their own. */
    public b_2 z(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /** How many times a request that failed on the network is tried again. */
    public b_2 B(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** Headers sent with every request. */
    public b_2 a(c.h.a.m.a_2 headers) {
        this.commonHeaders = headers;
        return this;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void e(Object tag) {
        if (tag == null) return;
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public c.h.a.m.a_2 getCommonHeaders() {
        return commonHeaders;
    }
}
