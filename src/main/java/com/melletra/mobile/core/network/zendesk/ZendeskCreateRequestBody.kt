/*
 * Outer body for createRequest, nesting the payload under its request property.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskCreateRequestBody(
    val request: ZendeskRequestPayload
)
