package c.h.a.i;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for OkGo's cache manager, written from its callers in this project: converted
 * responses kept in memory by cache key, each with its own expiry.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /**
     * Held in memory only, so entries end with the process; OkGo's cache manager keeps them in a
     * database.
     */
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public static b_2 O() {
        return INSTANCE;
    }

    /** Removes the entry kept under this key. */
    public void Q(String key) {
        entries.remove(key);
    }

    /** Keeps the value for cacheTime ms; a negative time (-1) keeps it forever. */
    public void put(String key, Object value, long cacheTime) {
        long expiresAt = cacheTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + cacheTime;
        entries.put(key, new Entry(value, expiresAt));
    }

    /** The value kept under this key, or null when there is none or it has expired. */
    public Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) return null;
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    private static class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
