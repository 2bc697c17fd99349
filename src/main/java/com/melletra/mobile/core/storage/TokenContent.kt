package com.melletra.mobile.core.storage

/**
 * The decoded content of a [Token][com.melletra.mobile.core.storage.SharedPreferencesHelper.token]
 * ([JWT](https://jwt.io/)).
 */
data class TokenContent(
    /** The username */
    val username: String,
    /** The token's expiry, read from its `exp` claim. */
    val expiry: Long,
    val userId: Int? = null
)
