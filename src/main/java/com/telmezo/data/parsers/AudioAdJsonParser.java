/*
 * Maps AudioAd models to and from JSON by combining the other ad parsers. The audio object goes
 * through AudioAdAudioJsonParser, each entry of the banners array through AudioAdBannerJsonParser,
 * and the events map through AudioAdEventTrackingJsonParser, with keys lowercased on write and
 * uppercased on read. A failure in any nested decoder aborts the whole ad. It is rethrown as one
 * JSONException whose message includes the nested message.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.MD5Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser and encoder for the model AudioAd.
 */
public class AudioAdJsonParser {
    /**
     * Default parser for APIs.
     */
    public static final ApiResponseJsonParser<AudioAd> PARSER = new ApiResponseJsonParser<AudioAd>() {
        @Override
        public AudioAd parse(JSONObject obj) throws JSONException {
            return DECODER.decode(obj);
        }
    };

    /**
     * JSON encoder.
     */
    public static final JsonEncoder<AudioAd> ENCODER =
        new JsonEncoder<AudioAd>() {
            @Override
            public JSONObject encode(AudioAd model) throws JSONException {
                if (model == null) {
                    return null;
                }

                JSONObject obj = new JSONObject();
                obj.put("ad_id", model.getAdId());
                // A null audio encodes to null rather than failing, because the nested encoder
                // returns null for a null model.
                obj.put("audio", AudioAdAudioJsonParser.ENCODER.encode(model.getAudio()));
                obj.put("banners",  JsonUtil.toJSONArray(model.getBanners(), AudioAdBannerJsonParser.ENCODER));
                obj.put("events", JsonUtil.fromObjectListHashMap(
                    model.getEvents(),
                    AudioAdEventTrackingJsonParser.ENCODER,
                    new JsonUtil.KeyTransformer() {
                        @Override
                        public String transform(String key) {
                            return key.toLowerCase(Locale.ENGLISH);
                        }
                    }
                ));

                return obj;
            }
        };

    /**
     * JSON decoder.
     */
    public static final JsonDecoder<AudioAd> DECODER = new JsonDecoder<AudioAd>() {
        @Override
        public AudioAd decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try  {
                return new AudioAd()
                    .setAdId(
                        !obj.isNull("ad_id") ? obj.getString("ad_id") : AudioAdJsonParser._generateAdId()
                    )
                    .setAudio(AudioAdAudioJsonParser.DECODER.decode(obj.optJSONObject("audio")))
                    .setBanners(JsonUtil.fromJSONArray(obj.optJSONArray("banners"), AudioAdBannerJsonParser.DECODER))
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
     * Generates a new random ad ID.
     */
    private static String _generateAdId() {
        // Uses the same scheme as the audio and banner ids: an MD5Util hash of a random number
        // below 100000 joined to the current time in milliseconds.
        return MD5Util.generateHash((Math.random() * 100000) + "_" + System.currentTimeMillis());
    }
}
