/*
 * Wraps Gson conversions between objects and JSON strings or trees, building a default Gson on
 * each call. Both parse methods and toJson catch any exception, log it under TAG and return null,
 * so null means either failure or a JSON null; toJsonElement catches nothing and lets exceptions
 * reach the caller.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * @description 说明：Json工具类
 */

public class GsonUtils {
    private static final String TAG = "GsonUtils";

    public static <T> T fromJsonElement(JsonElement element, Type type) {
        Gson codec = new Gson();
        T resultBean = null;
        try {
            // The result is cast to T unchecked, so a mismatched type fails at the caller's
            // assignment, outside this try.
            resultBean = codec.fromJson(element, type);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return resultBean;
    }


    public static <T> T fromJson(String json, Type type) {
        Gson codec = new Gson();
        T resultBean = null;
        try {
            resultBean = codec.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return resultBean;
    }

    public static <T> String toJson(T data) {
        String resultJsonStr = null;
        try {
            resultJsonStr = new Gson().toJson(data);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return resultJsonStr;
    }

    public static <T> JsonElement toJsonElement(T data) {
        Gson codec = new Gson();
        JsonElement resultJsonEle = codec.toJsonTree(data);
        return resultJsonEle;
    }


}
