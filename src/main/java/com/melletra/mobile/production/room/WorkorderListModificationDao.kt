/*
 * Room DAO that records when the work-order list was refreshed and checks whether a recorded
 * refresh is newer than a cutoff.
 */
package com.melletra.mobile.production.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WorkorderListModificationDao {
    /**
     * Emits the newest row again whenever the table changes; the value is null while the table is
     * empty.
     */
    @Query("SELECT * FROM workorder_list_modification ORDER by lastRefresh DESC LIMIT 1")
    fun getLastRefresh() : LiveData<WorkorderListModificationInfo>
    /**
     * Returns a row with lastRefresh strictly above the cutoff, or null, so the cutoff must use
     * the same units as the stored timestamps.
     */
    @Query("SELECT * FROM workorder_list_modification WHERE lastRefresh > :lastRefreshMax LIMIT 1")
    fun hasUpToDateList(lastRefreshMax : Long) : WorkorderListModificationInfo?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(workorderListModificationInfo: WorkorderListModificationInfo)
}
