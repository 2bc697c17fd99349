/*
 * Holds an SSO response; Gson maps JSON "token" to jwt and "state" to state.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

data class SsoResult (
    @SerializedName("token")
    val jwt: String,
    @SerializedName("state")
    val state: String
)
