/*
 * Holds the result of the company login-method lookup: the company's slug and display name plus
 * the method string.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

data class CompanyLoginInfo(
    @SerializedName("company") val company: Company,
    @SerializedName("method") val loginMethod: String,
) {
    data class Company(
        @SerializedName("slug") val slug: String,
        @SerializedName("name") val name: String,
    )
}
