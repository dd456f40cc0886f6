/*
 * Builds an ApiPager from one JSON page. Each object of the "items" array goes through the item
 * parser in array order, and next_url is kept as the page's link.
 */
package com.telmezo.data.api;

import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.models.ApiPager;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a page of items: {"items": [...], "next_url": "<absolute url>" | null}.
 */
public class ApiResponsePagerParser<T> implements HttpResponseParser<ApiPager<T>> {

    private final ApiResponseJsonParser<T> _parser;

    public ApiResponsePagerParser(ApiResponseJsonParser<T> parser) {
        _parser = parser;
    }

    @Override
    public ApiPager<T> parse(Headers headers, String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // A missing items array gives an empty list rather than an error.
        JSONArray array = json.optJSONArray("items");
        List<T> items = new ArrayList<>();

        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(_parser.parse(array.getJSONObject(i)));
        }

        // isNull is true for both an absent key and a JSON null, and either gives a null next URL.
        return new ApiPager<T>()
                .setItems(items)
                .setNextUrl(json.isNull("next_url") ? null : json.getString("next_url"));
    }
}
