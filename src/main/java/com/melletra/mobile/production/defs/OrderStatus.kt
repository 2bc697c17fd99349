/*
 * Lists order lifecycle states, each with a numeric state and a server name, and resolves either
 * one back to a state.
 */
package com.melletra.mobile.production.defs

enum class OrderStatus(
    val state: Int,
    val serverName: String,
) {
    NEW(1, "new"),
    READY_TO_PRINT(2, "ready_to_print"),
    COMPLETED(3, "completed"),
    CANCELED(4, "canceled"),
    ARCHIVED(5, "archived"),
    PRINTED(6, "printed");

    companion object {
        private val lookup = OrderStatus.entries.associateBy(OrderStatus::serverName)
        private val lookupId = OrderStatus.entries.associateBy(OrderStatus::state)

        /**
         * A null or unknown name returns null.
         */
        fun get(statusName: String?): OrderStatus? = lookup[statusName]
        fun fromId(typeId: Int) = lookupId[typeId]
    }
}
