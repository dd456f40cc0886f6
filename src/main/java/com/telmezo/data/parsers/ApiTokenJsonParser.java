/*
 * Converts ApiToken models to and from JSON objects with the keys access_token, token_type,
 * expires_in, scope and refresh_token. DECODER holds the JSON-to-model mapping. API_PARSER applies
 * it to an already parsed JSONObject, while PARSER first parses a raw HTTP body string, so both
 * read tokens the same way.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTokenJsonParser {
    /**
     * Parser for API responses
     */
    public static final ApiResponseJsonParser<ApiToken> API_PARSER =
        new ApiResponseJsonParser<ApiToken>() {
            @Override
            public ApiToken parse(JSONObject obj) throws JSONException {
                return DECODER.decode(obj);
            }
        };

    /**
     * Converts ApiToken model to JSONObject.
     */
    public static final JsonEncoder<ApiToken> ENCODER = new JsonEncoder<ApiToken>() {
        @Override
        public JSONObject encode(ApiToken model) throws JSONException {
            // A null model gives null rather than an empty object.
            if (model == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("access_token", model.getAccessToken());
            obj.put("token_type", model.getTokenType());
            obj.put("expires_in", model.getExpiresIn());
            obj.put("scope", model.getScope());
            obj.put("refresh_token", model.getRefreshToken());

            return obj;
        }
    };

    /**
     * Converts JSONObject to ApiToken model.
     */
    public static final JsonDecoder<ApiToken> DECODER = new JsonDecoder<ApiToken>() {
        @Override
        public ApiToken decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try {
                // Only access_token is required: getString throws when it is missing, and the
                // catch below rethrows that. Each other key gives null when it is absent or JSON
                // null, because isNull covers both cases.
                return new ApiToken(obj.getString("access_token"))
                        .setTokenType(!obj.isNull("token_type") ? obj.getString("token_type") : null)
                        .setExpiresIn(!obj.isNull("expires_in") ? obj.getLong("expires_in") : null)
                        .setScope(!obj.isNull("scope") ? obj.getString("scope") : null)
                        .setRefreshToken(!obj.isNull("refresh_token") ? obj.getString("refresh_token") : null);

            } catch (JSONException e) {
                // Rethrown with a prefix so the message names the token data, while keeping the
                // original message text.
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };

    /**
     * HTTP Response parser
     */
    public static final HttpResponseParser<ApiToken> PARSER = new HttpResponseParser<ApiToken>() {
        @Override
        public ApiToken parse(Headers headers, String data) throws Exception {
            try {
                // A body that is not a JSON object makes the JSONObject constructor throw, and
                // that error is rethrown with the same prefix.
                return DECODER.decode(new JSONObject(data));
            } catch (JSONException e) {
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };
}
