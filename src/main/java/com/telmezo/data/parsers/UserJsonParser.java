/*
 * Converts users between the model and org.json objects with the same six keys in both directions.
 * The API parser only delegates to the decoder, and the Show and Episode parsers call this encoder
 * and decoder for nested authors.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParser {
    /**
     * Parser for API responses
     */
    public static final ApiResponseJsonParser<User> PARSER = new ApiResponseJsonParser<User>() {
        @Override
        public User parse(JSONObject obj) throws JSONException {
            return DECODER.decode(obj);
        }
    };

    /**
     * Converts User model to JSON
     */
    public static final JsonEncoder<User> ENCODER = new JsonEncoder<User>() {
        @Override
        public JSONObject encode(User model) throws JSONException {
            if (model == null) {
                // Returning null for null means a show or episode with no author writes no author
                // key.
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("user_id", model.getUserId());
            obj.put("fullname", model.getFullname());
            obj.put("image_original_url", model.getImageOriginalUrl());
            obj.put("plan", model.getPlan());
            // Always written as a boolean, so false survives a round trip as well as true.
            obj.put("verified", model.isVerified());
            // A null URL drops the key and decoding restores null, which keeps the no-new-terms
            // case across a round trip.
            obj.put("accept_latest_tos_url", model.getAcceptLatestTosUrl());

            return obj;
        }
    };

    /**
     * Converts JSON to User model
     */
    public static final JsonDecoder<User> DECODER = new JsonDecoder<User>() {
        @Override
        public User decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            // A missing verified value reads as false rather than failing.
            try {
                // user_id is required; the other fields are optional.
                return new User(obj.getInt("user_id"))
                        .setFullname(!obj.isNull("fullname") ? obj.getString("fullname") : null)
                        .setImageOriginalUrl(!obj.isNull("image_original_url") ? obj.getString("image_original_url") : null)
                        .setPlan(!obj.isNull("plan") ? obj.getString("plan") : null)
                        .setVerified(obj.optBoolean("verified", false))
                        .setAcceptLatestTosUrl(!obj.isNull("accept_latest_tos_url") ? obj.getString("accept_latest_tos_url") : null);
            } catch (Exception e) {
                // The cause's message is kept, but the exception itself is not attached.
                throw new JSONException("Unable to parse user JSON: " + e.getMessage());
            }
        }
    };
}
