/*
 * Builds a model of type T from a JSONObject and may throw JSONException.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDecoder<T> {
    T decode(JSONObject obj) throws JSONException;
}
