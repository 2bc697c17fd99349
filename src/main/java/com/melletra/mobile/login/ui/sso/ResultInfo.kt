package com.melletra.mobile.login.ui.sso

/**
 * What the confirm screen shows and opens after a successful SSO initiation.
 */
data class ResultInfo(
    val companyName: String,
    val provider: String,
    val url: String
)
