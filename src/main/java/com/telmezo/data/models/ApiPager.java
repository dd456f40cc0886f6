package com.telmezo.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an API list; nextUrl is null on the last page.
 */
public class ApiPager<T> {
    private List<T> _items = new ArrayList<>();
    private String _nextUrl;

    public List<T> getItems() {
        return this._items;
    }

    public ApiPager<T> setItems(List<T> items) {
        this._items = items;
        return this;
    }

    public String getNextUrl() {
        return this._nextUrl;
    }

    public ApiPager<T> setNextUrl(String nextUrl) {
        this._nextUrl = nextUrl;
        return this;
    }
}
