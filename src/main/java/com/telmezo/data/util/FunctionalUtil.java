/*
 * Provides collection helpers that map or filter into a new list. Each list starts with src's size
 * as its capacity and is trimmed to fit afterwards. Mapper results that are null are dropped,
 * which lets a mapper skip an item. mapToArray builds on mapToList and unboxes the result into an
 * int array.
 */
package com.telmezo.data.util;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionalUtil {

    public static <T> int[] mapToArray(Collection<T> src, IntMapper<T> mapper) {
        List<Integer> list = mapToList(src, mapper);

        final int ret[] = new int[list.size()];

        // Unboxing cannot fail here because mapToList never adds null.
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }

        return ret;
    }

    public static <T> List<Integer> mapToList(Collection<T> src, IntMapper<T> mapper) {
        ArrayList<Integer> ret = new ArrayList<>(src.size());

        for (T item : src) {
            Integer val = mapper.getValue(item);
            if (val != null) {
                ret.add(val);
            }
        }

        ret.trimToSize();
        return ret;
    }

    public static <I, O> List<O> map(Collection<I> src, ObjectMapper<I, O> mapper) {
        ArrayList<O> ret = new ArrayList<>(src.size());

        for (I item : src) {
            O val = mapper.getValue(item);
            if (val != null) {
                ret.add(val);
            }
        }

        ret.trimToSize();
        return ret;
    }

    public static <T> List<T> filter(Collection<T> src, Predicate<T> predicate) {
        ArrayList<T> ret = new ArrayList<>(src.size());

        for (T item : src) {
            // Predicate.test may throw a checked exception. Each item is therefore tested on its
            // own, and an item whose test throws is left out while the loop continues.
            try {
                if (predicate.test(item)) {
                    ret.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ret.trimToSize();
        return ret;
    }

    /**
     * The mapper returns Integer rather than int so that null can mark an item to skip.
     */
    public interface IntMapper<T> {
        public Integer getValue(T value);
    }

    public interface ObjectMapper<I, O> {
        public O getValue(I input);
    }
}
