/*
 * Stores and loads work-order rows in the `workorder` table through Room, mapping each WorkOrder's
 * 21 properties to the same 21 columns. Writes go through adapters that are built once in the
 * constructor and share one binding order, and each write runs in its own database transaction.
 * Reads either return a list at once, filtered by order state and code application, or return
 * LiveData that Room re-queries after the table changes. Two converter instances turn the code
 * application and order state values into the integers stored in the table and back again. Each
 * call, read or write, opens a Sentry child span under the current span if one exists.
 */
package com.melletra.mobile.production.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melletra.mobile.production.room.converters.CodeApplicationConverter;
import com.melletra.mobile.production.room.converters.OrderStatusConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkOrderDao_Impl implements WorkOrderDao {
   /**
    * Database that every method here uses for transactions, cursor queries and the invalidation
    * tracker that drives the LiveData queries.
    */
   public final RoomDatabase __db;
   /**
    * Writes whole WorkOrder rows with INSERT OR REPLACE. The insertAll method uses it for each
    * element of its list.
    */
   public final EntityInsertionAdapter __insertionAdapterOfWorkOrder;
   /**
    * Deletes one row by its `_id`. The SQL and binding are in WorkOrderDeletionAdapter.
    */
   public final EntityDeletionOrUpdateAdapter __deletionAdapterOfWorkOrder;
   /**
    * Rewrites every column of the row whose `_id` matches the given WorkOrder, and binds `_id`
    * twice.
    */
   public final EntityDeletionOrUpdateAdapter __updateAdapterOfWorkOrder;
   /**
    * Holds the table-wide DELETE statement. emptyTable must pair each acquire with a release so
    * the statement can be handed out again.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   /**
    * Used in both directions: the write adapters call fromCodeApplication to produce the stored
    * integer, and every read loop calls fromString on that integer. The two mappings have to
    * agree, or rows read back with different values, and the `codeApplication != 3` filter
    * compares against the stored integer.
    */
   public final CodeApplicationConverter codeApplicationConverter = new CodeApplicationConverter();
   /**
    * Works like the code application converter but for orderState. The `IN( 2,3,6 )` and `IN( 3 )`
    * filters compare against the integers its fromCodeApplication method writes.
    */
   public final OrderStatusConverter orderStatusConverter = new OrderStatusConverter();

   /**
    * Builds all four write helpers from the same database. The two anonymous adapters read the
    * converter fields, which are already set because field initializers run before this body.
    */
   public WorkOrderDao_Impl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfWorkOrder = new EntityInsertionAdapter<WorkOrder>(__db) {
         // Parameter order in this column list is the order bind() must follow. Adding, removing
         // or moving a column means changing both places together.
         public String createQuery() {
            // OR REPLACE means a row that clashes on the primary key or a unique column is deleted
            // and the new row written in its place. Inserting a work order whose `_id` already
            // exists overwrites it instead of failing.
            return "INSERT OR REPLACE INTO `workorder` (`reference`,`activateOnComplete`,`clientName`,`externalID`,`productName`,`resolution`,`substrateName`,`expectedDueDate`,`completionDate`,`printerName`,`brandName`,`codeApplication`,`location`,`remarks`,`workOrderId`,`orderState`,`requestedQuantity`,`blurThresholdAdjustment`,`encodedParameters`,`urlPrefix`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds positions 1 to 21 in the column order above. Each nullable String is bound as SQL
         // NULL when it is null, and primitives are bound directly.
         public void bind(SupportSQLiteStatement stmt, WorkOrder value) {
            // A null reference is stored as SQL NULL, not as an empty string, so the read loops
            // get null back through their isNull check.
            if (value.getReference() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getReference());
            }

            // SQLite has no boolean type, so the flag is stored as 1 or 0. The read side turns any
            // non-zero value back into true.
            int _tmp = value.getActivateOnComplete() ? 1 : 0;
            stmt.bindLong(2, (long)_tmp);
            if (value.getClientName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getClientName());
            }

            if (value.getExternalID() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getExternalID());
            }

            if (value.getProductName() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getProductName());
            }

            // The float resolution is widened to double for binding. The read side narrows it back
            // with getFloat.
            stmt.bindDouble(6, (double)value.getResolution());
            if (value.getSubstrateName() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getSubstrateName());
            }

            if (value.getExpectedDueDate() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getExpectedDueDate());
            }

            if (value.getCompletionDate() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getCompletionDate());
            }

            if (value.getPrinterName() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getPrinterName());
            }

            if (value.getBrandName() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getBrandName());
            }

            // The stored value is the integer the converter returns, and the list queries filter
            // on this integer, not on the object itself.
            stmt.bindLong(12, (long)WorkOrderDao_Impl.this.codeApplicationConverter.fromCodeApplication(value.getCodeApplication()));
            if (value.getLocation() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getLocation());
            }

            if (value.getRemarks() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getRemarks());
            }

            // workOrderId is stored as a plain integer and is the sort key for the oldest-first
            // and newest-first queries.
            stmt.bindLong(15, (long)value.getWorkOrderId());
            // Order state goes through orderStatusConverter.fromCodeApplication. This integer is
            // what the `orderState IN (...)` filters match.
            stmt.bindLong(16, (long)WorkOrderDao_Impl.this.orderStatusConverter.fromCodeApplication(value.getOrderState()));
            stmt.bindLong(17, (long)value.getRequestedQuantity());
            stmt.bindLong(18, (long)value.getBlurThresholdAdjustment());
            if (value.getEncodedParameters() == null) {
               stmt.bindNull(19);
            } else {
               stmt.bindString(19, value.getEncodedParameters());
            }

            if (value.getUrlPrefix() == null) {
               stmt.bindNull(20);
            } else {
               stmt.bindString(20, value.getUrlPrefix());
            }

            // The primary key is bound last, at position 21, to match `_id` being last in the
            // column list.
            stmt.bindLong(21, (long)value.get_id());
         }
      };
      // Delete binds only `_id`, so no other field of the passed WorkOrder affects which row is
      // removed.
      this.__deletionAdapterOfWorkOrder = new WorkOrderDeletionAdapter(__db);
      this.__updateAdapterOfWorkOrder = new EntityDeletionOrUpdateAdapter<WorkOrder>(__db) {
         public String createQuery() {
            // OR ABORT makes a constraint violation fail the statement with an exception, instead
            // of replacing or ignoring the row. The row is found by the trailing `WHERE _id = ?`,
            // so an object with no matching `_id` updates nothing and raises no error.
            return "UPDATE OR ABORT `workorder` SET `reference` = ?,`activateOnComplete` = ?,`clientName` = ?,`externalID` = ?,`productName` = ?,`resolution` = ?,`substrateName` = ?,`expectedDueDate` = ?,`completionDate` = ?,`printerName` = ?,`brandName` = ?,`codeApplication` = ?,`location` = ?,`remarks` = ?,`workOrderId` = ?,`orderState` = ?,`requestedQuantity` = ?,`blurThresholdAdjustment` = ?,`encodedParameters` = ?,`urlPrefix` = ?,`_id` = ? WHERE `_id` = ?";
         }

         // Positions 1 to 21 repeat the insert binding exactly, and position 22 is the extra WHERE
         // parameter.
         public void bind(SupportSQLiteStatement stmt, WorkOrder value) {
            if (value.getReference() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getReference());
            }

            // Same 1 or 0 encoding as the insert adapter, so the stored flag reads back the same
            // after an update.
            int _tmp = value.getActivateOnComplete() ? 1 : 0;
            stmt.bindLong(2, (long)_tmp);
            if (value.getClientName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getClientName());
            }

            if (value.getExternalID() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getExternalID());
            }

            if (value.getProductName() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getProductName());
            }

            stmt.bindDouble(6, (double)value.getResolution());
            if (value.getSubstrateName() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getSubstrateName());
            }

            if (value.getExpectedDueDate() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getExpectedDueDate());
            }

            if (value.getCompletionDate() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getCompletionDate());
            }

            if (value.getPrinterName() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getPrinterName());
            }

            if (value.getBrandName() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getBrandName());
            }

            // Updates must encode code application with the same converter call as inserts, or
            // filtered queries would see mixed encodings.
            stmt.bindLong(12, (long)WorkOrderDao_Impl.this.codeApplicationConverter.fromCodeApplication(value.getCodeApplication()));
            if (value.getLocation() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getLocation());
            }

            if (value.getRemarks() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getRemarks());
            }

            stmt.bindLong(15, (long)value.getWorkOrderId());
            // Uses the same orderStatusConverter call as the insert path.
            stmt.bindLong(16, (long)WorkOrderDao_Impl.this.orderStatusConverter.fromCodeApplication(value.getOrderState()));
            stmt.bindLong(17, (long)value.getRequestedQuantity());
            stmt.bindLong(18, (long)value.getBlurThresholdAdjustment());
            if (value.getEncodedParameters() == null) {
               stmt.bindNull(19);
            } else {
               stmt.bindString(19, value.getEncodedParameters());
            }

            if (value.getUrlPrefix() == null) {
               stmt.bindNull(20);
            } else {
               stmt.bindString(20, value.getUrlPrefix());
            }

            // Position 21 sets `_id` to its current value, so the key does not change.
            stmt.bindLong(21, (long)value.get_id());
            // Position 22 fills the WHERE clause. For a WorkOrder with `_id` 42, the statement
            // becomes `SET ..., _id = 42 WHERE _id = 42` and touches only that row.
            stmt.bindLong(22, (long)value.get_id());
         }
      };
      // A shared statement lets repeated emptyTable calls reuse one compiled DELETE instead of
      // preparing a new one each time.
      this.__preparedStmtOfDeleteAll = new WorkOrderDeleteAllStatement(__db);
   }

   /**
    * Returns an empty list because both converters are created directly as fields here and need no
    * instances supplied from outside.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Inserts the whole list in one transaction. If any element fails, none of the list is kept,
    * and an empty list commits a transaction with no writes.
    */
   public void insertAll(final List<WorkOrder> workorders) {
      // Sentry.getSpan() returns the span active on this call path, or null when none is active,
      // in which case no tracing is done.
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         // The child span is named after the DAO interface, so spans from every method in this
         // class share one description.
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      // Room throws here if the call is made inside a coroutine-based transaction, where a
      // blocking transaction on this thread could deadlock.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // Each element is bound through the insertion adapter's bind() and run with INSERT OR
         // REPLACE.
         this.__insertionAdapterOfWorkOrder.insert(workorders);
         // Marking success before endTransaction is what commits. If insert throws, this line is
         // skipped and endTransaction rolls everything back.
         this.__db.setTransactionSuccessful();
         // The span gets OK only after the write succeeded. On an exception it is finished with no
         // status set.
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.setStatus(SpanStatus.OK);
      } finally {
         // endTransaction runs even on failure, so the transaction never stays open on this
         // connection.
         this.__db.endTransaction();
         // Finishing the span in finally closes it whether the insert succeeded or threw.
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.finish();
      }

   }

   /**
    * Removes at most one row, the one whose `_id` equals workorder.get_id(), inside its own
    * transaction.
    */
   public void delete(final WorkOrder workorder) {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle() binds the `_id`, runs the DELETE and returns how many rows went. The count is
         // ignored, so deleting a row that is not there is silent.
         this.__deletionAdapterOfWorkOrder.handle(workorder);
         // Commits only when the delete did not throw.
         this.__db.setTransactionSuccessful();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.setStatus(SpanStatus.OK);
      } finally {
         // Without a successful mark, endTransaction rolls back the delete.
         this.__db.endTransaction();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.finish();
      }

   }

   /**
    * Overwrites every stored column of the row with the same `_id` as workorder, inside its own
    * transaction.
    */
   public void updateWo(final WorkOrder workorder) {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The affected-row count from handle() is discarded, so a missing row is not reported to
         // the caller.
         this.__updateAdapterOfWorkOrder.handle(workorder);
         // Reached only if the UPDATE did not abort, so an aborted update leaves the old row in
         // place.
         this.__db.setTransactionSuccessful();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.setStatus(SpanStatus.OK);
      } finally {
         // Rolls back when the update threw before success was marked.
         this.__db.endTransaction();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.finish();
      }

   }

   /**
    * Deletes every row of the table in one transaction and leaves the schema in place.
    */
   public void emptyTable() {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      this.__db.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction starts. The finally block releases it
      // after the transaction ends, so the shared statement is returned even when the delete
      // throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         // Runs `DELETE FROM workorder`. The number of removed rows is not used, and an already
         // empty table is not an error.
         _stmt.executeUpdateDelete();
         // Committing here makes the emptying visible; LiveData queries on this table are then
         // re-run by Room's invalidation tracker.
         this.__db.setTransactionSuccessful();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.setStatus(SpanStatus.OK);
      } finally {
         this.__db.endTransaction();
         if (_sentry_trace_ispan != null)
            _sentry_trace_ispan.finish();
         // The release comes after endTransaction so the statement is not returned to the pool
         // while still in use inside the transaction.
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   /**
    * Reads the filtered work orders synchronously on the calling thread, lowest workOrderId first,
    * without opening a transaction.
    */
   public List<WorkOrder> getAllWOsOldestFirst() {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      // The state numbers are the integers written by the status converter, and 3 is the typeId
      // that the code application converter writes for NO_AUTH.
      final String _sql = "SELECT * FROM workorder WHERE orderState IN( 2,3,6 ) AND codeApplication != 3 ORDER by workOrderId ASC ";
      // Acquire takes zero bind arguments because the filter values are written into the SQL text.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // The third argument, false, means the cursor is not copied into memory, and null means no
      // cancellation signal. The cursor stays live until it is closed in finally.
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      // Assigned only after the loop finishes normally. If mapping throws, the exception leaves
      // the method after the finally block runs.
      List<WorkOrder> workOrders;
      {
         List<WorkOrder> loaded;
         try {
            // Column positions are looked up once by name before the loop. CursorUtil throws if a
            // column is missing, so a schema without one of these 21 columns fails here, before
            // any row is read.
            int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            int _cursorIndexOfActivateOnComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "activateOnComplete");
            int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
            int _cursorIndexOfExternalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
            int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
            int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            int _cursorIndexOfSubstrateName = CursorUtil.getColumnIndexOrThrow(_cursor, "substrateName");
            int _cursorIndexOfExpectedDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedDueDate");
            int _cursorIndexOfCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completionDate");
            int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
            int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
            int _cursorIndexOfCodeApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "codeApplication");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfWorkOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "workOrderId");
            int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
            int _cursorIndexOfRequestedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedQuantity");
            int _cursorIndexOfBlurThresholdAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "blurThresholdAdjustment");
            int _cursorIndexOfEncodedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedParameters");
            int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
            int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // The list is sized to the row count up front, so adding rows does not cause resizing.
            List<WorkOrder> _result = new ArrayList(_cursor.getCount());

            // Each pass maps one row. When moveToNext returns false the loop ends, so an empty
            // result gives an empty list, never null.
            while(true) {
               if (_cursor.moveToNext()) {
                  // A fresh WorkOrder is filled by setters, one column at a time, in the same
                  // order as the insert binding.
                  WorkOrder _item = new WorkOrder();
                  // One String temporary is reused for every nullable text column in the row.
                  String _tmp;
                  // Checking isNull first turns SQL NULL into Java null rather than relying on
                  // what getString returns for NULL.
                  if (_cursor.isNull(_cursorIndexOfReference)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfReference);
                  }

                  _item.setReference(_tmp);
                  // The flag is read as an integer and any non-zero value becomes true. For
                  // example a stored 1 or 5 gives true and a stored 0 gives false.
                  int _tmp_1 = _cursor.getInt(_cursorIndexOfActivateOnComplete);
                  boolean _tmp_2;
                  if (_tmp_1 != 0) {
                     _tmp_2 = true;
                  } else {
                     _tmp_2 = false;
                  }

                  _item.setActivateOnComplete(_tmp_2);
                  if (_cursor.isNull(_cursorIndexOfClientName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfClientName);
                  }

                  _item.setClientName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExternalID)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExternalID);
                  }

                  _item.setExternalID(_tmp);
                  if (_cursor.isNull(_cursorIndexOfProductName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfProductName);
                  }

                  _item.setProductName(_tmp);
                  // Read back as float, matching the float the insert adapter widened to double.
                  _item.setResolution(_cursor.getFloat(_cursorIndexOfResolution));
                  if (_cursor.isNull(_cursorIndexOfSubstrateName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfSubstrateName);
                  }

                  _item.setSubstrateName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExpectedDueDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExpectedDueDate);
                  }

                  _item.setExpectedDueDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfCompletionDate);
                  }

                  _item.setCompletionDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfPrinterName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfPrinterName);
                  }

                  _item.setPrinterName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfBrandName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfBrandName);
                  }

                  _item.setBrandName(_tmp);
                  // The stored integer goes through the converter's fromString(int), the reverse
                  // of the fromCodeApplication call used when writing.
                  int _tmp_4 = _cursor.getInt(_cursorIndexOfCodeApplication);
                  _item.setCodeApplication(this.codeApplicationConverter.fromString(_tmp_4));
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfLocation);
                  }

                  _item.setLocation(_tmp);
                  if (_cursor.isNull(_cursorIndexOfRemarks)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfRemarks);
                  }

                  _item.setRemarks(_tmp);
                  // workOrderId is the ORDER BY key, so within _result these values ascend from
                  // one item to the next.
                  _item.setWorkOrderId(_cursor.getInt(_cursorIndexOfWorkOrderId));
                  // orderState is turned back into the object form by
                  // orderStatusConverter.fromString. Because of the filter, only the integers 2, 3
                  // and 6 reach this call.
                  int _tmp_6 = _cursor.getInt(_cursorIndexOfOrderState);
                  _item.setOrderState(this.orderStatusConverter.fromString(_tmp_6));
                  _item.setRequestedQuantity(_cursor.getInt(_cursorIndexOfRequestedQuantity));
                  _item.setBlurThresholdAdjustment(_cursor.getInt(_cursorIndexOfBlurThresholdAdjustment));
                  if (_cursor.isNull(_cursorIndexOfEncodedParameters)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfEncodedParameters);
                  }

                  _item.setEncodedParameters(_tmp);
                  if (_cursor.isNull(_cursorIndexOfUrlPrefix)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfUrlPrefix);
                  }

                  _item.setUrlPrefix(_tmp);
                  // `_id` is restored so the object can later be passed to delete or updateWo,
                  // which both match rows by this value.
                  _item.set_id(_cursor.getInt(_cursorIndexOf_id));
                  _result.add(_item);
                  continue;
               }

               // Reached when moveToNext returns false, which ends the loop after the last row has
               // been added.
               loaded = _result;
               break;
            }
         } finally {
            // Closing the cursor in finally frees it even if a column lookup or converter throws
            // partway through the rows.
            _cursor.close();
            // The span is finished here without a status, both after a full read and after an
            // exception.
            if (_sentry_trace_ispan != null) {
               _sentry_trace_ispan.finish();
            }

            // Releasing returns the RoomSQLiteQuery to Room's shared pool. It must not be used
            // after this line.
            _statement.release();
         }

         workOrders = loaded;
      }

      return workOrders;
   }

   /**
    * Same filter and row mapping as getAllWOsOldestFirst, but returns the highest workOrderId
    * first.
    */
   public List<WorkOrder> getAllWOsNewestFirst() {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      // DESC reverses the order: work order ids 3, 7 and 12 come back as 12, 7, 3.
      final String _sql = "SELECT * FROM workorder WHERE orderState IN( 2,3,6 ) AND codeApplication != 3 ORDER by workOrderId DESC ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // A one-shot, uncopied cursor on the calling thread, as in the oldest-first query.
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WorkOrder> workOrders;
      {
         List<WorkOrder> loaded;
         try {
            // Lookups by name make the mapping independent of column order in `SELECT *`. A
            // missing column throws before any row is read.
            int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            int _cursorIndexOfActivateOnComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "activateOnComplete");
            int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
            int _cursorIndexOfExternalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
            int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
            int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            int _cursorIndexOfSubstrateName = CursorUtil.getColumnIndexOrThrow(_cursor, "substrateName");
            int _cursorIndexOfExpectedDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedDueDate");
            int _cursorIndexOfCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completionDate");
            int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
            int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
            int _cursorIndexOfCodeApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "codeApplication");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfWorkOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "workOrderId");
            int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
            int _cursorIndexOfRequestedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedQuantity");
            int _cursorIndexOfBlurThresholdAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "blurThresholdAdjustment");
            int _cursorIndexOfEncodedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedParameters");
            int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
            int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // Presized to the number of rows that matched the filter.
            List<WorkOrder> _result = new ArrayList(_cursor.getCount());

            while(true) {
               if (_cursor.moveToNext()) {
                  WorkOrder _item = new WorkOrder();
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfReference)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfReference);
                  }

                  _item.setReference(_tmp);
                  // Same encoding as elsewhere: non-zero becomes true.
                  int _tmp_1 = _cursor.getInt(_cursorIndexOfActivateOnComplete);
                  boolean _tmp_2;
                  if (_tmp_1 != 0) {
                     _tmp_2 = true;
                  } else {
                     _tmp_2 = false;
                  }

                  _item.setActivateOnComplete(_tmp_2);
                  if (_cursor.isNull(_cursorIndexOfClientName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfClientName);
                  }

                  _item.setClientName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExternalID)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExternalID);
                  }

                  _item.setExternalID(_tmp);
                  if (_cursor.isNull(_cursorIndexOfProductName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfProductName);
                  }

                  _item.setProductName(_tmp);
                  _item.setResolution(_cursor.getFloat(_cursorIndexOfResolution));
                  if (_cursor.isNull(_cursorIndexOfSubstrateName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfSubstrateName);
                  }

                  _item.setSubstrateName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExpectedDueDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExpectedDueDate);
                  }

                  _item.setExpectedDueDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfCompletionDate);
                  }

                  _item.setCompletionDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfPrinterName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfPrinterName);
                  }

                  _item.setPrinterName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfBrandName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfBrandName);
                  }

                  _item.setBrandName(_tmp);
                  // Decoding uses the same converter instance that encoded the value on write.
                  int _tmp_4 = _cursor.getInt(_cursorIndexOfCodeApplication);
                  _item.setCodeApplication(this.codeApplicationConverter.fromString(_tmp_4));
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfLocation);
                  }

                  _item.setLocation(_tmp);
                  if (_cursor.isNull(_cursorIndexOfRemarks)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfRemarks);
                  }

                  _item.setRemarks(_tmp);
                  _item.setWorkOrderId(_cursor.getInt(_cursorIndexOfWorkOrderId));
                  // Decoding the state mirrors the write path, so a value changed there must be
                  // changed here too.
                  int _tmp_6 = _cursor.getInt(_cursorIndexOfOrderState);
                  _item.setOrderState(this.orderStatusConverter.fromString(_tmp_6));
                  _item.setRequestedQuantity(_cursor.getInt(_cursorIndexOfRequestedQuantity));
                  _item.setBlurThresholdAdjustment(_cursor.getInt(_cursorIndexOfBlurThresholdAdjustment));
                  if (_cursor.isNull(_cursorIndexOfEncodedParameters)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfEncodedParameters);
                  }

                  _item.setEncodedParameters(_tmp);
                  if (_cursor.isNull(_cursorIndexOfUrlPrefix)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfUrlPrefix);
                  }

                  _item.setUrlPrefix(_tmp);
                  // Keeps the primary key, so each returned object identifies its row for later
                  // updates or deletes.
                  _item.set_id(_cursor.getInt(_cursorIndexOf_id));
                  _result.add(_item);
                  continue;
               }

               // An empty filter result leaves _result empty, and that empty list is returned.
               loaded = _result;
               break;
            }
         } finally {
            // Cursor closed whether the loop finished or threw.
            _cursor.close();
            if (_sentry_trace_ispan != null) {
               _sentry_trace_ispan.finish();
            }

            // The pooled statement goes back only after the cursor that used it is closed.
            _statement.release();
         }

         workOrders = loaded;
      }

      return workOrders;
   }

   /**
    * Returns work orders whose stored orderState is 3, with no code application filter, sorted by
    * reference without regard to ASCII letter case.
    */
   public List<WorkOrder> getAllShippingWOs() {
      io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
      io.sentry.ISpan _sentry_trace_ispan = null;
      if (_sentry_tracer_child != null) {
         _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
      }
      // UPPER makes the sort ignore ASCII case: references "b7" and "A2" come back as "A2", "b7".
      // In SQLite ascending order, rows with a NULL reference sort ahead of all others.
      final String _sql = "SELECT * FROM workorder WHERE orderState IN( 3 ) ORDER by UPPER( reference )";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // Runs straight away on the calling thread, like the other list queries, and is not wrapped
      // in a transaction.
      final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<WorkOrder> workOrders;
      {
         List<WorkOrder> loaded;
         try {
            // Same 21 column lookups as the other queries, so this method needs the same full row
            // shape from `SELECT *`.
            int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            int _cursorIndexOfActivateOnComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "activateOnComplete");
            int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
            int _cursorIndexOfExternalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
            int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
            int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            int _cursorIndexOfSubstrateName = CursorUtil.getColumnIndexOrThrow(_cursor, "substrateName");
            int _cursorIndexOfExpectedDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedDueDate");
            int _cursorIndexOfCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completionDate");
            int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
            int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
            int _cursorIndexOfCodeApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "codeApplication");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfWorkOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "workOrderId");
            int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
            int _cursorIndexOfRequestedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedQuantity");
            int _cursorIndexOfBlurThresholdAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "blurThresholdAdjustment");
            int _cursorIndexOfEncodedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedParameters");
            int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
            int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // Sized to the count of state-3 rows.
            List<WorkOrder> _result = new ArrayList(_cursor.getCount());

            while(true) {
               if (_cursor.moveToNext()) {
                  WorkOrder _item = new WorkOrder();
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfReference)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfReference);
                  }

                  _item.setReference(_tmp);
                  // Non-zero becomes true.
                  int _tmp_1 = _cursor.getInt(_cursorIndexOfActivateOnComplete);
                  boolean _tmp_2;
                  if (_tmp_1 != 0) {
                     _tmp_2 = true;
                  } else {
                     _tmp_2 = false;
                  }

                  _item.setActivateOnComplete(_tmp_2);
                  if (_cursor.isNull(_cursorIndexOfClientName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfClientName);
                  }

                  _item.setClientName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExternalID)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExternalID);
                  }

                  _item.setExternalID(_tmp);
                  if (_cursor.isNull(_cursorIndexOfProductName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfProductName);
                  }

                  _item.setProductName(_tmp);
                  _item.setResolution(_cursor.getFloat(_cursorIndexOfResolution));
                  if (_cursor.isNull(_cursorIndexOfSubstrateName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfSubstrateName);
                  }

                  _item.setSubstrateName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfExpectedDueDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfExpectedDueDate);
                  }

                  _item.setExpectedDueDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfCompletionDate);
                  }

                  _item.setCompletionDate(_tmp);
                  if (_cursor.isNull(_cursorIndexOfPrinterName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfPrinterName);
                  }

                  _item.setPrinterName(_tmp);
                  if (_cursor.isNull(_cursorIndexOfBrandName)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfBrandName);
                  }

                  _item.setBrandName(_tmp);
                  // The code application is decoded here even though this query does not filter on
                  // it.
                  int _tmp_4 = _cursor.getInt(_cursorIndexOfCodeApplication);
                  _item.setCodeApplication(this.codeApplicationConverter.fromString(_tmp_4));
                  if (_cursor.isNull(_cursorIndexOfLocation)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfLocation);
                  }

                  _item.setLocation(_tmp);
                  if (_cursor.isNull(_cursorIndexOfRemarks)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfRemarks);
                  }

                  _item.setRemarks(_tmp);
                  _item.setWorkOrderId(_cursor.getInt(_cursorIndexOfWorkOrderId));
                  // Because of the filter, only rows stored with state 3 reach this decode.
                  int _tmp_6 = _cursor.getInt(_cursorIndexOfOrderState);
                  _item.setOrderState(this.orderStatusConverter.fromString(_tmp_6));
                  _item.setRequestedQuantity(_cursor.getInt(_cursorIndexOfRequestedQuantity));
                  _item.setBlurThresholdAdjustment(_cursor.getInt(_cursorIndexOfBlurThresholdAdjustment));
                  if (_cursor.isNull(_cursorIndexOfEncodedParameters)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfEncodedParameters);
                  }

                  _item.setEncodedParameters(_tmp);
                  if (_cursor.isNull(_cursorIndexOfUrlPrefix)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfUrlPrefix);
                  }

                  _item.setUrlPrefix(_tmp);
                  // `_id` is set last, completing the object before it is added.
                  _item.set_id(_cursor.getInt(_cursorIndexOf_id));
                  _result.add(_item);
                  continue;
               }

               // The list order is the UPPER(reference) order returned by SQLite.
               loaded = _result;
               break;
            }
         } finally {
            // Closed in finally so an exception while mapping does not leave the cursor open.
            _cursor.close();
            if (_sentry_trace_ispan != null) {
               _sentry_trace_ispan.finish();
            }

            // Released last, after the cursor that used it has been closed.
            _statement.release();
         }

         workOrders = loaded;
      }

      return workOrders;
   }

   /**
    * Returns every row, with no state or code application filter, as LiveData ordered by
    * workOrderId from highest to lowest. Nothing is read until Room runs the callable.
    */
   public LiveData<List<WorkOrder>> getWOsNewestFirst() {
      final String _sql = "SELECT * FROM workorder ORDER by workOrderId DESC ";
      // Acquired once, here, and reused by every run of the callable below, so it is not released
      // after each query.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The table-name array tells the invalidation tracker which table to watch. A change to
      // `workorder` makes Room run call() again while the LiveData has active observers. false
      // means call() is not wrapped in a transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"workorder"}, false, new Callable<List<WorkOrder>>() {
         // Each run builds a brand-new list from a fresh cursor, so observers get a new list per
         // change rather than an edited old one.
         public List<WorkOrder> call() throws Exception {
            // The span is looked up on whichever thread Room runs call() on, so it links to the
            // span active there, if any.
            io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
            io.sentry.ISpan _sentry_trace_ispan = null;
            if (_sentry_tracer_child != null) {
               _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
            }
            // Uses the outer DAO's database, because this anonymous Callable has no database of
            // its own.
            Cursor _cursor = DBUtil.query(WorkOrderDao_Impl.this.__db, _statement, false, null);

            List<WorkOrder> workOrders;
            try {
               // Column positions are looked up again on every run, since each run gets a new
               // cursor.
               int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
               int _cursorIndexOfActivateOnComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "activateOnComplete");
               int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
               int _cursorIndexOfExternalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
               int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
               int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
               int _cursorIndexOfSubstrateName = CursorUtil.getColumnIndexOrThrow(_cursor, "substrateName");
               int _cursorIndexOfExpectedDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedDueDate");
               int _cursorIndexOfCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completionDate");
               int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
               int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
               int _cursorIndexOfCodeApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "codeApplication");
               int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
               int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
               int _cursorIndexOfWorkOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "workOrderId");
               int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
               int _cursorIndexOfRequestedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedQuantity");
               int _cursorIndexOfBlurThresholdAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "blurThresholdAdjustment");
               int _cursorIndexOfEncodedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedParameters");
               int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
               int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               // Sized to the full table, because this query has no WHERE clause.
               List<WorkOrder> _result = new ArrayList(_cursor.getCount());

               while(true) {
                  if (_cursor.moveToNext()) {
                     WorkOrder _item = new WorkOrder();
                     String _tmp;
                     if (_cursor.isNull(_cursorIndexOfReference)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfReference);
                     }

                     _item.setReference(_tmp);
                     // Non-zero becomes true.
                     int _tmp_1 = _cursor.getInt(_cursorIndexOfActivateOnComplete);
                     boolean _tmp_2;
                     if (_tmp_1 != 0) {
                        _tmp_2 = true;
                     } else {
                        _tmp_2 = false;
                     }

                     _item.setActivateOnComplete(_tmp_2);
                     if (_cursor.isNull(_cursorIndexOfClientName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfClientName);
                     }

                     _item.setClientName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfExternalID)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfExternalID);
                     }

                     _item.setExternalID(_tmp);
                     if (_cursor.isNull(_cursorIndexOfProductName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfProductName);
                     }

                     _item.setProductName(_tmp);
                     _item.setResolution(_cursor.getFloat(_cursorIndexOfResolution));
                     if (_cursor.isNull(_cursorIndexOfSubstrateName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfSubstrateName);
                     }

                     _item.setSubstrateName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfExpectedDueDate)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfExpectedDueDate);
                     }

                     _item.setExpectedDueDate(_tmp);
                     if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfCompletionDate);
                     }

                     _item.setCompletionDate(_tmp);
                     if (_cursor.isNull(_cursorIndexOfPrinterName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfPrinterName);
                     }

                     _item.setPrinterName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfBrandName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfBrandName);
                     }

                     _item.setBrandName(_tmp);
                     int _tmp_4 = _cursor.getInt(_cursorIndexOfCodeApplication);
                     // Uses the outer DAO's converter through WorkOrderDao_Impl.this, the same
                     // instance the write adapters use.
                     _item.setCodeApplication(WorkOrderDao_Impl.this.codeApplicationConverter.fromString(_tmp_4));
                     if (_cursor.isNull(_cursorIndexOfLocation)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfLocation);
                     }

                     _item.setLocation(_tmp);
                     if (_cursor.isNull(_cursorIndexOfRemarks)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfRemarks);
                     }

                     _item.setRemarks(_tmp);
                     _item.setWorkOrderId(_cursor.getInt(_cursorIndexOfWorkOrderId));
                     int _tmp_6 = _cursor.getInt(_cursorIndexOfOrderState);
                     // Unlike the list queries, any stored state can reach this decode, because
                     // nothing is filtered.
                     _item.setOrderState(WorkOrderDao_Impl.this.orderStatusConverter.fromString(_tmp_6));
                     _item.setRequestedQuantity(_cursor.getInt(_cursorIndexOfRequestedQuantity));
                     _item.setBlurThresholdAdjustment(_cursor.getInt(_cursorIndexOfBlurThresholdAdjustment));
                     if (_cursor.isNull(_cursorIndexOfEncodedParameters)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfEncodedParameters);
                     }

                     _item.setEncodedParameters(_tmp);
                     if (_cursor.isNull(_cursorIndexOfUrlPrefix)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfUrlPrefix);
                     }

                     _item.setUrlPrefix(_tmp);
                     // Keeps the primary key so observers can pass the object to updateWo or
                     // delete.
                     _item.set_id(_cursor.getInt(_cursorIndexOf_id));
                     _result.add(_item);
                     continue;
                  }

                  // The finished list becomes the value Room posts to the LiveData.
                  workOrders = _result;
                  break;
               }
            } finally {
               // Only the cursor is closed here. The statement must stay alive for the next run,
               // so releasing it here would break later refreshes.
               _cursor.close();
               // Each run gets its own span, finished here whether mapping succeeded or threw.
               if (_sentry_trace_ispan != null) {
                  _sentry_trace_ispan.finish();
               }
            }

            return workOrders;
         }

         // The shared statement is released only when this Callable is garbage-collected, that is
         // after the LiveData holding it is no longer reachable.
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Same as getWOsNewestFirst, but the LiveData lists every row lowest workOrderId first.
    */
   public LiveData<List<WorkOrder>> getWOsOldestFirst() {
      // ASC: ids 12, 3 and 7 come back as 3, 7, 12.
      final String _sql = "SELECT * FROM workorder ORDER by workOrderId ASC ";
      // Reused by every refresh and released only in finalize below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Watches only the `workorder` table, so writes through any method of this class make Room
      // run call() again.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"workorder"}, false, new Callable<List<WorkOrder>>() {
         // Runs once per refresh, giving a new list each time.
         public List<WorkOrder> call() throws Exception {
            io.sentry.ISpan _sentry_tracer_child = Sentry.getSpan();
            io.sentry.ISpan _sentry_trace_ispan = null;
            if (_sentry_tracer_child != null) {
               _sentry_trace_ispan = _sentry_tracer_child.startChild("db.sql.room", "com.melletra.mobile.production.room.WorkOrderDao");
            }
            // A fresh cursor on each refresh, read from the shared statement.
            Cursor _cursor = DBUtil.query(WorkOrderDao_Impl.this.__db, _statement, false, null);

            List<WorkOrder> workOrders;
            try {
               // Looked up per run, like the newest-first LiveData.
               int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
               int _cursorIndexOfActivateOnComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "activateOnComplete");
               int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
               int _cursorIndexOfExternalID = CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
               int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
               int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
               int _cursorIndexOfSubstrateName = CursorUtil.getColumnIndexOrThrow(_cursor, "substrateName");
               int _cursorIndexOfExpectedDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedDueDate");
               int _cursorIndexOfCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completionDate");
               int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
               int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
               int _cursorIndexOfCodeApplication = CursorUtil.getColumnIndexOrThrow(_cursor, "codeApplication");
               int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
               int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
               int _cursorIndexOfWorkOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "workOrderId");
               int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
               int _cursorIndexOfRequestedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedQuantity");
               int _cursorIndexOfBlurThresholdAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "blurThresholdAdjustment");
               int _cursorIndexOfEncodedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "encodedParameters");
               int _cursorIndexOfUrlPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPrefix");
               int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               // Sized to the whole table.
               List<WorkOrder> _result = new ArrayList(_cursor.getCount());

               while(true) {
                  if (_cursor.moveToNext()) {
                     WorkOrder _item = new WorkOrder();
                     String _tmp;
                     if (_cursor.isNull(_cursorIndexOfReference)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfReference);
                     }

                     _item.setReference(_tmp);
                     // Non-zero becomes true.
                     int _tmp_1 = _cursor.getInt(_cursorIndexOfActivateOnComplete);
                     boolean _tmp_2;
                     if (_tmp_1 != 0) {
                        _tmp_2 = true;
                     } else {
                        _tmp_2 = false;
                     }

                     _item.setActivateOnComplete(_tmp_2);
                     if (_cursor.isNull(_cursorIndexOfClientName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfClientName);
                     }

                     _item.setClientName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfExternalID)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfExternalID);
                     }

                     _item.setExternalID(_tmp);
                     if (_cursor.isNull(_cursorIndexOfProductName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfProductName);
                     }

                     _item.setProductName(_tmp);
                     _item.setResolution(_cursor.getFloat(_cursorIndexOfResolution));
                     if (_cursor.isNull(_cursorIndexOfSubstrateName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfSubstrateName);
                     }

                     _item.setSubstrateName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfExpectedDueDate)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfExpectedDueDate);
                     }

                     _item.setExpectedDueDate(_tmp);
                     if (_cursor.isNull(_cursorIndexOfCompletionDate)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfCompletionDate);
                     }

                     _item.setCompletionDate(_tmp);
                     if (_cursor.isNull(_cursorIndexOfPrinterName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfPrinterName);
                     }

                     _item.setPrinterName(_tmp);
                     if (_cursor.isNull(_cursorIndexOfBrandName)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfBrandName);
                     }

                     _item.setBrandName(_tmp);
                     int _tmp_4 = _cursor.getInt(_cursorIndexOfCodeApplication);
                     // Decoded through the outer DAO's converter field.
                     _item.setCodeApplication(WorkOrderDao_Impl.this.codeApplicationConverter.fromString(_tmp_4));
                     if (_cursor.isNull(_cursorIndexOfLocation)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfLocation);
                     }

                     _item.setLocation(_tmp);
                     if (_cursor.isNull(_cursorIndexOfRemarks)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfRemarks);
                     }

                     _item.setRemarks(_tmp);
                     _item.setWorkOrderId(_cursor.getInt(_cursorIndexOfWorkOrderId));
                     int _tmp_6 = _cursor.getInt(_cursorIndexOfOrderState);
                     // All stored states are decoded, because this query has no filter.
                     _item.setOrderState(WorkOrderDao_Impl.this.orderStatusConverter.fromString(_tmp_6));
                     _item.setRequestedQuantity(_cursor.getInt(_cursorIndexOfRequestedQuantity));
                     _item.setBlurThresholdAdjustment(_cursor.getInt(_cursorIndexOfBlurThresholdAdjustment));
                     if (_cursor.isNull(_cursorIndexOfEncodedParameters)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfEncodedParameters);
                     }

                     _item.setEncodedParameters(_tmp);
                     if (_cursor.isNull(_cursorIndexOfUrlPrefix)) {
                        _tmp = null;
                     } else {
                        _tmp = _cursor.getString(_cursorIndexOfUrlPrefix);
                     }

                     _item.setUrlPrefix(_tmp);
                     // `_id` restored so the row can be written back by key.
                     _item.set_id(_cursor.getInt(_cursorIndexOf_id));
                     _result.add(_item);
                     continue;
                  }

                  // This list is the value delivered to observers for this refresh.
                  workOrders = _result;
                  break;
               }
            } finally {
               // The cursor is closed per run while the statement is kept for later runs.
               _cursor.close();
               if (_sentry_trace_ispan != null) {
                  _sentry_trace_ispan.finish();
               }
            }

            return workOrders;
         }

         // Releases the statement held across refreshes once the Callable itself is collected.
         protected void finalize() {
            _statement.release();
         }
      });
   }
}
