/*
 * Reads typed values out of JSON already parsed into maps and lists, such as Gson's LinkedTreeMap,
 * without throwing on a missing key or a wrong shape. Strings come from s; d turns that string
 * into a double, and i, i2s and l truncate d's result. m, al and obj cast the value to the
 * caller's type, giving an empty map, empty list or plain Object when nothing is found.
 */
package com.quanolio.video.common;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.AbstractMap;
import java.util.ArrayList;

public class JU {
    /**
     * 获取Json中key值对应字符串
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的字符串
     */
    public static String s(Object json, String key) {
        // A null json, an empty key, a non-map json or a missing or null value all give "".
        if (json == null || TextUtils.isEmpty(key)) {
            return "";
        }
        Object value = null;
        if (json instanceof AbstractMap) {
            value = ((AbstractMap) json).get(key);
        }
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 获得返回具有HTML格式的值
     */
    public static Spanned sh(Object json, String key) {
        // Marks up the string from s as HTML; a missing key gives an empty Spanned.
        return Html.fromHtml(s(json, key));
    }

    /**
     * 获取Json中key值对应double
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的double
     */
    public static double d(Object json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        // Non-numeric text prints the exception and yields 0, as does a missing key or a non-map
        // json.
        if (json instanceof AbstractMap) {
            try {
                String result = s(json, key);
                if (TextUtils.isEmpty(result)) {
                    return 0;
                }
                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * 获取Json中key值对应int
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的int
     */
    public static int i(Object json, String key) {
        // Casts the double, dropping the fraction toward zero: "3.9" gives 3, "-3.9" gives -3.
        return (int) d(json, key);
    }

    /**
     * 获取Json中key值对应int的字符串
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的int
     */
    public static String i2s(Object json, String key) {
        int result = i(json, key);
        return String.valueOf(result);
    }

    /**
     * 获取Json中key值对应long
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的long
     */
    public static long l(Object json, String key) {
        return (long) d(json, key);
    }

    /**
     * 获取Json中key值对应boolean
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的boolean
     */
    public static boolean b(Object json, String key) {
        // True only when the value's text is exactly "true", whether stored as a Boolean or a
        // string; "TRUE" or "1" give false.
        return "true".equals(s(json, key));
    }

    /**
     * 获取Json中key值对应map
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的LinkedTreeMap
     */
    public static <T> T m(Object json, String key) {
        // The cast is unchecked; a value of another type fails only where the caller assigns the
        // result.
        if (json == null || TextUtils.isEmpty(key)) {
            return (T) new LinkedTreeMap<>();
        }
        Object value = null;
        if (json instanceof AbstractMap) {
            value = ((AbstractMap) json).get(key);
        }
        return value == null ? (T) new LinkedTreeMap<>() : (T) value;
    }

    /**
     * 获取Json中key值对应list
     *
     * @param json 解析之后的Json
     * @param key  获取哪个key的list
     */
    public static <T> T al(Object json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return (T) new ArrayList<Object>();
        }
        Object value = null;
        if (json instanceof AbstractMap) {
            value = ((AbstractMap) json).get(key);
        }
        return value == null ? (T) new ArrayList<Object>() : (T) value;
    }

    /**
     * 获取Json中key值对应list
     *
     * @param json 解析之后的Json
     */
    public static <T> T al(Object json) {
        // Only an ArrayList instance passes; any other value, null included, gives a new empty
        // list.
        return json instanceof ArrayList ? (T) json : (T) new ArrayList<Object>();
    }

    /**
     * 获取Json中key值对应对象，没有时返回空Object
     */
    public static <T> T obj(Object json, String key) {
        // Missing values give a fresh plain Object, so casting the result to a more specific type
        // can fail in the caller.
        if (json == null || TextUtils.isEmpty(key)) {
            return (T) new Object();
        }
        Object value = null;
        if (json instanceof AbstractMap) {
            value = ((AbstractMap) json).get(key);
        }
        return value == null ? (T) new Object() : (T) value;
    }
}
