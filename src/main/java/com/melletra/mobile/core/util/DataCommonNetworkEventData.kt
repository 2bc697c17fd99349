/*
 * Carries a dialog type and error details for a network event. formattedEMsg reruns ErrorFormatter
 * on every read, so edits to the mutable errorMessage show up.
 */
package com.melletra.mobile.core.util

import com.melletra.mobile.common.def.CommonNetworkDialogTypes

data class DataCommonNetworkEventData (
    var commonNetworkDialogType: CommonNetworkDialogTypes,
    var errorCode :String = "-99",
    var errorMessage :String = "",
    var comments :String = ""
) {
    val formattedEMsg: String get() = ErrorFormatter.format(errorMessage)
}
