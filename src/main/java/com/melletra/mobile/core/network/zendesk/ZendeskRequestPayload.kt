/*
 * Request contents: subject and comment are required, while requester, priority and custom_fields
 * default to null.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskRequestPayload(
    val subject: String,
    val comment: ZendeskComment,
    val requester: ZendeskRequester? = null,
    val priority: String? = null,
    val custom_fields: List<ZendeskCustomField>? = null
)
