package com.telmezo.data.pager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pages a list of items.
 */
public interface Pager<T> {

    boolean hasNextPage();

    /**
     * Restarts from the first page.
     */
    Observable<List<T>> refresh();

    /**
     * Returns the request of the next page, or null when there is none.
     */
    Observable<List<T>> nextPage();

    void reset();
}
