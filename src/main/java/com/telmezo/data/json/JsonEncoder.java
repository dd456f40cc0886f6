/*
 * Builds a JSONObject from a model of type T and may throw JSONException.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonEncoder<T> {
    JSONObject encode(T model) throws JSONException;
}
