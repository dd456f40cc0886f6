/*
 * Maps EpisodeChapter models to and from JSON objects with the keys chapter_id, starts_at, title,
 * external_url and image_original_url. Only chapter_id is required, and the decoder fills defaults
 * for the rest. API responses go through the same decoder via PARSER.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.EpisodeChapter;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeChapterJsonParser {
    /**
     * Parser for API responses
     */
    public static final ApiResponseJsonParser<EpisodeChapter> PARSER = new ApiResponseJsonParser<EpisodeChapter>() {
        @Override
        public EpisodeChapter parse(JSONObject obj) throws JSONException {
            return DECODER.decode(obj);
        }
    };

    /**
     * Converts EpisodeChapter model to JSON
     */
    public static final JsonEncoder<EpisodeChapter> ENCODER =
        new JsonEncoder<EpisodeChapter>() {
            @Override
            public JSONObject encode(EpisodeChapter model) throws JSONException {
                if (model == null) {
                    return null;
                }

                JSONObject obj = new JSONObject();
                obj.put("chapter_id", model.getChapterId());
                obj.put("starts_at", model.getStartsAt());
                obj.put("title", model.getTitle());
                obj.put("external_url", model.getExternalUrl());
                obj.put("image_original_url", model.getImageOriginalUrl());

                return obj;
            }
        };

    /**
     * Converts JSON to EpisodeChapter model
     */
    public static final JsonDecoder<EpisodeChapter> DECODER = new JsonDecoder<EpisodeChapter>() {
        @Override
        public EpisodeChapter decode(JSONObject obj) throws JSONException {
            if (obj == null) {
                return null;
            }

            try {
                // chapter_id must be present and integer-valued; otherwise getInt throws, and the
                // catch below rethrows the error with a chapter prefix.
                EpisodeChapter chapter = new EpisodeChapter(obj.getInt("chapter_id"));
                // The optional strings become null when absent or JSON null, because isNull covers
                // both cases.
                chapter.setTitle(!obj.isNull("title") ? obj.getString("title") : null);
                // An absent or JSON-null starts_at becomes 0 rather than null.
                chapter.setStartsAt(!obj.isNull("starts_at") ? obj.getLong("starts_at") : 0);
                chapter.setExternalUrl(!obj.isNull("external_url") ? obj.getString("external_url") : null);
                chapter.setImageOriginalUrl(!obj.isNull("image_original_url") ? obj.getString("image_original_url") : null);

                return chapter;
            } catch (Exception e) {
                throw new JSONException("Unable to parse episode chapter JSON: " + e.getMessage());
            }
        }
    };
}
