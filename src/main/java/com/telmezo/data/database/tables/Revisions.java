/*
 * Keeps one revision number for each pair of table name and user. getRevision reads a single pair,
 * saveRevision adds or replaces it, deleteRevision removes it, and getRevisions lists every user's
 * revision for one table name.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmezo.data.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Revisions extends DatabaseTable {
  private final static Logger LOGGER = LoggerFactory.getLogger(Revisions.class);

  public Revisions(SQLiteDatabase db) {
    super(db, "revisions");
  }

  public void create() {
    LOGGER.info("Creating database table revisions");
    // The primary key on table name and user is what lets saveRevision replace an existing value
    // rather than add a second row.
    _db.execSQL("CREATE TABLE revisions (table_name TEXT NOT NULL, user_id INTEGER NOT NULL, revision INTEGER NOT NULL, PRIMARY KEY (table_name, user_id))");
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion) {
    // Versions older than 7 rebuild the table, so every revision reads as 0 afterwards.
    if (oldVersion < 7) {
      _db.execSQL("DROP TABLE IF EXISTS revisions");
      create();
      return true;
    } else {
      return false;
    }
  }

  // Persistence

  /**
   * Get the table revision
   */
  public long getRevision(String tableName, int userId) {
    Cursor cursor = null;

    try {
      String revisionQuery = "SELECT revision FROM revisions WHERE table_name = ? AND user_id = ?";
      cursor = _db.rawQuery(revisionQuery, new String[] { tableName, userId + "" });

      // A missing row and any exception both give 0, so callers cannot tell a stored 0 from no
      // revision at all.
      if (cursor.getCount() == 0) {
        return 0;
      }

      cursor.moveToFirst();

      return cursor.getLong(cursor.getColumnIndex("revision"));
    } catch (Exception e) {
      LOGGER.error("Error while fetching revision shows, message: " + e.getMessage());
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return 0;
  }

  /**
   * Save table revision
   */
  public void saveRevision(String tableName, int userId, long revision) {
    // INSERT OR REPLACE overwrites any row already holding this table name and user. The arguments
    // follow the column list order, revision first. Example: saving 5 and then 9 for ("episodes",
    // 3) leaves a single row holding 9.
    _db.execSQL("INSERT OR REPLACE INTO revisions (revision, table_name, user_id) VALUES (?,?,?)", new Object[] { revision, tableName, userId });
  }

  /**
   * Delete the table save revision
   */
  public void deleteRevision(String tableName, int userId) {
    _db.execSQL("DELETE FROM revisions WHERE table_name = ? AND user_id = ?", new Object[] { tableName, userId });
  }

  /**
   * Get the list of all saved revisions by table name
   */
  public List<Pair<Integer, Long>> getRevisions(String tableName) {
    List<Pair<Integer, Long>> revisions = new ArrayList<Pair<Integer, Long>> ();
    Cursor cursor = null;

    try {
      // Each row becomes a pair of user id and revision; no rows gives an empty list, and errors
      // here are not caught.
      cursor = _db.rawQuery("SELECT user_id, revision FROM revisions WHERE table_name = ?", new String[] { tableName });

      while (cursor.moveToNext()) {
        revisions.add(new Pair<Integer, Long>(cursor.getInt(0), cursor.getLong(1)));
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return revisions;
  }
}
