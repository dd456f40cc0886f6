package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmezo.data.models.Show;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorite shows and their settings: one row per user and show.
 */
public class Shows extends DatabaseTable {

  public Shows(SQLiteDatabase db) {
    super(db, "shows");
  }

  @Override
  public void create() {
    _db.execSQL("CREATE TABLE shows (user_id INTEGER NOT NULL, show_id INTEGER NOT NULL, favorite_at TEXT, favorite_last_seen_at TEXT, favorite_last_episode_at TEXT, favorite_autodownload_enabled INTEGER NOT NULL DEFAULT 0, favorite_notifications_enabled INTEGER NOT NULL DEFAULT 0, override_episodes_sorting TEXT, PRIMARY KEY (user_id, show_id))");
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion) {
    // Any version below 28 drops and rebuilds the table, discarding stored favorites.
    if (oldVersion < 28) {
      _db.execSQL("DROP TABLE IF EXISTS shows");
      create();
      return true;
    } else {
      return false;
    }
  }

  // Persistence

  /**
   * Get the user's favorite data of a show, null when none is stored
   */
  public Show getShow(int userId, int showId) {
    List<Show> shows = getShows(userId, new int[] { showId });

    return shows.isEmpty() ? null : shows.get(0);
  }

  /**
   * Get the user's favorite data of the given shows (only those with a stored row)
   */
  public List<Show> getShows(int userId, int[] showIds) {
    List<Show> shows = new ArrayList<Show>();

    if (showIds.length == 0) {
      return shows;
    }

    String[] args = new String[showIds.length + 1];
    String[] marks = new String[showIds.length];
    args[0] = userId + "";
    for (int i = 0; i < showIds.length; i++) {
      args[i + 1] = showIds[i] + "";
      marks[i] = "?";
    }

    Cursor cursor = null;

    try {
      cursor = _db.rawQuery("SELECT show_id, favorite_at, favorite_last_seen_at, favorite_last_episode_at, favorite_autodownload_enabled, favorite_notifications_enabled, override_episodes_sorting FROM shows WHERE user_id = ? AND show_id IN (" + TextUtils.join(",", marks) + ")", args);

      while (cursor.moveToNext()) {
        shows.add(new Show(cursor.getInt(0))
            .setFavoritedAt(cursor.getString(1))
            .setFavoritedLastSeenAt(cursor.getString(2))
            .setFavoritedLastEpisodeAt(cursor.getString(3))
            .setFavoritedAutodownloadEnabled(cursor.getInt(4) != 0)
            .setFavoritedNotificationsEnabled(cursor.getInt(5) != 0)
            .setOverrideEpisodesSorting(cursor.getString(6)));
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }
}
