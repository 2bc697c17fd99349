/*
 * Gson model of the SSO start reply: the company's slug and name, a provider string, and a url.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

data class SsoInitializationResult(

    @SerializedName("company")
    val company: Company,

    @SerializedName("provider")
    val provider: String,

    @SerializedName("url")
    val url: String

) {

    data class Company(

        @SerializedName("slug")
        val slug: String,

        @SerializedName("name")
        val name: String

    )

}
