/*
 * Deletes one `workorder` row by primary key, and is used for single-object deletes.
 */
package com.melletra.mobile.production.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class WorkOrderDeletionAdapter extends EntityDeletionOrUpdateAdapter<WorkOrder> {
   WorkOrderDeletionAdapter(RoomDatabase database) {
      super(database);
   }

   protected String createQuery() {
      return "DELETE FROM `workorder` WHERE `_id` = ?";
   }

   protected void bind(SupportSQLiteStatement stmt, WorkOrder value) {
      // Only `_id` is bound, so every other field of value is ignored when choosing the row.
      stmt.bindLong(1, (long)value.get_id());
   }
}
