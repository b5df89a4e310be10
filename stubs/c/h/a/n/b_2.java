package c.h.a.n;

import c.h.a.n.i.e_2;

import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's GET request, written from its callers in this project: params go in the
 * query.
 */
public class b_2<T> extends e_2<T, b_2<T>> {
    public b_2(String url) {
        super(url, "GET");
    }

    @Override
    protected RequestBody requestBody() {
        return null;
    }
}
