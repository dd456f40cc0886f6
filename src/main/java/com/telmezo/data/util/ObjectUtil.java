package com.telmezo.data.util;

import java.util.HashMap;
import java.util.Map;

public class ObjectUtil {

    /**
     * Builds a map from key/value pairs, stringifying the values. Pairs with a null value are
     * left out.
     */
    public static HashMap<String, String> mapStrings(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapStrings needs key/value pairs");
        }

        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }

        return map;
    }

    /**
     * Returns a new map with the entries of both; the second wins on equal keys.
     */
    public static HashMap<String, String> merge(Map<String, String> first, Map<String, String> second) {
        HashMap<String, String> map = new HashMap<>(first);
        map.putAll(second);

        return map;
    }

    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
