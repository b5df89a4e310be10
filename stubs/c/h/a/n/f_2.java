package c.h.a.n;

import c.h.a.n.i.e_2;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST request, written from its callers in this project: with k(json) the
 * body is that JSON and params go in the query; otherwise params make a form body.
 */
public class f_2<T> extends e_2<T, f_2<T>> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String json;

    public f_2(String url) {
        super(url, "POST");
    }

    /** Sends this JSON text as the body. */
    public f_2<T> k(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody requestBody() {
        // Params still reach the query with a JSON body; OkGo adds them only with URL splicing on.
        if (json != null) {
            return RequestBody.create(json, JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }
}
