/*
 * Gson-mapped currency with a code and name, both defaulting to empty strings.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

data class Currency(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("name")
    val name: String = ""
)
