package c.h.a.e;

/**
 * Stand-in for OkGo's cache modes, written from its callers in this project.
 */
public enum b_2 {
    /** Network only; nothing is read from or written to the cache. */
    NO_CACHE,
    /** Network first; on failure the cached copy answers. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached copy answers when there is one; otherwise the network. */
    IF_NONE_CACHE_REQUEST
}
