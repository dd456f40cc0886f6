/*
 * Converts shows between the model and org.json objects; the API parser only delegates to the
 * decoder, and the nested author goes through UserJsonParser in both directions. Besides the
 * favorite fields, the local override sorting is neither written nor read, so a show from this
 * decoder always has it null.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Show;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favorite fields are local (database) data and are not part of the JSON.
 */
public class ShowJsonParser {
    /**
     * Parser for API responses
     */
    public static final ApiResponseJsonParser<Show> PARSER = new ApiResponseJsonParser<Show>() {
        @Override
        public Show parse(JSONObject obj) throws JSONException {
            return DECODER.decode(obj);
        }
    };

    /**
     * Converts Show model to JSON
     */
    public static final JsonEncoder<Show> ENCODER = new JsonEncoder<Show>() {
        @Override
        public JSONObject encode(Show model) throws JSONException {
            // Null in gives null out, which lets the Episode encoder pass a missing show straight
            // through.
            if (model == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("show_id", model.getShowId());
            obj.put("title", model.getTitle());
            obj.put("description", model.getDescription());
            obj.put("image_original_url", model.getImageOriginalUrl());
            obj.put("web_url", model.getWebUrl());
            obj.put("author", UserJsonParser.ENCODER.encode(model.getAuthor()));
            // A null sorting removes the key, and the decoder turns the absent key back into null.
            obj.put("user_episodes_sorting", model.getUserEpisodesSorting());

            return obj;
        }
    };

    /**
     * Converts JSON to Show model
     */
    public static final JsonDecoder<Show> DECODER = new JsonDecoder<Show>() {
        @Override
        public Show decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            // An author object that is present but lacks user_id throws inside the User decoder
            // and fails the whole show.
            try {
                // show_id is required; the other fields are optional.
                return new Show(obj.getInt("show_id"))
                        .setTitle(!obj.isNull("title") ? obj.getString("title") : null)
                        .setDescription(!obj.isNull("description") ? obj.getString("description") : null)
                        .setImageOriginalUrl(!obj.isNull("image_original_url") ? obj.getString("image_original_url") : null)
                        .setWebUrl(!obj.isNull("web_url") ? obj.getString("web_url") : null)
                        .setAuthor(UserJsonParser.DECODER.decode(obj.optJSONObject("author")))
                        .setUserEpisodesSorting(!obj.isNull("user_episodes_sorting") ? obj.getString("user_episodes_sorting") : null);
            } catch (Exception e) {
                // Only the cause's message is kept, so a failing author shows as "Unable to parse
                // show JSON: Unable to parse user JSON:" followed by the first message.
                throw new JSONException("Unable to parse show JSON: " + e.getMessage());
            }
        }
    };
}
