/*
 * Shared statement that deletes every row of the `workorder` table, reused by emptyTable through
 * acquire and release.
 */
package com.melletra.mobile.production.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class WorkOrderDeleteAllStatement extends SharedSQLiteStatement {
   WorkOrderDeleteAllStatement(RoomDatabase database) {
      super(database);
   }

   public String createQuery() {
      return "DELETE FROM workorder";
   }
}
