/*
 * Maps integer phase states to enum constants; null or unmatched values fall back to BAD.
 */
package com.melletra.mobile.android_api.model.QA

import java.io.Serializable

enum class FlexiblePhaseState(val value: Int, val description: String): Serializable {
    OPEN(0, "Open"),
    OK(1, "Ok"),
    BAD(2, "Bad");

    companion object {
        private const val serialVersionUID: Long = 1L

        fun fromInt(value: Int?): FlexiblePhaseState = FlexiblePhaseState.values().firstOrNull { it.value == value } ?: FlexiblePhaseState.BAD

        /**
         * Behaves exactly like fromInt, including the BAD fallback.
         */
        fun fromIntOrDefault(value: Int?): FlexiblePhaseState = fromInt(value)
    }
}
