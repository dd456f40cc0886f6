/*
 * Rebuilds a QueuedJob from one row of the queued_jobs table. Plain columns are read as stored,
 * and a nonzero user_id becomes a User holding only that id. The api_token and payload columns
 * hold JSON text, which is parsed back into an ApiToken and a JSONObject. The cursor must already
 * sit on a row.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a QueuedJob from the current row of a "SELECT *" cursor on queued_jobs.
 */
public class QueuedJobCursorParser {

    /**
     * Shared instance: the parser has no fields, so one object can serve every caller.
     */
    public static final QueuedJobCursorParser PARSER = new QueuedJobCursorParser();

    public QueuedJob parse(Cursor cursor) throws JSONException {
        // A user_id of 0 means no user; only the id is stored.
        int userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
        // The api_token column may be NULL, and isNull below skips parsing in that case. A
        // non-NULL value that is not valid JSON makes parse throw JSONException.
        int tokenIndex = cursor.getColumnIndexOrThrow("api_token");

        return new QueuedJob(
                cursor.getString(cursor.getColumnIndexOrThrow("queue_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("job_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("job_key")),
                cursor.getString(cursor.getColumnIndexOrThrow("created_at")),
                cursor.getLong(cursor.getColumnIndexOrThrow("delay")),
                userId != 0 ? new User(userId) : null,
                cursor.isNull(tokenIndex) ? null : ApiTokenJsonParser.DECODER.decode(new JSONObject(cursor.getString(tokenIndex))),
                new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("payload"))));
    }
}
