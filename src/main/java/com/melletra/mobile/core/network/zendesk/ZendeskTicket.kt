/*
 * Created ticket reference whose id and url are both nullable.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskTicket(
    val id: Long?,
    val url: String?
)
