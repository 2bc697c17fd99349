/*
 * Custom field entry pairing a numeric field id with a string value.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskCustomField(
    val id: Long,
    val value: String
)
