/*
 * Gson-mapped SSO response for the login data layer: "token" becomes jwt, plus state.
 */
package com.melletra.mobile.login.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SsoResultDto(
    @SerializedName("token")
    val jwt: String,
    @SerializedName("state")
    val state: String
)
