package com.telmezo.data.api;

import com.telmezo.data.http.HttpResponseParser;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Parses a response body holding one entity under the given key, e.g. {"episode": {...}}.
 */
public class ApiResponseEntityParser<T> implements HttpResponseParser<T> {

    private final ApiResponseJsonParser<T> _parser;
    private final String _key;

    public ApiResponseEntityParser(ApiResponseJsonParser<T> parser, String key) {
        _parser = parser;
        _key = key;
    }

    @Override
    public T parse(Headers headers, String body) throws Exception {
        return _parser.parse(new JSONObject(body).getJSONObject(_key));
    }
}
