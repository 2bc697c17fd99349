package com.melletra.mobile.login.data

/** Value object holding the values contained inside a token. */
data class TokenContent(val username: String, val expiry: Long)
