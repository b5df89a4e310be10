package c.h.a.f;

import c.h.a.m.f_2;
import c.h.a.n.i.e_2;

import okhttp3.Response;

/**
 * Stand-in for OkGo's request callback, written from its callers in this project. f runs on the
 * worker thread; the other steps run on the main looper, in the order start, then success,
 * cache success or error, then onFinish.
 */
public abstract class a_2<T> {
    /** The request is about to start. */
    public void e(e_2<T, ? extends e_2> request) {}

    /** Turns the raw response into the body; runs on the worker thread. */
    public abstract T f(Response response) throws Throwable;

    /** The network answered and the body was converted. */
    public abstract void c(f_2<T> response);

    /** The cached copy answered. */
    public void g(f_2<T> response) {}

    /** The request failed (network, HTTP status, conversion or cancel). */
    public void b(f_2<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    /** The request has ended, whatever the outcome. */
    public void onFinish() {}
}
