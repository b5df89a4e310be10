/*
 * Thin static wrappers over the app's default SharedPreferences, obtained through
 * AppUtils.getApplication(), so AppUtils.setApplication must have run first. Each put, remove and
 * clear writes synchronously with commit() and returns its success flag, except putList, which
 * stores a list as a Gson JSON string with apply() and returns nothing. getList reverses putList
 * by parsing the stored string as a JSON array and decoding each element to the given class. getSp
 * picks a named private file, or the default one for an empty name.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpUtils {

    /**
     * Removes every key in the default file, including keys written by code outside this class.
     */
    public static boolean clear() {
        return getDefaultSp().edit().clear().commit();
    }


    public static boolean contains(final String key) {
        return getDefaultSp().contains(key);
    }


    public static Map<String, ?> getAll() {
        return getDefaultSp().getAll();
    }


    public static boolean getBoolean(final String key, boolean defValue) {
        return getDefaultSp().getBoolean(key, defValue);
    }

    /**
     * 适合gson解析，Json字符串转为List
     *
     * @param key
     * @param typeClazz
     * @return
     */
    public static <T> List<T> getList(String key, Class<T> typeClazz) {
        List<T> data = new ArrayList<>();
        // A missing key yields an empty, modifiable list rather than null.
        String jsonString = getDefaultSp().getString(key, null);
        if (jsonString == null) {
            return data;
        }

        Gson codec = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(jsonString);
        // A stored value that is not a JSON array makes getAsJsonArray throw, which this method
        // does not catch.
        JsonArray elements = root.getAsJsonArray();

        for (Iterator<JsonElement> iter = elements.iterator(); iter.hasNext(); ) {
            JsonElement jsonElement = iter.next();
            // The class is passed in because T is erased at runtime and Gson needs a concrete
            // target type for each element.
            T entity = codec.fromJson(jsonElement, typeClazz);
            data.add(entity);
        }
        return data;
    }


    public static float getFloat(final String key, float defValue) {
        return getDefaultSp().getFloat(key, defValue);
    }


    public static int getInt(final String key, int defValue) {
        return getDefaultSp().getInt(key, defValue);
    }


    public static long getLong(final String key, long defValue) {
        return getDefaultSp().getLong(key, defValue);
    }


    public static SharedPreferences getDefaultSp() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getApplication());
    }


    public static SharedPreferences getSp(String name) {
        SharedPreferences sp;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default file; a
        // name made of spaces is used as given.
        if (!TextUtils.isEmpty(name)) {
            sp = AppUtils.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getApplication());
        }
        return sp;
    }


    public static String getString(final String key, final String defValue) {
        return getDefaultSp().getString(key, defValue);
    }


    public static Set<String> getStringSet(final String key,
                                            @Nullable Set<String> defValue) {
        // The set returned by SharedPreferences must not be modified; copy it before changing it.
        return getDefaultSp().getStringSet(key, defValue);
    }


    public static boolean putFloat(final String key, float value) {
        return getDefaultSp().edit().putFloat(key, value).commit();
    }


    public static boolean putInt(final String key, int value) {
        return getDefaultSp().edit().putInt(key, value).commit();
    }


    public static boolean putLong(final String key, long value) {
        return getDefaultSp().edit().putLong(key, value).commit();
    }


    public static boolean putString(final String key, @Nullable String value) {
        return getDefaultSp().edit().putString(key, value).commit();
    }


    public static boolean putStringSet(final String key,
                                        @Nullable Set<String> value) {
        return getDefaultSp().edit().putStringSet(key, value).commit();
    }


    public static boolean putBoolean(final String key, final boolean value) {
        return getDefaultSp().edit().putBoolean(key, value).commit();
    }

    /**
     * 保存集合为json
     *
     * @param key
     * @param dataList
     * @param <T>
     */
    public static <T> void putList(String key, List<T> dataList) {
        // A null list writes nothing, so an older value under the key stays in place; an empty
        // list is stored as one.
        if (dataList == null) {
            return;
        }
        Gson codec = new Gson();
        String jsonString = codec.toJson(dataList);
        // apply() updates the in-memory values at once and writes to disk later, so a getList
        // right after sees the new list.
        getDefaultSp().edit().putString(key, jsonString).apply();
    }

    /**
     * 移除SP指定key
     *
     * @param key
     * @return
     */
    public static boolean remove(String key) {
        return getDefaultSp().edit().remove(key).commit();
    }


    public static final String SEARCH_HISTORY_SP = "sp_search_history";


}
