/*
 * Carries one auth result decoded from JSON by Gson: status, id and good scan count at top level,
 * measurement figures in a nested core_response object that may be absent.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A missing status key leaves QaAuthResStatus.ERROR; the three var fields can be changed after
 * decoding.
 */
data class NewQaAuthResult(@SerializedName("status") @Expose var status: QaAuthResStatus = QaAuthResStatus.ERROR,
                           @SerializedName("id") @Expose var id: Int = 0,
                           @SerializedName("good_scan_count") @Expose var goodScanCount: Int = 0,
                           @SerializedName("core_response") @Expose val coreResponse: CoreResponse? = null

)
{
    /**
     * Absent numeric keys read as zero, so a stored 0.0 cannot be told from a missing value.
     */
    data class CoreResponse(@SerializedName("capture_quality") @Expose val captureQuality: Float = 0.0f,
                            @SerializedName("contrast") @Expose val contrast: Double = 0.0,
                            @SerializedName("print_quality") @Expose val printQuality: Double = 0.0,
                            @SerializedName("result") @Expose val result: String? = null,
                            @SerializedName("sharpness") @Expose val sharpness: Double = 0.0,
                            @SerializedName("surface_coverage") @Expose val surfaceCoverage: Double = 0.0,
                            @SerializedName("surface_coverage_otsu") @Expose val surfaceCoverageOtsu: Double = 0.0,
                            @SerializedName("sync_algorithm") @Expose val syncAlgo: String? = null)
}
