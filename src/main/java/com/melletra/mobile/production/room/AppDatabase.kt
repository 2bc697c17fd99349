/*
 * Declares the Room database over the workorder and workorder_list_modification tables and keeps
 * one lazily built instance in the companion object.
 */
package com.melletra.mobile.production.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melletra.mobile.production.R
import com.melletra.mobile.production.room.converters.CodeApplicationConverter
import com.melletra.mobile.production.room.converters.OrderStatusConverter
import com.melletra.mobile.production.room.converters.WorkorderConverter

/**
 * AppDatabase class, singleton instance for the application.
 */
@Database(
    entities = [WorkOrder::class, WorkorderListModificationInfo::class],
    version = 1,
    exportSchema = false
)
/**
 * Room applies these converters to every entity and DAO here, so WorkOrder's enum fields can be
 * stored as columns.
 */
@TypeConverters(WorkorderConverter::class, CodeApplicationConverter::class, OrderStatusConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun workOrderDao(): WorkOrderDao
    abstract fun workOrderListDao(): WorkorderListModificationDao

    companion object {
        private var instance: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase? {
            if(instance == null)
                // The file name comes from the app_name resource; destructive fallback drops and
                // recreates the tables on a version change, losing cached rows.
                instance = Room.databaseBuilder(context,
                    AppDatabase::class.java,
                    context.getString(R.string.app_name))
                    .fallbackToDestructiveMigration()
                    .build()
            return instance
        }
    }
}
