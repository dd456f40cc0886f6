/*
 * A SQLiteOpenHelper for the app database. One list from _createTables drives table creation on a
 * fresh install, upgrades from an older version, and lookup by class. getTable builds the tables
 * on its first successful call from the writable database and caches them in a map keyed by class,
 * so later calls reuse the same objects.
 */
package com.telmezo.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmezo.data.database.tables.DatabaseTable;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.Shows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the app database and hands out its tables.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseManager.class);

    public static final String NAME = "telmezo.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the old and new
     * numbers.
     */
    public static final int VERSION = 28;

    private Map<Class<?>, DatabaseTable> _tables;

    public DatabaseManager(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate and onUpgrade work on fresh table objects bound to the given db, separate from
        // the ones cached by getTable.
        for (DatabaseTable table : _createTables(db)) {
            table.create();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOGGER.info("Upgrading database from version " + oldVersion + " to " + newVersion);

        for (DatabaseTable table : _createTables(db)) {
            table.upgrade(oldVersion, newVersion);
        }
    }

    /**
     * Returns the table of the given class, or null when the database can't be opened
     */
    public synchronized <T extends DatabaseTable> T getTable(Class<T> type) {
        // The method is synchronized, so concurrent first calls build a single map.
        if (_tables == null) {
            SQLiteDatabase db;

            try {
                // Opening can run onCreate or onUpgrade first.
                db = getWritableDatabase();
            } catch (Exception e) {
                LOGGER.error("Unable to open the database: " + e.getMessage(), e);
                // _tables stays null, so the next call tries to open the database again.
                return null;
            }

            _tables = new HashMap<>();
            for (DatabaseTable table : _createTables(db)) {
                // Keyed by exact runtime class, so a lookup by a supertype finds nothing, and
                // cast(null) returns null.
                _tables.put(table.getClass(), table);
            }
        }

        return type.cast(_tables.get(type));
    }

    private static List<DatabaseTable> _createTables(SQLiteDatabase db) {
        // The list order is the order in which tables are created and upgraded.
        return Arrays.asList(
                new Episodes(db),
                new Shows(db),
                new EpisodesPlays(db),
                new QueuedJobs(db),
                new Revisions(db));
    }
}
