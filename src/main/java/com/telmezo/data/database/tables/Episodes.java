package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's actions on episodes: one row per user and episode.
 */
public class Episodes extends DatabaseTable {

  public Episodes(SQLiteDatabase db) {
    super(db, "episodes");
  }

  @Override
  public void create() {
    _db.execSQL("CREATE TABLE episodes (user_id INTEGER NOT NULL, episode_id INTEGER NOT NULL, liked_at TEXT, bookmarked_at TEXT, played_at TEXT, played_last_position INTEGER NOT NULL DEFAULT 0, auto_downloaded_at TEXT, PRIMARY KEY (user_id, episode_id))");
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion) {
    // Any version below 28 drops and rebuilds the table, discarding stored actions.
    if (oldVersion < 28) {
      _db.execSQL("DROP TABLE IF EXISTS episodes");
      create();
      return true;
    } else {
      return false;
    }
  }

  // Persistence

  /**
   * Get the user's actions on an episode, null when none are stored
   */
  public Episode getEpisode(int userId, int episodeId) {
    List<Episode> episodes = getEpisodes(userId, new int[] { episodeId });

    return episodes.isEmpty() ? null : episodes.get(0);
  }

  /**
   * Get the user's actions on the given episodes (only those with a stored row)
   */
  public List<Episode> getEpisodes(int userId, int[] episodeIds) {
    List<Episode> episodes = new ArrayList<Episode>();

    if (episodeIds.length == 0) {
      return episodes;
    }

    String[] args = new String[episodeIds.length + 1];
    String[] marks = new String[episodeIds.length];
    args[0] = userId + "";
    for (int i = 0; i < episodeIds.length; i++) {
      args[i + 1] = episodeIds[i] + "";
      marks[i] = "?";
    }

    Cursor cursor = null;

    try {
      cursor = _db.rawQuery("SELECT episode_id, liked_at, bookmarked_at, played_at, played_last_position, auto_downloaded_at FROM episodes WHERE user_id = ? AND episode_id IN (" + TextUtils.join(",", marks) + ")", args);

      while (cursor.moveToNext()) {
        episodes.add(new Episode(cursor.getInt(0))
            .setLikedAt(cursor.getString(1))
            .setBookmarkedAt(cursor.getString(2))
            .setPlayedAt(cursor.getString(3))
            .setPlayedLastPosition(cursor.getLong(4))
            .setAutoDownloadedAt(cursor.getString(5)));
      }
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return episodes;
  }
}
