package com.telmezo.data.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one item of an API response.
 */
public interface ApiResponseJsonParser<T> {
    T parse(JSONObject obj) throws JSONException;
}
