/*
 * Models one QA scan result as Gson reads it from snake_case JSON keys. It carries pass flags, a
 * phase type and optional image metrics in the nested CoreResponse. Only coreResponse and its
 * fields carry @Expose, which matters when Gson skips fields without it.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * coreResponse defaults to null, so a scan without core_response metrics still maps.
 */
data class QaScanData(

    @SerializedName("id")
    val id: Int,

    @SerializedName("is_inspection")
    val isInspection: Boolean,

    @SerializedName("is_ok")
    val isOk: Boolean,

    @SerializedName("phase_type")
    val phaseType: FlexiblePhaseType,

    @Expose
    @SerializedName("core_response")
    val coreResponse: CoreResponse? = null

) {

    /**
     * Every parameter has a default, so a key missing from the JSON leaves that metric at zero or
     * null.
     */
    data class CoreResponse(

        @Expose
        @SerializedName("capture_quality")
        val captureQuality: Float = 0f,

        @Expose
        @SerializedName("contrast")
        val contrast: Double = 0.0,

        @Expose
        @SerializedName("print_quality")
        val printQuality: Double = 0.0,

        @Expose
        @SerializedName("result")
        val result: String? = null,

        @Expose
        @SerializedName("sharpness")
        val sharpness: Double = 0.0,

        @Expose
        @SerializedName("surface_coverage")
        val surfaceCoverage: Double = 0.0,

        @Expose
        @SerializedName("surface_coverage_otsu")
        val surfaceCoverageOtsu: Double = 0.0,

        @Expose
        @SerializedName("sync_algorithm")
        val syncAlgo: String? = null

    )

}
