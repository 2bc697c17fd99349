/*
 * Maps state strings to constants. fromString compares exactly, so null, "Ongoing" or unrecognised
 * text all yield UNKNOWN.
 */
package com.melletra.mobile.android_api.model.QA

enum class ContinuousQaState(value: String) {
    NONE("none"),
    ONGOING("ongoing"),
    COMPLETED("completed"),
    UNKNOWN("unknown");

    val value: String

    init {
        this.value = value
    }

    companion object {
        fun fromString(value: String?) : ContinuousQaState {
            return ContinuousQaState.values().find { it.value == value } ?: UNKNOWN
        }
    }
}
