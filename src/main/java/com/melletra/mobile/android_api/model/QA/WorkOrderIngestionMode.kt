/*
 * Maps a string to an ingestion mode; fromString returns UNKNOWN for null or unmatched text, such
 * as "Automatic".
 */
package com.melletra.mobile.android_api.model.QA

enum class WorkOrderIngestionMode(val value: String) {
    NONE("none"),
    AUTOMATIC("automatic"),
    UNKNOWN("unknown");

    companion object {
        fun fromString(value: String?): WorkOrderIngestionMode {
            return values().find { it.value == value }?: UNKNOWN
        }

    }

}
