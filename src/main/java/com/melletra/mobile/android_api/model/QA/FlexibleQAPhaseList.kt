/*
 * Gson-mapped response holding a count, nullable next and previous strings, and a mutable list of
 * FlexibleQAPhase results; Java serialization relies on each element being Serializable.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FlexibleQAPhaseList
constructor(
    @Expose @SerializedName("count") val count: Int,
    @Expose @SerializedName("next") val next: String?,
    @Expose @SerializedName("previous") val previous: String?,
    @Expose @SerializedName("results") val results: MutableList<FlexibleQAPhase>,
    ): Serializable
