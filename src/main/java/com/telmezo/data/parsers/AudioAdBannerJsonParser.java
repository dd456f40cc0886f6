/*
 * Maps AudioAdBanner models to and from JSON, covering format, size, content, open URL, id and
 * tracking events. Format is written as the lowercased enum name and read back by uppercasing it
 * and calling Format.valueOf, so the JSON value must match a constant name apart from case. Event
 * keys follow the same rule, lowercased on write and uppercased on read, with values going through
 * AudioAdEventTrackingJsonParser. Decoding fails as a whole with a JSONException when any required
 * field is missing or malformed.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser and encoder for the model AudioAdBanner.
 */
public class AudioAdBannerJsonParser {
    /**
     * Default parser for APIs.
     */
    public static final ApiResponseJsonParser<AudioAdBanner> PARSER =
        new ApiResponseJsonParser<AudioAdBanner>() {
            @Override
            public AudioAdBanner parse(JSONObject obj) throws JSONException {
                return DECODER.decode(obj);
            }
        };

    /**
     * JSON encoder.
     */
    public static final JsonEncoder<AudioAdBanner> ENCODER = new JsonEncoder<AudioAdBanner>() {
        @Override
        public JSONObject encode(AudioAdBanner model) throws JSONException {
            if (model == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            // getFormat() must be non-null here, since name() is called on it.
            obj.put("format", model.getFormat().name().toLowerCase(Locale.ENGLISH));
            obj.put("width", model.getWidth());
            obj.put("height", model.getHeight());
            obj.put("content", model.getContent());
            obj.put("open_url", model.getOpenUrl());
            obj.put("banner_id", model.getBannerId());
            obj.put(
                "events",
                JsonUtil.fromObjectListHashMap(
                    model.getEvents(),
                    AudioAdEventTrackingJsonParser.ENCODER,
                    new JsonUtil.KeyTransformer() {
                        @Override
                        public String transform(String key) {
                            return key.toLowerCase(Locale.ENGLISH);
                        }
                    }
                )
            );

            return obj;
        }
    };

    /**
     * JSON decoder.
     */
    public static final JsonDecoder<AudioAdBanner> DECODER = new JsonDecoder<AudioAdBanner>() {
        @Override
        public AudioAdBanner decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try  {
                // The required fields are format, width, height and content; banner_id and
                // open_url are optional, and events may be absent.
                return new AudioAdBanner()
                    .setBannerId(
                        !obj.isNull("banner_id") ?
                            obj.getString("banner_id") :
                            AudioAdBannerJsonParser._generateBannerId()
                    )
                    .setFormat(AudioAdBanner.Format.valueOf(obj.getString("format").toUpperCase(Locale.ENGLISH)))
                    .setWidth(obj.getInt("width"))
                    .setHeight(obj.getInt("height"))
                    .setContent(obj.getString("content"))
                    .setOpenUrl(!obj.isNull("open_url") ? obj.getString("open_url") : null)
                    .setEvents(
                        JsonUtil.toObjectListHashMap(
                            obj.optJSONObject("events"),
                            AudioAdEventTrackingJsonParser.DECODER,
                            new JsonUtil.KeyTransformer() {
                                @Override
                                public String transform(String key) {
                                    return key.toUpperCase(Locale.ENGLISH);
                                }
                            }
                        )
                    );
            } catch (Exception e) {
                throw new JSONException("Unable to parse AudioAdBanner json data: " + e.getMessage());
            }
        }
    };

    /**
     * Generates a banner id.
     */
    private static String _generateBannerId() {
        // Uses the same scheme as the other ad ids: an MD5Util hash of a random number below
        // 100000 and the current time in milliseconds.
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
