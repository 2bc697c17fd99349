package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName

/**
 * Outcome of a QA scan, read from the "status" field of the scan result.
 */
enum class QaAuthResStatus {
    /**
     * Gson matches these names exactly; any other status string reads as null.
     */
    @SerializedName("ok") OK,
    @SerializedName("capture_quality") CAPTURE_QUALITY,
    @SerializedName("print_quality") PRINT_QUALITY,
    @SerializedName("error") ERROR
}
