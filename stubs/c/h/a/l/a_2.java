package c.h.a.l;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Stand-in for OkGo's HTTP logging interceptor, written from its callers in this project: logs
 * each request and response (line, headers, text bodies) through java.util.logging.
 */
public class a_2 implements Interceptor {
    public enum a_3 {
        BODY
    }

    private final Logger logger;
    /** Nothing is logged until a print level is set. */
    private a_3 printLevel;
    private Level level = Level.INFO;

    public a_2(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void h(a_3 printLevel) {
        this.printLevel = printLevel;
    }

    /** The java.util.logging level the lines are logged at. */
    public void g(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }

        StringBuilder requestLog = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n').append(request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            requestLog.append(buffer.readUtf8()).append('\n');
        }
        logger.log(level, requestLog.append("--> END ").append(request.method()).toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(level, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder responseLog = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)\n").append(response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            responseLog.append(response.peekBody(Long.MAX_VALUE).string()).append('\n');
        }
        logger.log(level, responseLog.append("<-- END HTTP").toString());
        return response;
    }

    /** Text bodies are logged; others (images, files) are left out. No type is taken as text. */
    private static boolean isText(MediaType type) {
        if (type == null) return true;
        String subtype = type.subtype();
        return type.type().equals("text") || subtype.contains("json") || subtype.contains("xml") || subtype.contains("form");
    }
}
