/*
 * Room type converters that save an OrderStatus as its Int state and restore it through
 * OrderStatus.fromId.
 */
package com.melletra.mobile.production.room.converters

import androidx.room.TypeConverter

import com.melletra.mobile.production.defs.OrderStatus

class OrderStatusConverter {
    @TypeConverter
    fun fromCodeApplication(orderStatus: OrderStatus) = orderStatus.state

    @TypeConverter
    fun fromString(id: Int) = OrderStatus.fromId(id)
}
