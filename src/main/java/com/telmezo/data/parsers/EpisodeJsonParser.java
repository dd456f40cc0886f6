/*
 * Converts episodes between the model and org.json objects, and the API parser only delegates to
 * the decoder. Both directions hand the nested author and show to the User and Show parsers, so a
 * show's favorite fields and override sorting are never written and come back at their defaults. A
 * null episode encodes to null and a null object decodes to null. Any other decoding failure is
 * rethrown as a JSONException that carries the cause's message.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encoder and decoder use the same keys, including the nested show and author and the user's
 * action fields, so an episode round-trips (cast custom data, intent extras).
 */
public class EpisodeJsonParser {
    /**
     * Parser for API responses
     */
    public static final ApiResponseJsonParser<Episode> PARSER = new ApiResponseJsonParser<Episode>() {
        @Override
        public Episode parse(JSONObject obj) throws JSONException {
            return DECODER.decode(obj);
        }
    };

    /**
     * Converts Episode model to JSON
     */
    public static final JsonEncoder<Episode> ENCODER = new JsonEncoder<Episode>() {
        @Override
        public JSONObject encode(Episode model) throws JSONException {
            // Returning null for null lets callers put an absent episode directly, which leaves
            // the key out.
            if (model == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            obj.put("episode_id", model.getEpisodeId());
            // org.json's put removes the key when the value is null, so a null title is simply
            // absent. The decoder's isNull is true for an absent key, so the title reads back as
            // null.
            obj.put("title", model.getTitle());
            obj.put("description", model.getDescription());
            obj.put("duration", model.getDuration());
            obj.put("published_at", model.getPublishedAt());
            obj.put("image_original_url", model.getImageOriginalUrl());
            obj.put("likes_count", model.getLikesCount());
            obj.put("messages_count", model.getMessagesCount());
            // The User encoder returns null for a null author, so the author key is left out and
            // optJSONObject later yields null.
            obj.put("author", UserJsonParser.ENCODER.encode(model.getAuthor()));
            // Written apart from the nested author, so the id survives even when the author object
            // is null.
            obj.put("author_id", model.getAuthorId());
            obj.put("show_id", model.getShowId());
            obj.put("show", ShowJsonParser.ENCODER.encode(model.getShow()));
            obj.put("live", model.isLive());
            obj.put("nonstop_live", model.isNonStopLive());
            obj.put("can_download", model.canDownload());
            obj.put("liked_at", model.getLikedAt());
            obj.put("bookmarked_at", model.getBookmarkedAt());
            obj.put("played_at", model.getPlayedAt());
            obj.put("played_last_position", model.getPlayedLastPosition());
            obj.put("auto_downloaded_at", model.getAutoDownloadedAt());

            return obj;
        }
    };

    /**
     * Converts JSON to Episode model
     */
    public static final JsonDecoder<Episode> DECODER = new JsonDecoder<Episode>() {
        @Override
        public Episode decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try {
                // optJSONObject returns null for a missing or non-object value, and the User
                // decoder maps null to null, so a missing author gives a null author rather than
                // an error. An author object without user_id does throw, which fails the whole
                // episode.
                User author = UserJsonParser.DECODER.decode(obj.optJSONObject("author"));
                // For the fallback below: if author_id is absent and the author is {user_id: 7},
                // the episode gets author id 7; if both are absent, it gets 0.
                Show show = ShowJsonParser.DECODER.decode(obj.optJSONObject("show"));

                // episode_id is required. The author and show ids fall back to the nested objects.
                return new Episode(obj.getInt("episode_id"))
                        .setTitle(!obj.isNull("title") ? obj.getString("title") : null)
                        .setDescription(!obj.isNull("description") ? obj.getString("description") : null)
                        .setDuration(obj.optLong("duration", 0))
                        .setPublishedAt(!obj.isNull("published_at") ? obj.getString("published_at") : null)
                        .setImageOriginalUrl(!obj.isNull("image_original_url") ? obj.getString("image_original_url") : null)
                        .setLikesCount(obj.optInt("likes_count", 0))
                        .setMessagesCount(obj.optInt("messages_count", 0))
                        .setAuthor(author)
                        .setAuthorId(obj.optInt("author_id", author != null ? author.getUserId() : 0))
                        .setShow(show)
                        .setShowId(obj.optInt("show_id", show != null ? show.getShowId() : 0))
                        .setLive(obj.optBoolean("live", false))
                        .setNonStopLive(obj.optBoolean("nonstop_live", false))
                        .setCanDownload(obj.optBoolean("can_download", false))
                        .setLikedAt(!obj.isNull("liked_at") ? obj.getString("liked_at") : null)
                        .setBookmarkedAt(!obj.isNull("bookmarked_at") ? obj.getString("bookmarked_at") : null)
                        .setPlayedAt(!obj.isNull("played_at") ? obj.getString("played_at") : null)
                        .setPlayedLastPosition(obj.optLong("played_last_position", 0))
                        .setAutoDownloadedAt(!obj.isNull("auto_downloaded_at") ? obj.getString("auto_downloaded_at") : null);
            } catch (Exception e) {
                // Nested failures stack their prefixes, for example "Unable to parse episode JSON:
                // Unable to parse show JSON:" followed by the first message. Only the message is
                // kept, not the original exception.
                throw new JSONException("Unable to parse episode JSON: " + e.getMessage());
            }
        }
    };
}
