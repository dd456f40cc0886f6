/*
 * Null-tolerant string checks and joining of strings.
 */
package com.telmezo.data.util;

import java.util.Collection;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null and empty count as the same value.
     */
    public static boolean areEquivalentsStrings(CharSequence a, CharSequence b) {
        if (isEmpty(a)) {
            return isEmpty(b);
        }

        // Compares contents through toString, so a StringBuilder and a String with the same
        // characters are equivalent.
        return !isEmpty(b) && a.toString().equals(b.toString());
    }

    /**
     * The separator goes only between items: ["a","b","c"] with "," gives "a,b,c", an empty
     * collection gives "", and a null item appends "null".
     */
    public static String implode(Collection<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }

        return sb.toString();
    }
}
