/*
 * Builds chat messages from API JSON; unlike the other parsers, it offers no encoder or decoder,
 * only the response parser.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.EpisodeMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeMessageJsonParser {
    /**
     * Parser for API responses. The parsed message has the status SENT.
     */
    public static final ApiResponseJsonParser<EpisodeMessage> PARSER = new ApiResponseJsonParser<EpisodeMessage>() {
        @Override
        public EpisodeMessage parse(JSONObject obj) throws JSONException {
            // getInt also accepts a number sent as a string, such as "42", while text that is not
            // a number throws and is caught below.
            try {
                // message_id and episode_id are required; the others are optional.
                return new EpisodeMessage(obj.getInt("message_id"))
                        .setEpisodeId(obj.getInt("episode_id"))
                        .setLocalId(!obj.isNull("local_id") ? obj.getString("local_id") : null)
                        .setText(!obj.isNull("text") ? obj.getString("text") : null)
                        .setCreatedAt(!obj.isNull("created_at") ? obj.getString("created_at") : null)
                        .setAuthorId(obj.optInt("author_id", 0))
                        .setAuthorFullname(!obj.isNull("author_fullname") ? obj.getString("author_fullname") : null)
                        .setAuthorImageOriginalUrl(!obj.isNull("author_image_original_url") ? obj.getString("author_image_original_url") : null);
            } catch (Exception e) {
                // Any failure, such as a missing message_id or a non-numeric episode_id, ends here
                // with only its message kept. This parser never sets the new metadata flag.
                throw new JSONException("Unable to parse episode message JSON: " + e.getMessage());
            }
        }
    };
}
