/*
 * Defines the schema of the `workorder` and `workorder_list_modification` tables and the Room
 * hooks that create, check, open and clear them. createOpenHelper plugs a RoomOpenHelper delegate
 * into the configured SQLite factory. Room calls createAllTables on a new file and
 * onValidateSchema after creation or migration. onOpen then stores the database and starts change
 * tracking. The CREATE statements, the expected tables in onValidateSchema and the identity hash
 * have to change together. The DAO getters build each DAO once, against this database.
 */
package com.melletra.mobile.production.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in the shape of Room's generated database (Room.databaseBuilder finds it by the
 * name AppDatabase + "_Impl"): the tables `workorder` and `workorder_list_modification`.
 */
public final class AppDatabase_Impl extends AppDatabase {
   /**
    * RoomOpenHelper writes this into room_master_table and checks it on open. A file whose stored
    * hash matches neither this value nor the legacy one is rejected with an IllegalStateException.
    */
   private static final String IDENTITY_HASH = "melletra-production-workorder-v1";

   /**
    * Null until the first getter call; volatile so a thread that skips the lock sees a fully built
    * instance.
    */
   private volatile WorkOrderDao _workOrderDao;
   private volatile WorkorderListModificationDao _workorderListModificationDao;

   @Override
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
      // Schema version 1; migrations or a destructive rebuild run only when the file's stored
      // version differs.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
            // The types and NOT NULL flags must match onValidateSchema. For example, `resolution
            // REAL NOT NULL` here is {"resolution", "REAL", "1"} there, and `_id`, the only key
            // column, has primary-key position 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS `workorder` (`reference` TEXT, `activateOnComplete` INTEGER NOT NULL, `clientName` TEXT, `externalID` TEXT, `productName` TEXT, `resolution` REAL NOT NULL, `substrateName` TEXT, `expectedDueDate` TEXT, `completionDate` TEXT, `printerName` TEXT, `brandName` TEXT, `codeApplication` INTEGER NOT NULL, `location` TEXT, `remarks` TEXT, `workOrderId` INTEGER NOT NULL, `orderState` INTEGER NOT NULL, `requestedQuantity` INTEGER NOT NULL, `blurThresholdAdjustment` INTEGER NOT NULL, `encodedParameters` TEXT, `urlPrefix` TEXT, `_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `workorder_list_modification` (`id` INTEGER NOT NULL, `lastRefresh` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
         }

         @Override
         public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `workorder`");
            db.execSQL("DROP TABLE IF EXISTS `workorder_list_modification`");
            // mCallbacks is null when no callbacks were registered, hence the null check in every
            // hook.
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(@NonNull final SupportSQLiteDatabase db) {
            // Must be set before internalInitInvalidationTracker, which sets up tracking on this
            // database; callbacks run last.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            if (mCallbacks != null) {
               for (RoomDatabase.Callback _callback : mCallbacks) {
                  _callback.onOpen(db);
               }
            }
         }

         @Override
         public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
         }

         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
            final HashMap<String, TableInfo.Column> _columnsWorkorder = new HashMap<>(21);
            // Each row holds the name, the SQL type and a NOT NULL flag, "1" or "0". All 20 go in
            // at primary-key position 0, meaning outside the key, so the map capacity of 21 also
            // covers `_id`.
            String[][] _cols = {
                  {"reference", "TEXT", "0"}, {"activateOnComplete", "INTEGER", "1"}, {"clientName", "TEXT", "0"},
                  {"externalID", "TEXT", "0"}, {"productName", "TEXT", "0"}, {"resolution", "REAL", "1"},
                  {"substrateName", "TEXT", "0"}, {"expectedDueDate", "TEXT", "0"}, {"completionDate", "TEXT", "0"},
                  {"printerName", "TEXT", "0"}, {"brandName", "TEXT", "0"}, {"codeApplication", "INTEGER", "1"},
                  {"location", "TEXT", "0"}, {"remarks", "TEXT", "0"}, {"workOrderId", "INTEGER", "1"},
                  {"orderState", "INTEGER", "1"}, {"requestedQuantity", "INTEGER", "1"},
                  {"blurThresholdAdjustment", "INTEGER", "1"}, {"encodedParameters", "TEXT", "0"},
                  {"urlPrefix", "TEXT", "0"}};
            for (String[] _col : _cols) {
               _columnsWorkorder.put(_col[0], new TableInfo.Column(_col[0], _col[1], _col[2].equals("1"), 0, null, TableInfo.CREATED_FROM_ENTITY));
            }
            _columnsWorkorder.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            // TableInfo.equals also compares these empty foreign-key and index sets, so an index
            // added only to the CREATE statement would fail validation.
            final TableInfo _infoWorkorder = new TableInfo("workorder", _columnsWorkorder, new HashSet<>(0), new HashSet<>(0));
            final TableInfo _existingWorkorder = TableInfo.read(db, "workorder");
            // RoomOpenHelper turns a false result into an IllegalStateException carrying both
            // layouts. A column that is nullable in the file but NOT NULL here therefore stops the
            // database from opening.
            if (!_infoWorkorder.equals(_existingWorkorder)) {
               return new RoomOpenHelper.ValidationResult(false, "workorder(com.melletra.mobile.production.room.WorkOrder).\n"
                     + " Expected:\n" + _infoWorkorder + "\n Found:\n" + _existingWorkorder);
            }
            final HashMap<String, TableInfo.Column> _columnsModification = new HashMap<>(2);
            _columnsModification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsModification.put("lastRefresh", new TableInfo.Column("lastRefresh", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoModification = new TableInfo("workorder_list_modification", _columnsModification, new HashSet<>(0), new HashSet<>(0));
            final TableInfo _existingModification = TableInfo.read(db, "workorder_list_modification");
            if (!_infoModification.equals(_existingModification)) {
               return new RoomOpenHelper.ValidationResult(false, "workorder_list_modification(com.melletra.mobile.production.room.WorkorderListModificationInfo).\n"
                     + " Expected:\n" + _infoModification + "\n Found:\n" + _existingModification);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH + "-legacy");
      // Every create, upgrade and open of the named file passes through the delegate above.
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      // The tables named here are the only ones LiveData queries and observers can watch. Naming
      // any other table fails with an IllegalArgumentException.
      return new InvalidationTracker(this, new HashMap<String, String>(0),
            new HashMap<String, Set<String>>(0), "workorder", "workorder_list_modification");
   }

   @Override
   public void clearAllTables() {
      // Throws on the main thread unless the builder allowed main-thread queries, since the
      // deletes and VACUUM block.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // One transaction, so a failure in the second delete also rolls back the first.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `workorder`");
         _db.execSQL("DELETE FROM `workorder_list_modification`");
         super.setTransactionSuccessful();
      } finally {
         // This commits on success and rolls back otherwise. The checkpoint writes the WAL into
         // the main file, and VACUUM, which SQLite refuses inside a transaction, runs only when no
         // outer transaction is open.
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   @NonNull
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(WorkOrderDao.class, WorkOrderDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(WorkorderListModificationDao.class, WorkorderListModificationDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   @NonNull
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   @NonNull
   public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      return new ArrayList<>();
   }

   @Override
   public WorkOrderDao workOrderDao() {
      // Lock-free once the DAO exists; the second null check under the lock keeps two racing
      // threads from each creating one.
      if (_workOrderDao != null) {
         return _workOrderDao;
      }
      synchronized (this) {
         if (_workOrderDao == null) {
            _workOrderDao = new WorkOrderDao_Impl(this);
         }
         return _workOrderDao;
      }
   }

   @Override
   public WorkorderListModificationDao workOrderListDao() {
      if (_workorderListModificationDao != null) {
         return _workorderListModificationDao;
      }
      synchronized (this) {
         if (_workorderListModificationDao == null) {
            _workorderListModificationDao = new WorkorderListModificationDao_Impl(this);
         }
         return _workorderListModificationDao;
      }
   }
}
