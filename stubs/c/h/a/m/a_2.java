package c.h.a.m;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo's HTTP headers holder, written from its callers in this project.
 */
public class a_2 {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
