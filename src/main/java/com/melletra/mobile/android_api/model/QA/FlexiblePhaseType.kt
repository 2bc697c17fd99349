/*
 * Maps integer phase type codes to enum constants with display text. getDescription reuses
 * fromInt, so an unmatched code yields the text "Unknown".
 */
package com.melletra.mobile.android_api.model.QA

import java.io.Serializable

enum class FlexiblePhaseType(val value: Int, val description: String): Serializable {
    MAKE_READY_OR_SAVE(1, "Make Ready, or Save from 'Monitor'"),
    TRAINING_SCANS(2, "Make Scans for Training"),
    FINISHING(3, "Finishing"),
    MAKE_READY(4, "Make Ready"),
    REFERENCING(5, "Referencing"),
    PRESS_RUN(6, "Press Run"),
    OTHERS(7, "Others"),
    UNKNOWN(-1, "Unknown");

    companion object {
        private const val serialVersionUID: Long = 1L

        /**
         * Linear scan over the constants; fromInt(-1) matches UNKNOWN directly, while fromInt(0)
         * or fromInt(null) reaches it through the fallback.
         */
        fun fromInt(value: Int?): FlexiblePhaseType = FlexiblePhaseType.values().firstOrNull { it.value == value } ?: FlexiblePhaseType.UNKNOWN

        fun getDescription(value: Int?): String = fromInt(value).description
    }
}
