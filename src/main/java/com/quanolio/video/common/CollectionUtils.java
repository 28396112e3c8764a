/*
 * Null-safe emptiness checks for lists, strings, maps, SparseArrays and JSON arrays, plus a static
 * helper that cuts a list into consecutive chunks.
 */
package com.quanolio.video.common;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CollectionUtils {
    public static boolean isListEmpty(List<?> l) {
        if (l == null || l.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * A string of only whitespace counts as empty, since it is trimmed before its length is
     * checked.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() <= 0;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.size() <= 0;
    }

    public static boolean isSparseEmpty(SparseArray<?> array) {
        return array == null || array.size() <= 0;
    }

    /**
     * 将一个list平均分成多个list
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList<List<T>>();

        if (isListEmpty(source)) {
            // A null or empty source gives null, not an empty result list.
            return null;
        }

        if (!isListEmpty(source) && n < 1) {
            result.add(source);
            return result;
        }

        // Every chunk holds n elements except possibly the last: for 7 elements and n = 3,
        // remainder 1 gives 3 chunks covering indexes 0-3, 3-6 and 6-7.
        int remaider = source.size() % n;
        int number = (remaider > 0 ? source.size() / n + 1 : source.size() / n);
        for (int i = 0; i < number; i++) {
            int start = i * n;
            int end = (i + 1) * n;
            if (end > source.size()) {
                end = source.size();
            }
            // Each chunk is a subList view of source, so structurally changing source afterwards
            // invalidates the chunks.
            List<T> value = source.subList(start, end);
            result.add(value);
        }
        return result;
    }

    public static boolean isArrayEmpty(JSONArray json) {
        return json == null || json.length() <= 0;
    }

    public static boolean isListVaild(List<?> list) {
        if (list == null) return true;
        return false;
    }
}
