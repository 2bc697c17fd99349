/*
 * Lists QA session modes, each pairing the string used on the wire with a readable description.
 */
package com.melletra.mobile.android_api.model.QA

import java.io.Serializable

enum class QaSessionMode(val value: String, val description: String) : Serializable {
    QA("qa", "QA"),
    MONITOR("monitor", "Inline Scanner, for Example"),
    UNKNOWN("unknown", "Unknown");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "QA" or null returns UNKNOWN instead of
         * throwing.
         */
        fun fromString(value: String?): QaSessionMode {
            for (mode in values()) {
                if (mode.value == value) {
                    return mode
                }
            }
            return UNKNOWN
        }
    }
}
