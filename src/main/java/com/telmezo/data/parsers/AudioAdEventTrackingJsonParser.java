/*
 * Maps AudioAdEventTracking entries, each a URL plus a method, to and from JSON. The method is
 * written as the enum name and read back with valueOf, falling back to POST, while the URL is
 * required. The other ad parsers use this encoder and decoder for every value in their event maps.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdEventTracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser and encoder for the model AudioAdEventTracking.
 */
public class AudioAdEventTrackingJsonParser {
    /**
     * Default parser for APIs.
     */
    public static final ApiResponseJsonParser<AudioAdEventTracking> PARSER =
        new ApiResponseJsonParser<AudioAdEventTracking>() {
            @Override
            public AudioAdEventTracking parse(JSONObject obj) throws JSONException {
                return DECODER.decode(obj);
            }
        };

    /**
     * JSON encoder.
     */
    public static final JsonEncoder<AudioAdEventTracking> ENCODER = new JsonEncoder<AudioAdEventTracking>() {
        @Override
        public JSONObject encode(AudioAdEventTracking dto) throws JSONException {
            if (dto == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("url", dto.getUrl());
            // A null method is written as null, and the decoder then reads that entry back as
            // POST.
            obj.put("method", dto.getMethod() != null ? dto.getMethod().name() : null);

            return obj;
        }
    };

    /**
     * JSON decoder.
     */
    public static final JsonDecoder<AudioAdEventTracking> DECODER = new JsonDecoder<AudioAdEventTracking>() {
        @Override
        public AudioAdEventTracking decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            // Starts as POST so that a missing or unknown method name, which makes valueOf throw,
            // leaves POST in place. valueOf needs the exact constant name, so a differently cased
            // name also falls back to POST.
            AudioAdEventTracking.Method method = AudioAdEventTracking.Method.POST;

            // Parse the method (defaulting to POST)
            try {
                method = AudioAdEventTracking.Method.valueOf(obj.optString("method"));
            } catch (IllegalArgumentException e) {
                // We'll just fallback to POST
            }

            // Parse the object
            try {
                // url is required; if it is absent getString throws, and the error is rethrown as
                // a JSONException.
                AudioAdEventTracking dto = new AudioAdEventTracking(obj.getString("url"));
                dto.setMethod(method);

                return dto;
            } catch (Exception e) {
                throw new JSONException("Unable to parse AudioAd json data: " + e.getMessage());
            }
        }
    };
}
