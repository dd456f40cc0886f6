package com.telmezo.data.util;

import java.lang.reflect.Array;

public class ArrayUtil {

    /**
     * Merge the given arrays in a single one. The real type of the returned array will be the one
     * from the first non-null given item, or with none the declared one of the given items.
     */
    @SafeVarargs
    public static <T> T[] merge(T[]... items) {

        // Compute the total lenght of the new array
        int newLength = 0;
        for (T[] item : items) {
            if (item != null) {
                newLength += item.length;
            }
        }

        // Create the new array
        Class<?> type = items.getClass().getComponentType().getComponentType();
        for (T[] item : items) {
            if (item != null) {
                type = item.getClass().getComponentType();
                break;
            }
        }
        T[] newArray = (T[]) Array.newInstance(type, newLength);
        int offset = 0;

        // Merge all arrays into new array
        for (T[] item : items) {
            if (item != null) {
                System.arraycopy(item, 0, newArray, offset, item.length);
                offset += item.length;
            }
        }

        return newArray;

    }

    /**
     * A null array or null value gives false. Null elements are skipped, and matching uses equals.
     */
    public static boolean contains(final Object[] array, final Object v) {
        if (array == null || v == null) {
            return false;
        }

        for (Object e : array) {
            if(e != null && e.equals(v)) {
                return true;
            }
        }

        return false;
    }
}
