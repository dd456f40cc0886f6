/*
 * Stores which episodes each user has played, one row per user and episode, with the play time as
 * text and the last playback position. Each writer takes a user id plus an Episode or an episode
 * id and runs one compiled statement, which is closed in a finally block. Success is reported as
 * whether any row was written or changed. getEpisodesId reads back a user's played episode ids,
 * newest first. create supplies the schema both for a fresh database and when upgrade rebuilds an
 * old one.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.models.Episode;
import com.telmezo.data.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodesPlays extends DatabaseTable {
  private final static Logger LOGGER = LoggerFactory.getLogger(EpisodesPlays.class);

  public EpisodesPlays(SQLiteDatabase db) {
    super(db, "episodes_plays");
  }

  public void create() {
    // The composite primary key allows one row per user and episode, which is what makes the OR
    // IGNORE insert and the ownership move skip clashing rows; last_position starts at 0 when not
    // given.
    _db.execSQL("CREATE TABLE episodes_plays (user_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, played_at TEXT NOT NULL, last_position INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (user_id, episode_id))");
    // Covers the user_id filter and the played_at DESC sort that getEpisodesId uses.
    _db.execSQL("CREATE INDEX episodes_plays_user_id_played_at_idx ON episodes_plays (user_id, played_at DESC)");
    _db.execSQL("CREATE INDEX episodes_plays_episode_id_idx ON episodes_plays (episode_id)");
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion) {
    // Any schema older than version 28 is dropped and rebuilt, losing all stored plays; true tells
    // the caller the table was recreated, false that nothing changed.
    if (oldVersion < 28) {
      _db.execSQL("DROP TABLE IF EXISTS episodes_plays");
      create();
      return true;
    } else {
      return false;
    }
  }

  // Persistence

  /**
   * Insert episode in db
   */
  public boolean insert(int userId, Episode episode) throws IOException {
    String playedAt = episode.getPlayedAt();

    // An episode without a play time is never stored, since played_at is NOT NULL; the method
    // returns false without touching the database.
    if (StringUtil.isEmpty(playedAt)) {
      return false;
    }

    boolean result = false;
    SQLiteStatement stmt = null;

    try {
      // OR IGNORE leaves an existing row for the same user and episode unchanged instead of
      // throwing; executeInsert then reports that no row was added, so the method returns false.
      stmt = _db.compileStatement("INSERT OR IGNORE INTO episodes_plays (user_id, episode_id, played_at, last_position) VALUES (?, ?, ?, ?)");
      stmt.clearBindings();
      stmt.bindLong(1, userId);
      stmt.bindLong(2, episode.getEpisodeId());
      stmt.bindString(3, episode.getPlayedAt());
      stmt.bindLong(4, episode.getPlayedLastPosition());

      long id = stmt.executeInsert();

      if (id > 0) {
        result = true;
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return result;
  }

  /**
   * Update episode in db
   */
  public boolean update(int userId, Episode episode) throws IOException {
    String playedAt = episode.getPlayedAt();

    if (StringUtil.isEmpty(playedAt)) {
      return false;
    }

    boolean result = false;
    SQLiteStatement stmt = null;

    try {
      // Only played_at is refreshed and last_position keeps its stored value; no row is created
      // when the user has no play of this episode, and the result is then false.
      stmt = _db.compileStatement("UPDATE episodes_plays SET played_at = ? WHERE user_id = ? AND episode_id = ?");
      stmt.clearBindings();
      stmt.bindString(1, playedAt);
      stmt.bindLong(2, userId);
      stmt.bindLong(3, episode.getEpisodeId());

      int updated = stmt.executeUpdateDelete();

      if (updated > 0) {
        result = true;
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return result;
  }

  /**
   * Delete episode from db
   */
  public boolean delete(int userId, int episodeId) {
    boolean result = false;
    SQLiteStatement stmt = null;

    try {
      // Removes one user's play of one episode; false when no such row existed.
      stmt = _db.compileStatement("DELETE FROM episodes_plays WHERE user_id = ? AND episode_id = ?");
      stmt.clearBindings();
      stmt.bindLong(1, userId);
      stmt.bindLong(2, episodeId);

      int deleted = stmt.executeUpdateDelete();
      if (deleted > 0) {
        result = true;
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return result;
  }

  /**
   * Truncate the table deleting all episodes
   */
  public void truncate(int userId) {
    SQLiteStatement stmt = null;

    try {
      // Removes only the given user's rows, whatever the method name suggests; other users' plays
      // stay.
      stmt = _db.compileStatement("DELETE FROM episodes_plays WHERE user_id = ?");
      stmt.clearBindings();
      stmt.bindLong(1, userId);
      stmt.executeUpdateDelete();
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }
  }

  /**
   * Update episode ownership (change the userId)
   */
  public boolean updateOwnership(int userId, int toUserId, int episodeId) {
    boolean result = false;
    SQLiteStatement stmt = null;

    try {
      // Moves a play from one user to another. If toUserId already has a row for this episode, the
      // new key would clash with the primary key, so OR IGNORE skips it: the row stays under
      // userId and the result is false. Example: users 1 and 2 both played episode 7, and moving 1
      // to 2 changes 0 rows.
      stmt = _db.compileStatement("UPDATE OR IGNORE episodes_plays SET user_id = ? WHERE user_id = ? AND episode_id = ?");
      stmt.clearBindings();
      stmt.bindLong(1, toUserId);
      stmt.bindLong(2, userId);
      stmt.bindLong(3, episodeId);

      int updated = stmt.executeUpdateDelete();

      if (updated > 0) {
        result = true;
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return result;
  }

  /**
   * Update episode last position
   */
  public boolean updateLastPosition(int userId, int episodeId, long lastPosition) {
    boolean result = false;
    SQLiteStatement stmt = null;

    try {
      // Changes only the stored position of an existing play and never inserts; a user and episode
      // with no row gives false.
      stmt = _db.compileStatement("UPDATE OR IGNORE episodes_plays SET last_position = ? WHERE user_id = ? AND episode_id = ?");
      stmt.clearBindings();
      stmt.bindLong(1, lastPosition);
      stmt.bindLong(2, userId);
      stmt.bindLong(3, episodeId);

      int updated = stmt.executeUpdateDelete();
      if (updated > 0) {
        result = true;
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return result;
  }

  /**
   * Get a list of played episodes id
   */
  public List<Integer> getEpisodesId(int userId) {
    List<Integer> episodesId = new ArrayList<Integer>();
    Cursor cursor = null;

    try {
      // The primary key already allows one row per episode per user, so DISTINCT removes nothing
      // here; rows come newest played_at first, compared as text, with equal times ordered by
      // ascending episode id.
      String selectQuery = "SELECT DISTINCT(episode_id) FROM episodes_plays WHERE user_id = ? ORDER BY played_at DESC, episode_id ASC";
      cursor = _db.rawQuery(selectQuery, new String[] { userId + "" });

      while (cursor.moveToNext()) {
        // A row that fails to read is logged and skipped, so the list can be shorter than the
        // number of matching rows instead of the whole call failing.
        try {
          episodesId.add(cursor.getInt(0));
        } catch (Exception e) {
          LOGGER.error("Error while fetching played episodes id, message: " + e.getMessage());
        }
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return episodesId;
  }
}
