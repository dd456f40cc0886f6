package com.telmezo.data.database.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the app database. DatabaseManager calls create() on a new database and upgrade()
 * when the database version grows.
 */
public abstract class DatabaseTable {

  protected final SQLiteDatabase _db;

  protected DatabaseTable(SQLiteDatabase db, String tableName) {
    _db = db;
  }

  /**
   * Create the table (and its indexes)
   */
  public abstract void create();

  /**
   * Upgrade the table from oldVersion; returns true if the table was changed
   */
  public abstract boolean upgrade(int oldVersion, int newVersion);
}
