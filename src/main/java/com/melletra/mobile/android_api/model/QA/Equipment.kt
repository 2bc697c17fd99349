package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Equipment nested in a proofsheet or a substrate.
 */
data class Equipment(@SerializedName("id") @Expose val id: Int = 0,
                     @SerializedName("name") @Expose val name: String? = null
)
