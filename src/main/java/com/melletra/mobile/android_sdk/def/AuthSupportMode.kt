package com.melletra.mobile.android_sdk.def

import com.google.gson.annotations.SerializedName

/**
 * Supported auth modes. The status ids act as bit flags of the [AuthMode] ids;
 * ALL combines WITHOUT_OPTICS and WITH_OPTICS.
 */
@Suppress("unused")
enum class AuthSupportMode(val statusId: Int) {
    @SerializedName("none")
    NONE(0),

    @SerializedName("without_optics")
    WITHOUT_OPTICS(AuthMode.WITHOUT_OPTICS.statusId),

    @SerializedName("with_optics")
    WITH_OPTICS(AuthMode.WITH_OPTICS.statusId),

    /**
     * 1 or 2 gives 3, so ALL matches a combined status of 3.
     */
    @SerializedName("all")
    ALL(AuthMode.WITHOUT_OPTICS.statusId or AuthMode.WITH_OPTICS.statusId),

    @SerializedName("macro")
    MACRO(AuthMode.MACRO.statusId);

    companion object {
        private val lookup = values().associateBy(AuthSupportMode::statusId)

        /**
         * Any id with no entry, such as 5 or 6, falls back to NONE rather than failing.
         */
        fun fromId(statusId: Int) = lookup[statusId] ?: NONE
    }
}
