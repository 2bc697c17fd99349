package com.melletra.mobile.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Object that will host the relevant data of a company's login info */
data class CompanyLoginInfoDto(
        @SerializedName("company") val company: Company,
        @SerializedName("method") val loginMethod: String
) {
    /**
     * Nested company entry read by Gson from the "company" object; slug and name map straight from
     * the JSON keys.
     */
    data class Company(
            @SerializedName("slug") val slug: String,
            @SerializedName("name") val name: String
    )
}
