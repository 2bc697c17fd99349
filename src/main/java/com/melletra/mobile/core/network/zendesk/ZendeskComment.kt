/*
 * Comment body text carried inside a ZendeskRequestPayload.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskComment(
    val body: String
)
