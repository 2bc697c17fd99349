package com.melletra.mobile.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Object that will host the relevant data of an SSO initialization result */
data class SsoInitializationResultDto(
        @SerializedName("company") val company: Company,
        @SerializedName("provider") val provider: String,
        @SerializedName("url") val url: String
) {
    /**
     * Separate from the CompanyLoginInfoDto company type though the fields match, so each response
     * can change on its own.
     */
    data class Company(
            @SerializedName("slug") val slug: String,
            @SerializedName("name") val name: String
    )
}
