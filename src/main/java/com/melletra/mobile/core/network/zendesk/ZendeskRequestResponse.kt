/*
 * Response wrapper whose request ticket may be null, so callers must check.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskRequestResponse(
    val request: ZendeskTicket?
)
