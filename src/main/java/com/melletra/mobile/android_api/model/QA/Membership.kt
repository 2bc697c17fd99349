/*
 * Holds one membership record decoded from JSON by Gson, with its company nested inside; each
 * property reads the JSON key named in its SerializedName.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson builds
 * through it, and any key absent from the JSON keeps the default shown.
 */
data class Membership(@SerializedName("id") @Expose val id: Int = 0,
                      @SerializedName("is_default") @Expose val isDefault: Boolean = false,
                      @SerializedName("company") @Expose val company: Company? = null,
                      @SerializedName("role") @Expose val role: Int = 0,
                      @SerializedName("accepted") @Expose val accepted: Boolean = false,
                      @SerializedName("created_at") @Expose val createdAt: String? = null,
                      @SerializedName("user") @Expose val user: Int = 0
)
{
    /**
     * Present only when the JSON carries a company object; otherwise null.
     */
    data class Company(@SerializedName("id") @Expose val id: Int = 0,
                       @SerializedName("name") @Expose val name: String? = null,
                       @SerializedName("slug") @Expose val slug: String? = null,
                       @SerializedName("login_method") @Expose val loginMethod: String? = null
    )
}
