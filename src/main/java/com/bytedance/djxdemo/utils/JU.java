/*
 * Null-tolerant readers for JSON parsed into maps such as Gson's LinkedTreeMap, which extends
 * AbstractMap. s() is the base lookup: d() parses its string, i() and l() truncate d(), b()
 * compares it to "true", and i2s() formats i(). Missing keys, a null bean, an empty key or a
 * non-AbstractMap bean give defaults: "", 0, false, an empty map, an empty list or a new Object.
 */
package com.bytedance.djxdemo.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.AbstractMap;
import java.util.ArrayList;

public class JU {

    public static String s(Object jsonBean, String key) {
        String result = "";
        if (null != jsonBean && !TextUtils.isEmpty(key)) {
            Object value = null;
            if (jsonBean instanceof AbstractMap) {
                value = ((AbstractMap) jsonBean).get(key);
            }
            if (null != value) {
                // Non-string values are stringified. For example, a number parsed as 5.0 becomes
                // "5.0" and true becomes "true".
                result = String.valueOf(value);
            }
        }
        return result;
    }

    public static Spanned sh(Object jsonBean, String key) {
        return Html.fromHtml(s(jsonBean, key));
    }

    public static double d(Object jsonBean, String key) {
        double result = 0;
        if (null != jsonBean && !TextUtils.isEmpty(key)) {
            if (jsonBean instanceof AbstractMap) {
                try {
                    String tmp = s(jsonBean, key);
                    if (TextUtils.isEmpty(tmp)) return 0.0;
                    // Example: "12.7" gives 12.7. A non-numeric value such as "abc" prints the
                    // exception and returns 0.
                    result = Double.parseDouble(tmp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static int i(Object jsonBean, String key) {
        // The cast truncates toward zero, so 12.7 gives 12 and -1.9 gives -1. Values outside the
        // int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) d(jsonBean, key);
    }

    public static String i2s(Object jsonBean, String key) {
        return String.valueOf(i(jsonBean, key));
    }

    public static long l(Object jsonBean, String key) {
        return (long) d(jsonBean, key);
    }

    public static boolean b(Object jsonBean, String key) {
        String temp = s(jsonBean, key);
        // Only the exact lowercase text counts, so "True", "1" or 1.0 all give false.
        return "true".equals(temp);
    }

    /**
     * The unchecked cast is resolved at the caller's assignment. If the stored value is not the
     * expected type, the ClassCastException appears there.
     */
    public static <T> T m(Object jsonBean, String key) {
        if (null == jsonBean || TextUtils.isEmpty(key)) {
            return (T) new LinkedTreeMap<>();
        }

        Object value = null;
        if (jsonBean instanceof AbstractMap) {
            value = ((AbstractMap) jsonBean).get(key);
        }
        return value == null ? (T) new LinkedTreeMap<>() : (T) value;
    }

    public static <T> T al(Object jsonBean, String key) {
        if (null == jsonBean || TextUtils.isEmpty(key)) {
            return (T) new ArrayList<>();
        }

        Object value = null;
        if (jsonBean instanceof AbstractMap) {
            value = ((AbstractMap) jsonBean).get(key);
        }
        return value == null ? (T) new ArrayList<>() : (T) value;
    }

    public static <T> T al(Object list) {
        // Only ArrayList instances pass through. Any other List type, or null, yields a new empty
        // ArrayList.
        if (!(list instanceof ArrayList)) {
            return (T) new ArrayList<>();
        }
        return (T) list;
    }

    public static <T> T obj(Object jsonBean, String key) {
        if (null == jsonBean || TextUtils.isEmpty(key)) {
            // The fallback is a plain Object, so assigning it to a narrower type at the call site
            // throws ClassCastException.
            return (T) new Object();
        }

        Object value = null;
        if (jsonBean instanceof AbstractMap) {
            value = ((AbstractMap) jsonBean).get(key);
        }
        return value == null ? (T) new Object() : (T) value;
    }
}
