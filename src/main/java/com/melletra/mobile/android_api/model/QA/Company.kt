package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of a company as the API sends it inside a user or a bundle.
 */
data class Company(@SerializedName("id") @Expose val id: Int = 0,
                   @SerializedName("slug") @Expose val slug: String? = null,
                   @SerializedName("address") @Expose val address: String? = null,
                   @SerializedName("country") @Expose val country: String? = null,
                   @SerializedName("city") @Expose val city: String? = null,
                   @SerializedName("company_type") @Expose val companyType: String? = null,
                   @SerializedName("uuid") @Expose val uuid: String? = null,
                   @SerializedName("name") @Expose val name: String? = null,
                   @SerializedName("website") @Expose val website: String? = null
)
