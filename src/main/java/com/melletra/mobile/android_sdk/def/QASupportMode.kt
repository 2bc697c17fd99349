/*
 * Defines QA support levels, each with a Gson JSON name and an integer status id used for reverse
 * lookup.
 */
package com.melletra.mobile.android_sdk.def

import com.google.gson.annotations.SerializedName

enum class QASupportMode(val statusId: Int) {
    @SerializedName("none")
    NONE(0),
    @SerializedName("without_optics")
    WITHOUT_OPTICS(1),
    @SerializedName("with_optics")
    WITH_OPTICS(2),
    @SerializedName("macro")
    MACRO(3);

    companion object {

        private val lookup = values().associateBy(QASupportMode::statusId)

        /**
         * Unknown ids, such as 7 or -1, fall back to NONE instead of failing.
         */
        fun fromId(statusId: Int): QASupportMode {
            return lookup[statusId] ?: NONE
        }
    }
}
