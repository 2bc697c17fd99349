package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The flexible QA sessions of a work order; results is null when the key is absent.
 */
data class FlexibleQASessionList(
    @Expose @SerializedName("results") val results: List<FlexibleQaSession>? = null
)
