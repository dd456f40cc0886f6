/*
 * Maps AudioAdAudio models to and from JSON. Tracking events are stored as an object keyed by
 * event name, and its values go through AudioAdEventTrackingJsonParser. Event names are lowercased
 * when writing and uppercased when reading, so a JSON key "start" becomes "START" in the model and
 * "start" again when encoded. Any failure while decoding, including one from a nested event, is
 * rethrown as a single JSONException.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAdAudio;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser and encoder for the model AudioAdAudio.
 */
public class AudioAdAudioJsonParser {
    /**
     * Default parser for APIs.
     */
    public static final ApiResponseJsonParser<AudioAdAudio> PARSER =
        new ApiResponseJsonParser<AudioAdAudio>() {
            @Override
            public AudioAdAudio parse(JSONObject obj) throws JSONException {
                return DECODER.decode(obj);
            }
        };

    /**
     * JSON encoder.
     */
    public static final JsonEncoder<AudioAdAudio> ENCODER = new JsonEncoder<AudioAdAudio>() {
        @Override
        public JSONObject encode(AudioAdAudio model) throws JSONException {
            if (model == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("audio_id", model.getAudioId());
            obj.put("url", model.getUrl());
            obj.put("duration", model.getDuration());
            obj.put(
                "events",
                JsonUtil.fromObjectListHashMap(
                    model.getEvents(),
                    AudioAdEventTrackingJsonParser.ENCODER,
                    new JsonUtil.KeyTransformer() {
                        @Override
                        public String transform(String key) {
                            // Locale.ENGLISH keeps the case conversion independent of the device
                            // locale, which could otherwise map letters such as i differently.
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
    public static final JsonDecoder<AudioAdAudio> DECODER = new JsonDecoder<AudioAdAudio>() {
        @Override
        public AudioAdAudio decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try  {
                return new AudioAdAudio()
                    .setAudioId(
                        !obj.isNull("audio_id") ? obj.getString("audio_id") : AudioAdAudioJsonParser._generateAudioId()
                    )
                    .setUrl(obj.getString("url"))
                    .setDuration(obj.optLong("duration", 0))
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
                throw new JSONException("Unable to parse AudioAd json data: " + e.getMessage());
            }
        }
    };

    /**
     * Generates a new random audio ID.
     */
    private static String _generateAudioId() {
        // Hashes a random number below 100000 joined to the current time in milliseconds, for
        // example "4821.53..._" followed by the millisecond count. The result is not checked for
        // uniqueness.
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
