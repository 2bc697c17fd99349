/*
 * Gson-mapped QA phase tying a type and state to session and creator ids. Gson maps enums by
 * constant name unless configured otherwise and has no built-in Instant adapter, so the Gson
 * instance that reads this decides how type, state and createdAt parse.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.time.Instant

data class FlexibleQAPhase
constructor(
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("type") var type: FlexiblePhaseType,
    @Expose @SerializedName("state") var state: FlexiblePhaseState,
    @Expose @SerializedName("created_at") var createdAt: Instant,
    @Expose @SerializedName("session") var session: Int,
    @Expose @SerializedName("created_by") var createdBy: Int
    ): Serializable
