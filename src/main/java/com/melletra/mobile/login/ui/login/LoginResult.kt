package com.melletra.mobile.login.ui.login

import com.melletra.mobile.common.data.User

/**
 * Authentication result : success (user details) or error message.
 */
data class LoginResult(
    val success: User? = null,
    val error: Int? = null
)
