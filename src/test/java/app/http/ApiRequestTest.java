/*
 * Runs ApiRequest end to end against MockWebServer under Robolectric. Each test queues canned
 * answers, fires a request whose Cb writes every callback into events, and compares the list as a
 * string. Cb tags callbacks made off the main looper, so unprefixed expectations also prove
 * main-thread delivery. takeRequest then checks what went over the wire.
 */
package app.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.*;
import java.util.function.Consumer;
import java.util.logging.*;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiRequest against a loopback server, with the OkGo client that MyApplication (TestApp) sets up. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    public static class User { String name; int age; }

    static final List<String> events = new ArrayList<>();

    public static class Cb implements RequestCallback<User> {
        public void onStart() { add("start"); }
        public void onSuccess(User d) { add("ok:" + d.name + d.age); }
        public void onServerError(int code, String msg, User d) { add("server:" + code + msg + (d == null ? "" : d.name)); }
        public void onError() { add("error"); }
        public void onFinish() { add("finish"); }
        static void add(String e) { events.add(Looper.myLooper() == getMainLooper() ? e : "off-main:" + e); }
    }

    final MockWebServer server = new MockWebServer();

    @After public void stop() throws Exception { server.shutdown(); }

    ApiRequest.Builder at(String path) { return new ApiRequest.Builder().url(server.url(path).toString()); }

    static MockResponse body(String json) { return new MockResponse().setBody(json); }

    String run(Consumer<Cb> call) throws Exception {
        events.clear();
        call.accept(new Cb());
        // Results only run when Robolectric's paused main looper is idled. 500 rounds of 10 ms
        // allow about five seconds before the loop stops and the assert sees what arrived.
        for (int i = 0; i < 500 && !events.contains("finish"); i++) { shadowOf(getMainLooper()).idle(); Thread.sleep(10); }
        return events.toString();
    }

    String get(ApiRequest.Builder b, MockResponse answer) throws Exception {
        // A null answer queues nothing. It is used where the result must come from the cache or
        // the server is already shut down.
        if (answer != null) server.enqueue(answer);
        return run(b.build()::executeGet);
    }

    String post(ApiRequest.Builder b, MockResponse answer) throws Exception {
        if (answer != null) server.enqueue(answer);
        return run(b.build()::executePost);
    }

    @Test public void getSucceedsWithTypedDataOnMainThread() throws Exception {
        StringBuilder log = new StringBuilder();
        Logger.getLogger("OkGo").addHandler(new java.util.logging.Handler() {
            public void publish(LogRecord r) { log.append(r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        assertEquals("[start, ok:ann3, finish]", get(at("/u").header("X-A", "1").param("p", "v").paramInt("n", 2),
                body("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"ann\",\"age\":3}}")));
        // The params become query parameters of the GET, and paramInt 2 arrives as the text "2".
        RecordedRequest r = server.takeRequest();
        assertEquals("GET", r.getMethod());
        assertEquals("1", r.getHeader("X-A"));
        assertEquals("v", r.getRequestUrl().queryParameter("p"));
        assertEquals("2", r.getRequestUrl().queryParameter("n"));
        assertTrue(log.toString(), log.toString().contains("\"name\":\"ann\""));
    }

    @Test public void failuresAndCancel() throws Exception {
        // A non-zero code goes to onServerError with code, msg and parsed data, here 7, bad and
        // bob.
        assertEquals("[start, server:7badbob, finish]", get(at("/u"), body("{\"code\":7,\"msg\":\"bad\",\"data\":{\"name\":\"bob\"}}")));
        assertEquals("[start, error, finish]", get(at("/u"), body("not json")));
        // NO_RESPONSE holds the request open, so only the cancel by tag ends it. A cancelled call
        // reports start and finish but no error.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals("[start, finish]", run(cb -> { at("/slow").tag("T").build().executeGet(cb); ApiRequest.cancel("T"); }));
        String url = server.url("/gone").toString();
        server.shutdown();
        assertEquals("[start, error, finish]", get(new ApiRequest.Builder().url(url), null));
    }

    @Test public void postSendsJsonBody() throws Exception {
        // The json builders form the POST body in call order, while param still goes on the query
        // string. The same Builder is built for all three posts.
        ApiRequest.Builder b = at("/p").jsonString("s", "x").jsonNumber("n", 1).jsonBoolean("b", true).param("q", "1");
        // Code 0 without data is not a success: it goes to onServerError with a null User.
        assertEquals("[start, server:0ok, finish]", post(b, body("{\"code\":0,\"msg\":\"ok\"}")));
        assertEquals("[start, ok:ann0, finish]", post(b, body("{\"code\":0,\"data\":{\"name\":\"ann\"}}")));
        server.enqueue(body("{\"code\":5,\"data\":{\"name\":\"ann\"}}"));
        // The overridden ApiCallback receives the ApiResponse as is, code 5 and data included, and
        // this path records no start.
        assertEquals("[raw:5ann, finish]", run(cb -> b.build().<ApiResponse<User>>buildPost().D(new ApiCallback<User>() {
            public void c(c.h.a.m.f_2<ApiResponse<User>> r) { events.add("raw:" + r.a().getCode() + r.a().getData().name); }
            public void onFinish() { events.add("finish"); }
        })));
        for (int i = 0; i < 3; i++) {
            RecordedRequest r = server.takeRequest();
            assertEquals("POST", r.getMethod());
            assertEquals("{\"s\":\"x\",\"n\":1,\"b\":true}", r.getBody().readUtf8());
            assertEquals("1", r.getRequestUrl().queryParameter("q"));
            assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        }
    }

    @Test public void cache() throws Exception {
        MockResponse down = new MockResponse().setResponseCode(500);
        assertEquals("[start, ok:one0, finish]", get(at("/c"), body("{\"code\":0,\"data\":{\"name\":\"one\"}}")));
        // The first GET did not use the cache, so this 500 has nothing to fall back on.
        assertEquals("[start, error, finish]", get(at("/c").useCache(true).cacheTime(-1), down));
        get(at("/c").useCache(true).cacheTime(60000), body("{\"code\":0,\"data\":{\"name\":\"two\"}}"));
        // The 500 falls back to the entry the previous call saved.
        assertEquals("[start, ok:two0, finish]", get(at("/c").useCache(true).cacheTime(60000), down));
        // Nothing is queued, so this answer can only come from the cache, and the request count
        // stays at 4.
        assertEquals("[start, ok:two0, finish]", get(at("/c").useCache(true).forceNetWork(false), null));
        assertEquals(4, server.getRequestCount());
        // After the entry for the full URL is removed, the next 500 again has no fallback.
        new ApiRequest.Builder().build().removeCache(server.url("/c").toString());
        assertEquals("[start, error, finish]", get(at("/c").useCache(true), down));
        get(at("/c").useCache(true).cacheTime(50), body("{\"code\":0,\"data\":{\"name\":\"old\"}}"));
        // Waiting past the 50 ms cacheTime expires the entry, so the next call goes to the network
        // despite forceNetWork(false).
        Thread.sleep(100);
        assertEquals("[start, ok:new0, finish]", get(at("/c").useCache(true).forceNetWork(false), body("{\"code\":0,\"data\":{\"name\":\"new\"}}")));
        // executePost keys the cache by url and body
        assertEquals("[start, ok:a0, finish]", post(at("/c").jsonNumber("p", 1).useCache(true).forceNetWork(false).cacheTime(-1), body("{\"code\":0,\"data\":{\"name\":\"a\"}}")));
        // Same URL and body as the call before, so the entry saved with cacheTime -1 is served
        // with no request.
        assertEquals("[start, ok:a0, finish]", post(at("/c").jsonNumber("p", 1).useCache(true).forceNetWork(false), null));
        assertEquals("[start, ok:b0, finish]", post(at("/c").jsonNumber("p", 2).useCache(true).forceNetWork(false), body("{\"code\":0,\"data\":{\"name\":\"b\"}}")));
        // Nine requests in all, because the two cache-only calls never reached the server.
        assertEquals(9, server.getRequestCount());
    }
}
