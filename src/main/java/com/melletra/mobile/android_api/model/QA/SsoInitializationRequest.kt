/*
 * Gson payload naming the company whose single sign-on to start; app_state and redirect may be
 * null.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

data  class SsoInitializationRequest(

    @SerializedName("company")
    val company: String,

    @SerializedName("app_state")
    val appState: String?,

    @SerializedName("redirect")
    val redirectionUrl: String?,

    @SerializedName("restore")
    val restore: Boolean

)
