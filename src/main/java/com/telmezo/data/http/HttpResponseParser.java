package com.telmezo.data.http;

import okhttp3.Headers;

/**
 * Parses a whole HTTP response body.
 */
public interface HttpResponseParser<T> {
    T parse(Headers headers, String body) throws Exception;
}
