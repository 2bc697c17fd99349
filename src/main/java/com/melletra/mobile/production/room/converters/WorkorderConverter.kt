package com.melletra.mobile.production.room.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.melletra.mobile.production.room.WorkOrder

class WorkorderConverter {

    /**
     * One Gson instance is reused by both conversions.
     */
    private val gson = Gson()

    /**
     * Room type converters that store a whole WorkOrder as a Gson JSON string and parse that
     * string back into a WorkOrder.
     */
    @TypeConverter
    fun fromString(json: String): WorkOrder {
        return gson.fromJson(json, WorkOrder::class.java)
    }

    @TypeConverter
    fun fromWorkorder(workOrder: WorkOrder): String {
        return gson.toJson(workOrder)
    }
}
