/*
 * One row per id, storing a refresh time as a Long.
 */
package com.melletra.mobile.production.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workorder_list_modification")
data class WorkorderListModificationInfo(@PrimaryKey val id: Int, val lastRefresh: Long)
