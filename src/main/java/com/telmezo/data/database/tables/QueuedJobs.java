/*
 * Persists jobs waiting in named queues, each identified by queue name, job name and key together.
 * insert writes a job with its owner's user id, encoded API token and payload text. getNextJob
 * returns the oldest job of a queue and getJob fetches one by its full key, both rebuilding a
 * QueuedJob from the row through QueuedJobCursorParser. Reading a job does not remove it; only
 * delete does.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.QueuedJobCursorParser;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueuedJobs extends DatabaseTable  {
   private final static Logger LOGGER = LoggerFactory.getLogger(QueuedJobs.class);

   public QueuedJobs(SQLiteDatabase db) {
      super(db, "queued_jobs");
   }

   @Override
   public void create() {
      // The primary key makes queue name, job name and key unique together; delay and user_id
      // default to 0, api_token may be NULL, payload may not.
      _db.execSQL("CREATE TABLE queued_jobs (queue_name TEXT NOT NULL, job_name TEXT NOT NULL, job_key TEXT NOT NULL, created_at TEXT NOT NULL, delay INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL DEFAULT 0, api_token TEXT, payload TEXT NOT NULL, PRIMARY KEY (queue_name, job_name, job_key))");
   }

   @Override
   public boolean upgrade(int oldVersion, int newVersion) {
      // Schemas older than version 19 are dropped and recreated, discarding every queued job.
      if (oldVersion < 19) {
         _db.execSQL("DROP TABLE IF EXISTS queued_jobs");
         create();
         return true;
      } else {
         return false;
      }
   }

   // Persistence

   /**
    * Insert job in the db
    */
   public boolean insert(QueuedJob job) {
      boolean result = false;
      SQLiteStatement stmt = null;

      try {
         // A plain INSERT: a job whose queue, name and key already exist breaks the primary key,
         // so executeInsert throws and the catch below logs it and returns false, leaving the
         // stored job in place.
         stmt = _db.compileStatement("INSERT INTO queued_jobs (queue_name, job_name, job_key, created_at, delay, user_id, api_token, payload) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
         stmt.clearBindings();
         stmt.bindString(1, job.getQueueName());
         stmt.bindString(2, job.getName());
         stmt.bindString(3, job.getKey());
         stmt.bindString(4, job.getCreatedAt());
         stmt.bindLong(5, job.getDelay());
         // A job without a user is stored with user_id 0, the column default.
         stmt.bindLong(6, job.getUser() != null ? job.getUser().getUserId() : 0);
         // The token is stored as the text of its JSON encoding, and as SQL NULL when the job has
         // none.
         if (job.getApiToken() != null) {
            stmt.bindString(7, job.getApiToken() != null ? ApiTokenJsonParser.ENCODER.encode(job.getApiToken()).toString() : null);
         } else {
            stmt.bindNull(7);
         }
         // A missing payload is written as an empty JSON object, since the column is NOT NULL.
         stmt.bindString(8, job.getPayload() != null ? job.getPayload().toString() : "{}");

         long id = stmt.executeInsert();

         if (id > 0) {
            result = true;
         }
      } catch (Exception e) {
         LOGGER.error("Error while insert queued job, message: " + e.getMessage(), e);
      }
      finally {
         if (stmt != null) {
            stmt.close();
         }
      }

      return result;
   }

   /**
    * Delete job from the db
    */
   public boolean delete(QueuedJob job) {
      boolean result = false;
      SQLiteStatement stmt = null;

      try {
         // Only the three key columns are matched, so the stored job with the same queue, name and
         // key is removed whatever its other fields hold. Unlike insert, errors here are not
         // caught and reach the caller.
         stmt = _db.compileStatement("DELETE FROM queued_jobs WHERE queue_name = ? AND job_name = ? AND job_key = ?");
         stmt.clearBindings();
         stmt.bindString(1, job.getQueueName());
         stmt.bindString(2, job.getName());
         stmt.bindString(3, job.getKey());

         int deleted = stmt.executeUpdateDelete();
         if (deleted > 0) {
            result = true;
         }

         if (result) {
            LOGGER.debug("Deleted job " + job);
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
    * Get next job to execute from queue
    */
   public QueuedJob getNextJob(String queueName) {
      Cursor cursor = null;

      try {
         // Jobs come out oldest first by comparing created_at as text; only the first row is
         // parsed, so one call yields at most one job.
         String selectQuery = "SELECT * FROM queued_jobs WHERE queue_name = ? ORDER BY created_at ASC";

         cursor = _db.rawQuery(selectQuery, new String[] { queueName });

         if (cursor.getCount() == 0) {
            return null;
         }

         cursor.moveToFirst();

         return QueuedJobCursorParser.PARSER.parse(cursor);
      } catch (Exception e) {
         LOGGER.error("Error while fetching next job for queue: " + queueName + ", message: " + e.getMessage(), e);
      }
      finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return null;
   }

   /**
    * Get job by queueName, jobName and key
    */
   public QueuedJob getJob(String queueName, String jobName, String jobKey) {
      Cursor cursor = null;

      try {
         // Matching the full primary key gives at most one row, so the ORDER BY never changes
         // which job is returned; a missing job and any error both yield null.
         String selectQuery = "SELECT * FROM queued_jobs WHERE queue_name = ? AND job_name = ? AND job_key = ? ORDER BY created_at ASC";

         cursor = _db.rawQuery(selectQuery, new String[]{ queueName, jobName, jobKey });

         if (cursor.getCount() == 0) {
            return null;
         }

         cursor.moveToFirst();

         return QueuedJobCursorParser.PARSER.parse(cursor);
      } catch (Exception e) {
         LOGGER.error("Error while fetching job for queue: " + queueName + ", message: " + e.getMessage());
      }
      finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return null;
   }
}
