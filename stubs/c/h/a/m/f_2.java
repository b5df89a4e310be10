package c.h.a.m;

import okhttp3.Call;

/**
 * Stand-in for OkGo's response (converted body, the OkHttp call, the failure if any), written
 * from its callers in this project.
 */
public class f_2<T> {
    private final T body;
    private final Call call;
    private final Throwable exception;

    public f_2(T body, Call call, Throwable exception) {
        this.body = body;
        this.call = call;
        this.exception = exception;
    }

    /** The converted body, or null when the request failed. */
    public T a() {
        return body;
    }

    /** The OkHttp call that was run, or null when none was made. */
    public Call e() {
        return call;
    }

    public Throwable getException() {
        return exception;
    }
}
