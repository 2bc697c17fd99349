/*
 * Requester identity: a required name and an optional email, null by default.
 */
package com.melletra.mobile.core.network.zendesk

data class ZendeskRequester(
    val name: String,
    val email: String? = null
)
