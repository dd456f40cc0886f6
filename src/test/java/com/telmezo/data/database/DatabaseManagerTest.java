/*
 * Checks DatabaseManager through its table classes: each read is limited to one user's rows, and
 * queued jobs keep their user, token and payload. It also checks that opening an older database on
 * disk upgrades it to the current version, rebuilding a table while keeping the saved revisions.
 */
package com.telmezo.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.QueuedJob;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    private final Context _context = RuntimeEnvironment.getApplication();

    @Test
    public void tablesReadOnlyTheUsersRows() throws Exception {
        DatabaseManager database = new DatabaseManager(_context);
        SQLiteDatabase db = database.getWritableDatabase();
        // Raw inserts skip the table classes, so the reads below are tested on their own; user 2
        // owns episode 11.
        db.execSQL("INSERT INTO episodes (user_id, episode_id, liked_at, played_last_position) VALUES (?, ?, ?, ?)", new Object[] { 1, 10, "2026-01-01 00:00:00", 500 });
        db.execSQL("INSERT INTO episodes (user_id, episode_id, liked_at) VALUES (?, ?, ?)", new Object[] { 2, 11, "2026-01-02 00:00:00" });
        db.execSQL("INSERT INTO shows (user_id, show_id, favorite_at, favorite_notifications_enabled) VALUES (?, ?, ?, ?)", new Object[] { 1, 5, "2026-01-03 00:00:00", 1 });

        Episodes episodes = database.getTable(Episodes.class);
        // Of the ids asked for, 10 belongs to user 1, 11 belongs to user 2 and 12 does not exist,
        // so only one row comes back.
        List<Episode> found = episodes.getEpisodes(1, new int[] { 10, 11, 12 });
        assertEquals(1, found.size());
        assertEquals("2026-01-01 00:00:00", found.get(0).getLikedAt());
        assertEquals(500, found.get(0).getPlayedLastPosition());
        assertNull(episodes.getEpisode(1, 11));

        Show show = database.getTable(Shows.class).getShow(1, 5);
        // The integer 1 stored in the column reads back as true.
        assertTrue(show.isFavoriteNotificationsEnabled());
        assertEquals("2026-01-03 00:00:00", show.getFavoriteAt());
        assertEquals(0, database.getTable(Shows.class).getShows(2, new int[] { 5 }).size());

        QueuedJobs jobs = database.getTable(QueuedJobs.class);
        JSONObject payload = new JSONObject().put("episode_id", 10);
        // This job carries a user, a token and a JSON payload, all of which must come back from
        // getNextJob.
        assertTrue(jobs.insert(new QueuedJob("stats", "play_start", "k1", "2026-01-01 00:00:01", 0, new User(1), new ApiToken("tok").setTokenType("bearer"), payload)));
        // A job with a null user, token and payload must still be insertable.
        jobs.insert(new QueuedJob("stats", "play_stop", "k2", "2026-01-01 00:00:02", 0, null, null, null));
        // k1 was inserted first and has the earlier time, so it comes out before k2.
        QueuedJob next = jobs.getNextJob("stats");
        assertEquals("k1", next.getKey());
        assertEquals(1, next.getUser().getUserId());
        assertEquals("bearer", next.getApiToken().getTokenType());
        assertEquals(10, next.getPayload().getInt("episode_id"));
        jobs.delete(next);
        // Once k1 is deleted, the next job is k2, whose token was stored as null.
        assertNull(jobs.getNextJob("stats").getApiToken());
    }

    @Test
    public void upgradeRebuildsOnlyTheOutdatedTables() {
        // Builds a database under DatabaseManager's own file name, at version 20, before any
        // DatabaseManager opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(_context.getDatabasePath(DatabaseManager.NAME), null);
        // episodes_plays gets only two columns here, so after the upgrade a row can only be
        // missing if the table was rebuilt.
        old.execSQL("CREATE TABLE episodes_plays (user_id INTEGER, episode_id INTEGER)");
        old.execSQL("INSERT INTO episodes_plays VALUES (1, 10)");
        new Revisions(old).create();
        new Revisions(old).saveRevision("shows", 1, 9);
        old.setVersion(20);
        old.close();

        DatabaseManager database = new DatabaseManager(_context);
        EpisodesPlays plays = database.getTable(EpisodesPlays.class);

        // The old row is gone, so episodes_plays was rebuilt.
        assertEquals(0, plays.getEpisodesId(1).size());
        // The revision saved before the upgrade is still there, so the revisions table was kept.
        assertEquals(9, database.getTable(Revisions.class).getRevision("shows", 1));
        assertEquals(DatabaseManager.VERSION, database.getReadableDatabase().getVersion());
    }
}
