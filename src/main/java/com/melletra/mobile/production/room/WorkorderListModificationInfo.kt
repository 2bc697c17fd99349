package com.melletra.mobile.production.room

import androidx.room.Entity

/**
 * Each row stores one refresh time as a Long, and the DAO queries compare against it.
 */
@Entity(tableName = "workorder_list_modification")
data class WorkorderListModificationInfo(val id: Int, val lastRefresh: Long)
