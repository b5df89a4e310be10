/*
 * Supplies the bridge script and registers bridge handlers on a web view. The script is read from
 * the application's assets once and then cached in a static field. Registration builds one handler
 * by reflection for each class name listed by JsApiRegistry. A class that cannot be found or built
 * is skipped after its stack trace is printed, and the remaining classes are still registered.
 */
package jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.ContextUtils;
import app.web.jsapi.JsApiRegistry;

import app.web.BrowserView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import wendu.dsbridge.DWebView;

public class JsBridgeUtils {

    /**
     * Stays null until a read succeeds, so a failed read is tried again on the next call.
     */
    private static String script;

    /**
     * 加载js脚本
     */
    public static String loadScript() {
        // isEmpty also covers null, and an empty asset is read again on every call.
        if (TextUtils.isEmpty(script)) {
            InputStream in;
            try {
                in = ContextUtils.getApplication().getAssets().open("dsbridge.js");
                byte[] buffer = new byte[1024];
                int n;
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    outStream.write(buffer, 0, n);
                }
                // Decodes the bytes with the platform's default charset.
                script = outStream.toString();
                in.close();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return script;
    }


    public static void registerHandlers(@NonNull DWebView webView, @NonNull BrowserView browserView) {
        for (String className : JsApiRegistry.getJsApiClassNames()) {
            BaseJsHandler handler = createHandler(className, browserView);
            if (handler != null) {
                // Registers the handler under its action name, the namespace JavaScript uses to
                // reach its methods.
                webView.addJavascriptObject(handler, handler.getActionName());
            }
        }
    }

    private static BaseJsHandler createHandler(String className, BrowserView view) {
        try {
            Class clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(BrowserView.class);
            // Each listed class must extend BaseJsHandler and have a public constructor taking a
            // BrowserView. A failed cast throws ClassCastException, which is not among the caught
            // exceptions.
            return (BaseJsHandler) constructor.newInstance(view);
        } catch (ClassNotFoundException | InstantiationException
                | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
