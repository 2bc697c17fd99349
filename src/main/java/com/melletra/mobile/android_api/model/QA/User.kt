package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of GET api/v2/me/. Every property has a default, so a missing key keeps it; company
 * defaults to an empty Company rather than null.
 */
data class User(@SerializedName("id") @Expose val id: Int = 0,
                @SerializedName("email") @Expose val email: String? = null,
                @SerializedName("role") @Expose val role: String? = null,
                @SerializedName("first_name") @Expose val firstName: String? = null,
                @SerializedName("last_name") @Expose val lastName: String? = null,
                @SerializedName("company") @Expose val company: Company = Company()
)
