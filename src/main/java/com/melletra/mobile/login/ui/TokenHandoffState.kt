/*
 * Holds whether the token handoff screen is loading a user.
 */
package com.melletra.mobile.login.ui

data class TokenHandoffState(
    val isLoading: Boolean = false
)
