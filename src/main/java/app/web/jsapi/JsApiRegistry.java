/*
 * Supplies the fully qualified class names of the JavaScript API classes in a fixed order. A new
 * list is built on every call, so callers may change it without affecting each other.
 */
package app.web.jsapi;

import java.util.ArrayList;
import java.util.List;

public class JsApiRegistry {
    public static List<String> getJsApiClassNames() {
        List<String> jsApiClassNames = new ArrayList<>();
        jsApiClassNames.add("com.dratetro.web.js.api.PayJsApi");
        jsApiClassNames.add("com.dratetro.web.js.api.LoginActionJsApi");
        jsApiClassNames.add("com.dratetro.web.js.api.WindowActionJsApi");
        jsApiClassNames.add("com.dratetro.web.js.api.ShareActionJsApi");
        jsApiClassNames.add("com.dratetro.web.js.api.ImageDownloadJsApi");
        return jsApiClassNames;
    }
}
