/*
 * Keeps work orders in the Room table `workorder`. Bulk insert replaces any row whose key already
 * exists, and single rows can be deleted or updated. The list queries return snapshots, while the
 * LiveData queries return the whole table and emit again whenever it changes.
 */
package com.melletra.mobile.production.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * DAO of the `workorder` table; implemented by the hand-written WorkOrderDao_Impl.
 */
@Dao
interface WorkOrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(workorders: List<WorkOrder>)

    @Delete
    fun delete(workorder: WorkOrder)

    @Update
    fun updateWo(workorder: WorkOrder)

    @Query("DELETE FROM workorder")
    fun emptyTable()

    /**
     * Keeps states 2, 3 and 6 but drops rows with codeApplication 3, lowest workOrderId first.
     */
    @Query("SELECT * FROM workorder WHERE orderState IN( 2,3,6 ) AND codeApplication != 3 ORDER by workOrderId ASC ")
    fun getAllWOsOldestFirst(): List<WorkOrder>

    /**
     * The same filtered set, highest workOrderId first.
     */
    @Query("SELECT * FROM workorder WHERE orderState IN( 2,3,6 ) AND codeApplication != 3 ORDER by workOrderId DESC ")
    fun getAllWOsNewestFirst(): List<WorkOrder>

    /**
     * Only state 3, with no codeApplication filter, sorted by reference with case ignored through
     * UPPER.
     */
    @Query("SELECT * FROM workorder WHERE orderState IN( 3 ) ORDER by UPPER( reference )")
    fun getAllShippingWOs(): List<WorkOrder>

    /**
     * Every row, whatever its state.
     */
    @Query("SELECT * FROM workorder ORDER by workOrderId DESC ")
    fun getWOsNewestFirst(): LiveData<List<WorkOrder>>

    @Query("SELECT * FROM workorder ORDER by workOrderId ASC ")
    fun getWOsOldestFirst(): LiveData<List<WorkOrder>>
}
