/*
 * Converts between org.json values and typed objects through JsonDecoder and JsonEncoder, for
 * single objects, lists and maps of lists. Decoding a whole string swallows failures and gives
 * null, while the list and map helpers let JSONException reach the caller. Null inputs become null
 * when encoding and empty collections when decoding, so a round trip turns a null list into an
 * empty one.
 */
package com.telmezo.data.util;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

public class JsonUtil {

    /**
     * Decodes the JSON string, giving null when it is null or can't be decoded.
     */
    public static <T> T safeJsonDecode(String json, JsonDecoder<T> decoder) {
        if (json == null) {
            return null;
        }

        try {
            // Any exception, from the decoder or from text that is not a JSON object, is logged
            // and becomes null, so callers can't tell bad input from a null string.
            return decoder.decode(new JSONObject(json));
        } catch (Exception e) {
            LoggerFactory.getLogger(JsonUtil.class).warn("Unable to decode JSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * A null list gives null, which removes the key when put in a JSONObject.
     */
    public static <T> JSONArray toJSONArray(List<T> list, JsonEncoder<T> encoder) throws JSONException {
        if (list == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (T item : list) {
            // An exception from the encoder aborts the whole conversion.
            array.put(encoder.encode(item));
        }

        return array;
    }

    /**
     * A null array gives an empty list.
     */
    public static <T> List<T> fromJSONArray(JSONArray array, JsonDecoder<T> decoder) throws JSONException {
        List<T> list = new ArrayList<>();

        if (array == null) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws a JSONException when an element is not an object, so one bad
            // element fails the whole list.
            list.add(decoder.decode(array.getJSONObject(i)));
        }

        return list;
    }

    /**
     * Keys go through keyTransformer and values become encoded arrays; a null list removes its
     * key, so {"a": [x], "b": null} gives only key "a". A null map gives null, and if two keys
     * transform to the same string, the one iterated last wins.
     */
    public static <T> JSONObject fromObjectListHashMap(Map<String, List<T>> map, JsonEncoder<T> encoder, KeyTransformer keyTransformer) throws JSONException {
        if (map == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        for (Map.Entry<String, List<T>> entry : map.entrySet()) {
            obj.put(keyTransformer.transform(entry.getKey()), toJSONArray(entry.getValue(), encoder));
        }

        return obj;
    }

    /**
     * A null object gives an empty map.
     */
    public static <T> HashMap<String, List<T>> toObjectListHashMap(JSONObject obj, JsonDecoder<T> decoder, KeyTransformer keyTransformer) throws JSONException {
        HashMap<String, List<T>> map = new HashMap<>();

        if (obj == null) {
            return map;
        }

        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONArray gives null for a non-array value, which fromJSONArray turns into an
            // empty list, so such keys map to empty lists instead of failing.
            map.put(keyTransformer.transform(key), fromJSONArray(obj.optJSONArray(key), decoder));
        }

        return map;
    }

    /**
     * Applied to every key in both directions of map conversion.
     */
    public interface KeyTransformer {
        String transform(String key);
    }
}
