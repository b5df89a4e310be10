package c.h.a.m;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo's request parameters holder, written from its callers in this project.
 */
public class c_2 {
    /**
     * One value per key, so adding a key again replaces it; OkGo keeps a list of values per key.
     */
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** Adds every entry of the map. */
    public void o(Map<String, String> params) {
        if (params != null) {
            urlParamsMap.putAll(params);
        }
    }
}
