/*
 * Reads and writes refresh records in `workorder_list_modification`, each an id and a lastRefresh
 * number. insert writes through an insertion adapter inside a transaction. getLastRefresh gives
 * LiveData of the newest row and re-runs its query when the table changes. hasUpToDateList does a
 * blocking lookup. Both reads turn the first cursor row, or none, into a record through readOne.
 */
package com.melletra.mobile.production.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hand-written in the shape of Room's generated DAO for the `workorder_list_modification` table.
 */
public final class WorkorderListModificationDao_Impl implements WorkorderListModificationDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<WorkorderListModificationInfo> __insertionAdapterOfInfo;

   public WorkorderListModificationDao_Impl(final RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR REPLACE on the `id` primary key: inserting an existing id overwrites its
      // lastRefresh instead of failing. Bind indexes start at 1.
      this.__insertionAdapterOfInfo = new EntityInsertionAdapter<WorkorderListModificationInfo>(__db) {
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `workorder_list_modification` (`id`,`lastRefresh`) VALUES (?,?)";
         }

         protected void bind(SupportSQLiteStatement stmt, WorkorderListModificationInfo value) {
            stmt.bindLong(1, (long) value.getId());
            stmt.bindLong(2, value.getLastRefresh());
         }
      };
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   public void insert(final WorkorderListModificationInfo workorderListModificationInfo) {
      this.__db.assertNotSuspendingTransaction();
      // endTransaction in finally commits only after setTransactionSuccessful and otherwise rolls
      // the insert back.
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfInfo.insert(workorderListModificationInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   public LiveData<WorkorderListModificationInfo> getLastRefresh() {
      // With rows (1, 100) and (2, 250) this yields (2, 250); with an empty table the LiveData
      // holds null.
      final String _sql = "SELECT * FROM workorder_list_modification ORDER by lastRefresh DESC LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"workorder_list_modification"}, false, new Callable<WorkorderListModificationInfo>() {
         public WorkorderListModificationInfo call() throws Exception {
            return readOne(DBUtil.query(__db, _statement, false, null));
         }

         // The statement is reused on every re-query while the LiveData lives, so it is released
         // only when the Callable is collected.
         protected void finalize() {
            _statement.release();
         }
      });
   }

   public WorkorderListModificationInfo hasUpToDateList(final long lastRefreshMax) {
      // Any row newer than the bound. With rows at 100 and 250 and lastRefreshMax 200, the 250 row
      // comes back; at 300, null. When several rows match, which one is returned is unspecified.
      final String _sql = "SELECT * FROM workorder_list_modification WHERE lastRefresh > ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, lastRefreshMax);
      this.__db.assertNotSuspendingTransaction();
      try {
         return readOne(DBUtil.query(this.__db, _statement, false, null));
      } finally {
         // A one-shot query, so the statement goes back to the pool even when the query throws.
         _statement.release();
      }
   }

   /**
    * Throws IllegalArgumentException if a column is missing, ignores rows after the first, and
    * closes the cursor in every case.
    */
   private static WorkorderListModificationInfo readOne(Cursor _cursor) {
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRefresh");
         if (_cursor.moveToFirst()) {
            return new WorkorderListModificationInfo(_cursor.getInt(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfLastRefresh));
         }
         return null;
      } finally {
         _cursor.close();
      }
   }
}
